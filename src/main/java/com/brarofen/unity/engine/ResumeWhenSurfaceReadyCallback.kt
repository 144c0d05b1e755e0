/*
 * Retries resuming the Unity player once its surface is usable. On surface creation, or a size
 * change above 1x1, it posts a call to UnityGameContainer.resumeWhenSurfaceReadyRunIfCurrent onto
 * the player's queue. That call gets the generation, container, holder, boot flags and activity
 * captured at construction, plus a label naming the event. Surface destruction is ignored.
 */
package com.brarofen.unity.engine

import android.app.Activity
import android.view.SurfaceHolder

import com.unity3d.player.UnityPlayer

/**
 * Resume 时 Surface 未 ready 的补偿回调。
 * 在 surfaceCreated/surfaceChanged 后重试恢复。
 */
internal class ResumeWhenSurfaceReadyCallback(
    private val player: UnityPlayer,
    private val generation: Int,
    private val container: UnityGameContainer,
    private val surfaceHolder: SurfaceHolder,
    private val firstBoot: Boolean,
    private val activity: Activity,
    private val semiBoot: Boolean,
) : SurfaceHolder.Callback {

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Posting runs the retry on a later turn of the player's queue instead of inside the
        // holder callback.
        player.post {
            UnityGameContainer.resumeWhenSurfaceReadyRunIfCurrent(
                generation,
                container,
                player,
                surfaceHolder,
                firstBoot,
                activity,
                semiBoot,
                "surfaceCreated",
            )
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // A width or height of 0 or 1 counts as not laid out, so 1080x1 triggers neither the size
        // notification nor a retry.
        if (width <= 1 || height <= 1) return
        // The size notification runs right away, before the posted resume attempt.
        UnitySurfaceHelper.notifySurfaceSizeChangedIfNeeded(player)
        player.post {
            UnityGameContainer.resumeWhenSurfaceReadyRunIfCurrent(
                generation,
                container,
                player,
                surfaceHolder,
                firstBoot,
                activity,
                semiBoot,
                "surfaceChanged",
            )
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {}
}
