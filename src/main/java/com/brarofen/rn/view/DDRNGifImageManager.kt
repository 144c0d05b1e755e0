/*
 * Exposes a React Native view type that shows a GIF-capable image view stretched to its bounds.
 * The source prop names a drawable resource in the app package rather than a URL, and an unknown
 * or blank name leaves the view empty.
 */
package com.brarofen.rn.view

import android.widget.ImageView
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import pl.droidsonroids.gif.GifImageView

/**
 * RN 侧 GIF 展示组件 -> [GifImageView]
 */
class DDRNGifImageManager : SimpleViewManager<GifImageView>() {

    override fun getName(): String = REACT_CLASS

    override fun createViewInstance(reactContext: ThemedReactContext): GifImageView {
        return GifImageView(reactContext).apply {
            scaleType = ImageView.ScaleType.FIT_XY
        }
    }

    @ReactProp(name = PROP_SOURCE)
    fun setSource(view: GifImageView, source: String?) {
        if (source.isNullOrBlank()) {
            view.setImageDrawable(null)
            return
        }
        // Looked up by name among the app's drawable resources; getIdentifier returns 0 when no
        // such resource exists.
        val resId = view.context.resources.getIdentifier(
            source,
            "drawable",
            view.context.packageName
        )
        if (resId != 0) {
            view.setImageResource(resId)
        } else {
            view.setImageDrawable(null)
        }
    }

    companion object {
        const val REACT_CLASS = "DDRNGifImage"
        private const val PROP_SOURCE = "source"
    }
}
