/*
 * Checks that MultiGiftLottieConfigLoader.parse reads gift-slot layers, image-slot layers and
 * named markers from a composition built by composition(). It also checks that a composition with
 * no gift slot is refused with "Invalid gift slot count".
 */
package com.brarofen.chatroom.views.giftcombo

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class MultiGiftLottieConfigLoaderTest {
    /**
     * Fixed anchor, scale of 100 and rotation of 0, shared by every layer so that only position
     * and opacity vary.
     */
    private val still = """"a": {"a": 0, "k": [0, 0, 0]}, "s": {"a": 0, "k": [100, 100, 100]}, "r": {"a": 0, "k": 0}"""

    /**
     * Wraps the given layers in a 30 fps, 60-frame composition that carries one marker, starting
     * at frame 20 and lasting 6 frames.
     */
    private fun composition(layers: String) = """
        {"w": 750, "h": 1334, "fr": 30, "ip": 0, "op": 60,
         "markers": [{"cm": "fx_firework_burst", "tm": 20, "dr": 6}],
         "layers": [$layers]}
    """

    @Test
    fun slotsKeyframesAndMarkersAreReadAndACompositionWithoutGiftSlotsIsRefused() {
        val model = MultiGiftLottieConfigLoader.parse(composition("""
            {"nm": "slot_1", "ty": 3, "ip": 5, "op": 50, "ks": {$still,
              "p": {"a": 1, "k": [{"t": 0, "s": [0, 0, 0]}, {"t": 30, "s": [300, 150, 0]}]},
              "o": {"a": 0, "k": 80}}},
            {"nm": "img_slot_1", "ty": 3, "ip": 0, "op": 60, "ks": {$still, "p": {"a": 0, "k": [10, 20, 0]}, "o": {"a": 0, "k": 100}}}
        """))
        // Only the slot_1 layer counts as a gift slot; img_slot_1 is expected among imageSlots
        // instead.
        val slot = model.giftSlots.single()
        assertEquals(1, slot.index)
        assertEquals(5f, slot.inFrame)
        assertEquals(50f, slot.outFrame)
        // Frame 40 lies past the last position keyframe (frame 30), so the transform must stay at
        // that keyframe: x 300, y 150, with the constant opacity of 80.
        val end = slot.transformAt(40f)
        assertEquals(300f, end.x)
        assertEquals(150f, end.y)
        assertEquals(80f, end.opacity)
        assertEquals(setOf("img_slot_1"), model.imageSlots.keys)
        assertEquals(20f, model.markers.getValue("fx_firework_burst").startFrame)
        assertEquals(6f, model.markers.getValue("fx_firework_burst").durationFrames)

        // The same image slot without any gift slot layer must throw IllegalArgumentException.
        val refused = assertThrows(IllegalArgumentException::class.java) {
            MultiGiftLottieConfigLoader.parse(composition("""{"nm": "img_slot_1", "ty": 3, "ip": 0, "op": 60, "ks": {$still, "p": {"a": 0, "k": [10, 20, 0]}, "o": {"a": 0, "k": 100}}}"""))
        }
        assertEquals("Invalid gift slot count", refused.message)
    }
}
