/*
 * Holds one particle's fixed launch settings as immutable data: texture, direction, origin radius,
 * velocity, lifetime and delay, scale, alpha and acceleration rates, rotation, spin and an Int
 * color.
 */
package com.brarofen.chatroom.views.giftcombo

internal data class RoseGpuParticle(
    val texture: RoseParticleTexture,
    val directionX: Float,
    val directionY: Float,
    val originRadius: Float,
    val velocity: Float,
    val lifetimeMs: Float,
    val delayMs: Float,
    val scale: Float,
    val scaleSpeed: Float,
    val alphaSpeed: Float,
    val alphaBoost: Float,
    val xAcceleration: Float,
    val yAcceleration: Float,
    val rotation: Float,
    val spin: Float,
    val color: Int,
)
