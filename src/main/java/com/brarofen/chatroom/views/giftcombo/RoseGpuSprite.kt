/*
 * Immutable draw values for one sprite: center, size, rotation in radians, alpha and frame index.
 */
package com.brarofen.chatroom.views.giftcombo

internal data class RoseGpuSprite(
    val centerX: Float,
    val centerY: Float,
    val width: Float,
    val height: Float,
    val rotationRadians: Float,
    val alpha: Float,
    val frameIndex: Int,
)
