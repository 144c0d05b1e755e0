/*
 * One haptic pulse: its source marker name, timeline frame, style and strength.
 */
package com.brarofen.chatroom.views.giftcombo

internal data class MultiGiftHapticEvent(
    val markerName: String,
    val frame: Float,
    val style: MultiGiftHapticStyle,
    val strength: Float
)
