package com.opensource.svgaplayer

import android.text.TextPaint

/**
 * Stand-in for the SVGA player's replacements of an animation's layers (a renderer, not served on
 * Maven Central): it keeps the image URL and the text, with its paint, given for each layer key.
 */
class SVGADynamicEntity {
    val dynamicImageUrls = HashMap<String, String>()
    val dynamicTexts = HashMap<String, Pair<String, TextPaint>>()

    fun setDynamicImage(url: String, forKey: String) {
        dynamicImageUrls[forKey] = url
    }

    fun setDynamicText(text: String, textPaint: TextPaint, forKey: String) {
        dynamicTexts[forKey] = text to textPaint
    }
}
