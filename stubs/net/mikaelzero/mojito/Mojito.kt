package net.mikaelzero.mojito

import android.content.Context
import android.content.Intent
import android.view.View
import net.mikaelzero.mojito.bean.ViewParams
import net.mikaelzero.mojito.interfaces.IProgress
import net.mikaelzero.mojito.loader.ActivityCoverLoader
import net.mikaelzero.mojito.loader.ImageViewLoadFactory
import net.mikaelzero.mojito.loader.InstanceLoader
import net.mikaelzero.mojito.loader.MultiContentLoader
import net.mikaelzero.mojito.loader.glide.GlideImageLoader
import net.mikaelzero.mojito.ui.MojitoActivity

/**
 * Replacement for the Mojito image viewer (not served on Maven Central): its set-up, and start,
 * which opens the viewer (MojitoActivity) on the urls given, at the position given.
 */
class Mojito {
    companion object {
        private var imageLoader: GlideImageLoader? = null
        private var imageViewLoadFactory: ImageViewLoadFactory? = null

        @JvmStatic
        fun initialize(loader: GlideImageLoader?, factory: ImageViewLoadFactory?) {
            imageLoader = loader
            imageViewLoadFactory = factory
        }

        @JvmStatic
        fun start(context: Context?, builder: MojitoBuilder.() -> Unit) {
            val config = MojitoBuilder().apply(builder)
            context ?: return
            // Only the origin urls and the position reach the viewer; targetUrls are not passed
            // on, so no larger picture follows the first as in Mojito.
            context.startActivity(Intent(context, MojitoActivity::class.java).apply {
                if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putStringArrayListExtra(MojitoActivity.URLS, ArrayList(config.originUrls))
                putExtra(MojitoActivity.POSITION, config.position)
            })
        }
    }
}

/** what a viewer shows: the pictures (or videos) by url, the one first shown, and its loaders */
class MojitoBuilder {
    var originUrls: List<String> = emptyList()
    var targetUrls: List<String> = emptyList()
    var position = 0

    fun urls(originUrl: String?, targetUrl: String? = null) {
        originUrls = listOf(originUrl.orEmpty())
        targetUrls = listOf(targetUrl ?: originUrl.orEmpty())
    }

    fun urls(originUrls: List<String>, targetUrls: List<String>? = null) {
        this.originUrls = originUrls
        this.targetUrls = targetUrls ?: originUrls
    }

    fun position(position: Int) {
        this.position = position
    }

    /**
     * Ignored, as are viewParams and the loaders below, so the viewer opens with no zoom from the
     * tapped view.
     */
    fun views(view: View?) {}

    fun viewParams(params: List<ViewParams>) {}

    fun progressLoader(loader: InstanceLoader<IProgress>) {}

    fun setProgressLoader(loader: InstanceLoader<IProgress>) {}

    fun setActivityCoverLoader(loader: ActivityCoverLoader) {}

    fun multiContentLoader(loader: MultiContentLoader) {}
}
