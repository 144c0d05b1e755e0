/*
 * Five texture kinds; each RoseGpuParticle carries one as its texture.
 */
package com.brarofen.chatroom.views.giftcombo

internal enum class RoseParticleTexture {
    SPARK,
    STAR,
    GLOW,
    PETAL,
    CIRCLE,
}
