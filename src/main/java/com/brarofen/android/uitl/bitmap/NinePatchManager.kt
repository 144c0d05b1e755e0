/*
 * Sets a view's background from an image URL that Glide loads as a bitmap, and keeps each pending
 * Glide target in a list. The lifecycle observer registered in the constructor clears those
 * targets when the owner is destroyed. A target leaves the list when its load succeeds, fails or
 * is cleared. On success the bitmap becomes a NinePatchDrawable when it carries a valid nine-patch
 * chunk, and a BitmapDrawable otherwise.
 */
package com.brarofen.android.uitl.bitmap

import android.graphics.Bitmap
import android.graphics.NinePatch
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Loads images from URLs as view backgrounds: a nine-patch image (one with its stretch chunk)
 * stretches as such, any other image is drawn as it is. Loads still running stop when the owner is
 * destroyed.
 */
class NinePatchManager(owner: LifecycleOwner) {
    private val targets = mutableListOf<CustomViewTarget<View, Bitmap>>()

    init {
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // Iterates over a copy because clearing a target may run onResourceCleared, which
                // removes that target from the list during the loop.
                targets.toList().forEach { target -> target.view.let { Glide.with(it.context).clear(target) } }
                targets.clear()
            }
        })
    }

    fun loadBackground(view: View, url: String?) {
        if (url.isNullOrEmpty()) {
            view.background = null
            return
        }
        val target = object : CustomViewTarget<View, Bitmap>(view) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                targets.remove(this)
                val chunk = resource.ninePatchChunk
                // The chunk is used only when the platform accepts it as a nine-patch chunk; the
                // empty Rect gives the drawable zero padding.
                view.background = if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
                    NinePatchDrawable(view.resources, resource, chunk, android.graphics.Rect(), null)
                } else {
                    BitmapDrawable(view.resources, resource)
                }
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                targets.remove(this)
            }

            override fun onResourceCleared(placeholder: Drawable?) {
                targets.remove(this)
                // Puts the placeholder back so the view stops showing the cleared bitmap.
                view.background = placeholder
            }
        }
        targets.add(target)
        Glide.with(view.context).asBitmap().load(url).into(target)
    }
}
