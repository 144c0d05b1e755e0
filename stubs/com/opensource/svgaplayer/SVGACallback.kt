package com.opensource.svgaplayer

/**
 * Stand-in for the SVGA animation player (a renderer, not served on Maven Central): playback events.
 */
interface SVGACallback {
    fun onPause()
    fun onFinished(svgaImageView: SVGAImageView)
    fun onRepeat()
    fun onStep(frame: Int, percentage: Double)
}
