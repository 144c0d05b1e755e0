package com.opensource.svgaplayer

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * Stand-in for the SVGA player's view (an animation renderer, not served on Maven Central): an
 * ImageView that shows its still image and keeps whether it was told to animate.
 */
open class SVGAImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ImageView(context, attrs, defStyleAttr) {
    var isAnimating: Boolean = false
        private set

    fun startAnimation() {
        isAnimating = true
    }

    @JvmOverloads
    fun stopAnimation(clear: Boolean = false) {
        isAnimating = false
        if (clear) setImageDrawable(null)
    }
}
