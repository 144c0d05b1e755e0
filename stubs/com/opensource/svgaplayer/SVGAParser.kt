package com.opensource.svgaplayer

import android.content.Context
import java.io.InputStream
import java.net.URL

/**
 * Stand-in for the SVGA animation player (a renderer, not served on Maven Central): the parser can
 * decode nothing here, so every decode ends in onError and the views keep their static images.
 */
class SVGAParser(private var context: Context?) {
    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)

        fun onError()
    }

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun decodeFromAssets(name: String, callback: ParseCompletion?) {
        callback?.onError()
    }

    fun decodeFromInputStream(inputStream: InputStream, cacheKey: String, callback: ParseCompletion?, closeInputStream: Boolean) {
        if (closeInputStream) inputStream.close()
        callback?.onError()
    }

    /** returns what cancels the download (nothing to cancel here) */
    fun decodeFromURL(url: URL, callback: ParseCompletion?): (() -> Unit)? {
        callback?.onError()
        return null
    }

    companion object {
        private val shared = SVGAParser(null)

        @JvmStatic
        fun shareParser(): SVGAParser = shared
    }
}
