package com.brarofen.android.uitl

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

/**
 * Image loading into an ImageView of images that may be animated WebP: centre-cropped, with an
 * optional default shown while loading and on error.
 */
@JvmOverloads
fun ImageView.loadWebpCropRectImg(url: String?, defaultRes: Int = 0) {
    loadCropRectImg(url, defaultRes)
}

/** centre-cropped; callback runs once the image is shown */
fun ImageView.loadWebpCropRectImgWithCallback(url: String?, defaultRes: Int = 0, callback: () -> Unit) {
    if (!canLoadInto()) return
    var options = RequestOptions.centerCropTransform()
    if (defaultRes > 0) options = options.placeholder(defaultRes).error(defaultRes)
    Glide.with(context).load(url).apply(options).listener(object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean) = false

        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            callback()
            return false
        }
    }).into(this)
}

private fun ImageView.canLoadInto(): Boolean {
    val activity = context as? android.app.Activity ?: return true
    return !activity.isFinishing && !activity.isDestroyed
}
