package com.brarofen.chatroom.views.giftcombo

import android.content.res.Resources
import android.graphics.SurfaceTexture
import android.os.Handler

/**
 * Stand-in for the rose-combo GL particle renderer (an OpenGL ES renderer, which can't run on the
 * JVM host): it takes the scene, atlas pages and sprites the view hands it and the surface it is
 * attached to, and draws nothing. Uploads complete at once on the render thread.
 */
internal class RoseComboParticleRenderer(
    resources: Resources,
    private val renderHandler: Handler,
    onFailure: (Throwable) -> Unit,
) {
    fun setScene(startX: Float, startY: Float, centerX: Float, centerY: Float, density: Float, particles: List<RoseGpuParticle>) {}

    fun startLaunch(duration: Long) {}

    fun startBurst(duration: Long) {}

    fun fadeParticles(duration: Long) {}

    fun resetRoseAtlas() {}

    fun appendRoseAtlasPage(page: RoseSvgaAtlasPage, onUploaded: () -> Unit) {
        renderHandler.post(onUploaded)
    }

    fun updateRoseSprites(sprites: List<RoseGpuSprite>) {}

    fun clear() {}

    fun attach(surface: SurfaceTexture, width: Int, height: Int) {}

    fun resize(width: Int, height: Int) {}

    fun detach() {}
}
