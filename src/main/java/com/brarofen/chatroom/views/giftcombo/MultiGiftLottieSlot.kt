/*
 * Describes one animated layer and samples its position, scale, rotation and opacity at a given
 * frame into a MultiGiftTransform.
 */
package com.brarofen.chatroom.views.giftcombo

internal data class MultiGiftLottieSlot(
    val name: String,
    val index: Int,
    val image: Boolean,
    val inFrame: Float,
    val outFrame: Float,
    val position: MultiGiftAnimatedProperty,
    val scale: MultiGiftAnimatedProperty,
    val rotation: MultiGiftAnimatedProperty,
    val opacity: MultiGiftAnimatedProperty
) {
    fun transformAt(frame: Float): MultiGiftTransform {
        val p = position.valueAt(frame)
        val s = scale.valueAt(frame)
        val r = rotation.valueAt(frame)
        val o = opacity.valueAt(frame)
        // Missing components fall back to identity values: 0 for position and rotation, and 100
        // for scale and opacity; a one-value scale such as [50] gives scaleX = scaleY = 50.
        return MultiGiftTransform(
            x = p.getOrElse(0) { 0f },
            y = p.getOrElse(1) { 0f },
            scaleX = s.getOrElse(0) { 100f },
            scaleY = s.getOrElse(1) { s.getOrElse(0) { 100f } },
            rotation = r.getOrElse(0) { 0f },
            opacity = o.getOrElse(0) { 100f }
        )
    }
}
