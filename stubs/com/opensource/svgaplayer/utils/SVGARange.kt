package com.opensource.svgaplayer.utils

/** Stand-in for the SVGA player's frame range (a renderer, not served on Maven Central). */
class SVGARange(val location: Int, val length: Int)
