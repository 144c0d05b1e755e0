package com.opensource.svgaplayer

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * Stand-in for the SVGA animation player's view (a renderer, not served on Maven Central): it
 * keeps the animation it is given and, when started, reports it finished without drawing it.
 */
open class SVGAImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ImageView(context, attrs, defStyleAttr) {

    enum class FillMode { Backward, Forward, Clear }

    var loops = 0
    var clearsAfterStop = true
    var clearsAfterDetached = true
    var fillMode: FillMode = FillMode.Forward
    var callback: SVGACallback? = null
    var isAnimating = false
        private set
    var videoItem: SVGAVideoEntity? = null
        private set

    fun setVideoItem(videoItem: SVGAVideoEntity?) {
        this.videoItem = videoItem
    }

    fun startAnimation() {
        isAnimating = true
        post {
            if (isAnimating) {
                isAnimating = false
                callback?.onFinished()
            }
        }
    }

    fun stopAnimation() {
        stopAnimation(clearsAfterStop)
    }

    fun stopAnimation(clear: Boolean) {
        isAnimating = false
        if (clear) setImageDrawable(null)
    }
}
