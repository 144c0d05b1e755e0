package com.brarofen.chatroom.utils

import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView

/** An SVGA playback callback whose events do nothing unless overridden. */
open class TwSVGACallback : SVGACallback {
    override fun onPause() {}

    override fun onFinished(svgaImageView: SVGAImageView) {}

    override fun onRepeat() {}

    override fun onStep(frame: Int, percentage: Double) {}
}
