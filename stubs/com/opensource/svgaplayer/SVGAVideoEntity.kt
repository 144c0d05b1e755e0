package com.opensource.svgaplayer

/**
 * Stand-in for the SVGA animation player (a renderer, not served on Maven Central): a decoded
 * animation, known by its source only.
 */
class SVGAVideoEntity(val source: String) {
    var frames: Int = 0
    var FPS: Int = 0

    fun clear() {}
}
