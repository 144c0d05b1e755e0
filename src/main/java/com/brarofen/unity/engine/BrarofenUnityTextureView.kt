/*
 * Makes the view its own surface listener and passes each surface texture event to a parent
 * BrarofenUnityPlayer. When the surface appears or is resized, it sets the buffer size and hands a
 * fresh Surface to updateGLDisplay. A resize also sends a surface-changed event and records the
 * delivered size. On destroy it clears the display with null. The available and resize callbacks
 * do nothing under any other parent, while destroy always logs.
 */
package com.brarofen.unity.engine

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView

/**
 * Applies display size on Unity's `TextureView.SurfaceTexture` and forwards surface
 * changes to the parent [BrarofenUnityPlayer].
 *
 * @suppress
 */
class BrarofenUnityTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr), TextureView.SurfaceTextureListener {

    init {
        // Self-listening routes every callback into this class; assigning another listener later
        // would cut the player off from surface events.
        surfaceTextureListener = this
        isFocusable = true
        isFocusableInTouchMode = true
        isOpaque = true
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // Only a BrarofenUnityPlayer parent receives surface updates; under any other parent the
        // surface is ignored.
        val host = parent as? BrarofenUnityPlayer ?: return
        applyDisplaySize(surface, width, height)
        // A new Surface wrapper is built over the same texture on each callback.
        host.updateGLDisplay(0, Surface(surface))
        UnityEngineLog.logSurfaceSizeChanged("textureAvailable", width, height)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        val host = parent as? BrarofenUnityPlayer ?: return
        applyDisplaySize(surface, width, height)
        host.updateGLDisplay(0, Surface(surface))
        // Only the resize path notifies the player of a change and marks the size delivered; first
        // availability does neither.
        host.sendSurfaceChangedEvent()
        host.markSurfaceDelivered(width, height)
        UnityEngineLog.logSurfaceSizeChanged("textureSizeChanged", width, height)
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        (parent as? BrarofenUnityPlayer)?.updateGLDisplay(0, null)
        UnityEngineLog.logSurfaceSizeChanged("textureDestroyed", 0, 0)
        // Returning true lets the TextureView release the SurfaceTexture after this callback,
        // which is why the display is cleared to null first.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

    private fun applyDisplaySize(surface: SurfaceTexture, width: Int, height: Int) {
        // A width or height of 0 or 1 is skipped and the previous default buffer size stays, e.g.
        // 1080x1 changes nothing.
        if (width > 1 && height > 1) {
            surface.setDefaultBufferSize(width, height)
        }
    }
}
