package com.brarofen.chatroom.views.giftcombo

import android.content.res.Resources
import android.graphics.SurfaceTexture
import android.os.Handler

/**
 * Stand-in for the rose-combo GL particle renderer (an OpenGL ES renderer, which can't run on the
 * JVM host): it keeps the scene, atlas pages and sprites the view hands it and the surface it is
 * attached to, and draws nothing. Uploads complete at once on the render thread.
 */
internal class RoseComboParticleRenderer(
    private val resources: Resources,
    private val renderHandler: Handler,
    private val onFailure: (Throwable) -> Unit,
) {
    private var particles: List<RoseGpuParticle> = emptyList()
    private val atlasPages = ArrayList<RoseSvgaAtlasPage>()
    private var sprites: List<RoseGpuSprite> = emptyList()
    private var surface: SurfaceTexture? = null
    private var width = 0
    private var height = 0
    /** the phase the particles are in: "idle", "launch", "burst" or "fade" */
    var phase = "idle"
        private set

    fun setScene(startX: Float, startY: Float, centerX: Float, centerY: Float, density: Float, particles: List<RoseGpuParticle>) {
        this.particles = particles
        phase = "idle"
    }

    fun startLaunch(duration: Long) {
        phase = "launch"
    }

    fun startBurst(duration: Long) {
        phase = "burst"
    }

    fun fadeParticles(duration: Long) {
        phase = "fade"
    }

    fun resetRoseAtlas() {
        atlasPages.clear()
    }

    fun appendRoseAtlasPage(page: RoseSvgaAtlasPage, onUploaded: () -> Unit) {
        atlasPages.add(page)
        renderHandler.post(onUploaded)
    }

    fun updateRoseSprites(sprites: List<RoseGpuSprite>) {
        this.sprites = sprites
    }

    fun clear() {
        particles = emptyList()
        sprites = emptyList()
        phase = "idle"
    }

    fun attach(surface: SurfaceTexture, width: Int, height: Int) {
        this.surface = surface
        resize(width, height)
    }

    fun resize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    fun detach() {
        surface = null
    }
}
