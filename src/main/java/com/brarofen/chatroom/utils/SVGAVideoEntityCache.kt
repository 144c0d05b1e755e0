package com.brarofen.chatroom.utils

import android.util.LruCache
import com.opensource.svgaplayer.SVGAVideoEntity

/**
 * Decoded SVGA animations of small gifts by their URL, the most recent few, so a gift sent again
 * is not decoded again.
 */
class SVGAVideoEntityCache private constructor() {
    private val cache = LruCache<String, SVGAVideoEntity>(MAX_ENTRIES)

    fun getSVGAVideoEntityFromCache(url: String?): SVGAVideoEntity? = url?.let { cache.get(it) }

    companion object {
        private const val MAX_ENTRIES = 20
        private val instance = SVGAVideoEntityCache()

        @JvmStatic
        fun getInstance(): SVGAVideoEntityCache = instance
    }
}
