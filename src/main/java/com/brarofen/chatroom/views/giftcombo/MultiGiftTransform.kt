/*
 * Holds one sampled layer state: position, scale, rotation and opacity.
 */
package com.brarofen.chatroom.views.giftcombo

data class MultiGiftTransform(
    val x: Float,
    val y: Float,
    val scaleX: Float,
    val scaleY: Float,
    val rotation: Float,
    val opacity: Float
)
