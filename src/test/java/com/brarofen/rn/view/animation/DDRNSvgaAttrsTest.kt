/*
 * Checks that DDRNSvgaAttrParser keeps only list items that are maps with a non-blank key and a
 * nonzero type, reading numbers given as strings or decimals, and that
 * DDRNSvgaDynamicEntityFactory turns the kept image and text attributes into an
 * SVGADynamicEntity's image URLs and text layers, answering whether it filled any.
 */
package com.brarofen.rn.view.animation

import android.graphics.Color
import com.facebook.react.bridge.JavaOnlyArray
import com.opensource.svgaplayer.SVGADynamicEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DDRNSvgaAttrsTest {
    /**
     * Both tests share this list, and only the first two maps survive parsing: the blank skey, the
     * zero typeid, the map with no type and the plain string are all dropped.
     */
    private val attrs = DDRNSvgaAttrParser.parse(
        JavaOnlyArray.of(
            mapOf("skey" to "avatar", "key" to "other", "typeid" to 1, "data" to mapOf("pic" to "http://a/p.png", "width" to "24")),
            mapOf("key" to "name", "type" to "2", "title" to "老玩家", "size" to 30.9),
            mapOf("skey" to " ", "typeid" to 1),
            mapOf("skey" to "zero", "typeid" to 0),
            mapOf("skey" to "untyped"),
            "not a map",
        ),
    )

    @Test
    fun parserKeepsWellFormedItemsAndReadsTheirFieldsLeniently() {
        // The first map's skey wins over its key, while the second map has only key, which becomes
        // its skey.
        assertEquals(listOf("avatar", "name"), attrs.map { it.skey })
        // Width arrives as the string "24" and is read as the number 24.
        assertEquals(24, attrs[0].data!!.width)
        // The type comes from the string "2" under "type", not from "typeid".
        assertEquals(DDRNSvgaAttr.TYPE_TEXT, attrs[1].typeId)
        assertEquals("老玩家", attrs[1].data!!.title)
        // A size of 30.9 drops its fraction and becomes 30.
        assertEquals(30, attrs[1].data!!.size)
    }

    @Test
    fun factoryFillsImageAndTextLayersAndSaysWhetherAnyWasFilled() {
        val entity = SVGADynamicEntity()
        // The extra image attribute has an empty pic, and the result is still true because other
        // layers were filled.
        assertTrue(DDRNSvgaDynamicEntityFactory.applyAttrs(entity, attrs + DDRNSvgaAttr(1, "blank", DDRNSvgaAttr.Data(pic = ""))))
        // The blank attribute adds no URL, so only the avatar image is in the map.
        assertEquals(mapOf("avatar" to "http://a/p.png"), entity.dynamicImageUrls)
        val (text, paint) = entity.dynamicTexts["name"]!!
        assertEquals("老玩家", text)
        assertEquals(30f, paint.textSize)
        assertEquals(Color.WHITE, paint.color)

        val untitled = DDRNSvgaAttr(DDRNSvgaAttr.TYPE_TEXT, "name", DDRNSvgaAttr.Data(title = ""))
        // An empty title and the unknown type 3 fill nothing, so the answer is false.
        assertFalse(DDRNSvgaDynamicEntityFactory.applyAttrs(SVGADynamicEntity(), listOf(untitled, DDRNSvgaAttr(3, "x", DDRNSvgaAttr.Data()))))
    }
}
