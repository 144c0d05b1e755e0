package com.opensource.svgaplayer

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/** Stand-in for a decoded SVGA animation (nothing can be decoded here): its frame count, rate and size. */
class SVGAVideoEntity {
    val frames = 0
    val FPS = 0
    val videoSize = SVGARect(0.0, 0.0, 0.0, 0.0)

    /** frees what the animation holds */
    fun clear() {}
}

/** a rectangle of an SVGA animation */
class SVGARect(val x: Double, val y: Double, val width: Double, val height: Double)

/**
 * Stand-in for the drawable of an SVGA animation, with the images and texts that replace its
 * layers: it draws nothing.
 */
class SVGADrawable @JvmOverloads constructor(
    val videoItem: SVGAVideoEntity,
    val dynamicItem: SVGADynamicEntity = SVGADynamicEntity(),
) : Drawable() {
    override fun draw(canvas: Canvas) {}

    /** lets go of the animation's images */
    fun clear() {}

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSPARENT
}
