package com.opensource.svgaplayer

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView

/** Stand-in for the SVGA player's view: an ImageView that shows its image; no animation is played. */
open class SVGAImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ImageView(context, attrs, defStyleAttr) {
    enum class FillMode { Backward, Forward }

    var loops = 0
    var fillMode = FillMode.Forward
    var clearsAfterStop = true
    var clearsAfterDetached = true
    var releaseVideoEntityOnClear = true
    var callback: SVGACallback? = null
    var isAnimating = false
        private set

    fun setVideoItem(videoItem: SVGAVideoEntity?) {
        setImageDrawable(videoItem?.let { SVGADrawable(it) })
    }

    /** nothing plays here: an animation that was given reports itself finished */
    fun startAnimation() {
        isAnimating = drawable is SVGADrawable
        if (isAnimating) {
            post {
                if (isAnimating) {
                    isAnimating = false
                    callback?.onFinished()
                }
            }
        }
    }

    /** lets go of the animation and its image */
    fun clear() {
        stopAnimation(true)
    }

    /** shows one frame (nothing to show here); andPlay plays on from it */
    fun stepToFrame(frame: Int, andPlay: Boolean) {
        if (andPlay) startAnimation()
    }

    /** clear also drops the image */
    @JvmOverloads
    fun stopAnimation(clear: Boolean = false) {
        isAnimating = false
        if (clear) setImageDrawable(null)
    }
}

/** Stand-in for a decoded SVGA animation (nothing can be decoded here): its frame count, rate and size. */
class SVGAVideoEntity {
    val frames: Int = 0
    val FPS: Int = 0
    val videoSize = SVGARect(0.0, 0.0, 0.0, 0.0)

    /** frees what the animation holds */
    fun clear() {}
}

/** a rectangle of an SVGA animation */
class SVGARect(val x: Double, val y: Double, val width: Double, val height: Double)

/** Stand-in for the drawable of an SVGA animation: it draws nothing. */
class SVGADrawable(val videoItem: SVGAVideoEntity) : Drawable() {
    override fun draw(canvas: Canvas) {}

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSPARENT
}
