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

    /** clear also drops the image */
    @JvmOverloads
    fun stopAnimation(clear: Boolean = false) {
        isAnimating = false
        if (clear) setImageDrawable(null)
    }
}

/** Stand-in for a decoded SVGA animation (nothing can be decoded here). */
class SVGAVideoEntity

/** Stand-in for the drawable of an SVGA animation: it draws nothing. */
class SVGADrawable(val videoItem: SVGAVideoEntity) : Drawable() {
    override fun draw(canvas: Canvas) {}

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSPARENT
}
