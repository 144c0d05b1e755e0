package com.brarofen.chatroom.views.giftcombo

/**
 * Marker 区间，单位：帧
 */
data class MultiGiftMarker(
    val startFrame: Float,
    val durationFrames: Float
)
