/*
 * Writes parsed attributes into an SVGADynamicEntity, one SVGA key at a time. Image attributes
 * pass their pic string to setDynamicImage, and text attributes build a TextPaint for
 * setDynamicText. Items without data, with empty content or with an unknown typeId are skipped,
 * and an exception on one item is logged without stopping the rest.
 */
package com.brarofen.rn.view.animation

import android.graphics.Paint
import android.text.TextPaint
import android.util.Log
import com.opensource.svgaplayer.SVGADynamicEntity
import com.brarofen.android.uitl.ColorUtils

/**
 * 将 [DDRNSvgaAttr] 应用到 [SVGADynamicEntity]。
 */
object DDRNSvgaDynamicEntityFactory {

    private const val TAG = "RnBridge"

    /**
     * @return 至少成功设置一个 dynamic entity 返回 true；否则返回 false。
     */
    fun applyAttrs(
        entity: SVGADynamicEntity,
        attrs: List<DDRNSvgaAttr>,
    ): Boolean {
        if (attrs.isEmpty()) return false
        var successCount = 0
        for (attr in attrs) {
            val data = attr.data
            if (data == null) {
                Log.w(TAG, "DDRNSVGAView attr skip skey=${attr.skey}: data is null")
                continue
            }
            try {
                // Only typeIds 1 and 2 take effect; typeId 3, for example, passes the parser's
                // positive check but lands in the else branch.
                when (attr.typeId) {
                    DDRNSvgaAttr.TYPE_IMAGE -> {
                        val pic = data.pic
                        if (pic.isNullOrEmpty()) {
                            // An empty pic is skipped without a log line, unlike the other skip
                            // paths, and does not count as a success.
                            continue
                        }
                        entity.setDynamicImage(pic, attr.skey)
                        successCount++
                        Log.i(TAG, "DDRNSVGAView dynamicImage skey=${attr.skey}")
                    }
                    DDRNSvgaAttr.TYPE_TEXT -> {
                        val title = data.title
                        if (title.isNullOrEmpty()) {
                            Log.w(TAG, "DDRNSVGAView attr skip skey=${attr.skey}: empty title")
                            continue
                        }
                        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                            color = ColorUtils.parseColor(data.color, "#ffffff")
                            // A size of 0 or below, including one that readInt defaulted after a
                            // parse failure, falls back to 28 pixels.
                            textSize = if (data.size > 0) data.size.toFloat() else 28f
                        }
                        entity.setDynamicText(title, paint, attr.skey)
                        successCount++
                        Log.i(TAG, "DDRNSVGAView dynamicText skey=${attr.skey} title=${title.take(20)} size=${paint.textSize}")
                    }
                    else -> {
                        Log.w(TAG, "DDRNSVGAView attr skip skey=${attr.skey}: unknown typeId=${attr.typeId}")
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "DDRNSVGAView applyAttr failed skey=${attr.skey} typeId=${attr.typeId}", e)
            }
        }
        return successCount > 0
    }
}
