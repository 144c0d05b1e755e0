package com.opensource.svgaplayer

import android.content.Context

/**
 * Stand-in for the SVGA animation player (a renderer, not served on Maven Central): the parser's
 * set-up only.
 */
class SVGAParser(private var context: Context?) {
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    companion object {
        private val shared = SVGAParser(null)

        fun shareParser(): SVGAParser = shared
    }
}
