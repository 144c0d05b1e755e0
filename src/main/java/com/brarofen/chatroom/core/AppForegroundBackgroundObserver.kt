/*
 * Tracks foreground state from lifecycle start and stop callbacks and, when Unity runs in
 * single-process mode, pauses its rendering on stop and reattaches it to the top activity on
 * start.
 */
package com.brarofen.chatroom.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.brarofen.android.base.AppManager
import com.brarofen.chatroom.utils.HostMonitorUtils
import com.brarofen.unity.engine.BrarofenUnityFramework
import com.brarofen.unity.engine.UnityAttachPolicy
import com.brarofen.unity.engine.UnityProcessMode

object AppForegroundBackgroundObserver : DefaultLifecycleObserver {
    /**
     * Written only by onStart and onStop, so it reads false until the first onStart.
     */
    private var tempIsAppForeground: Boolean = false
    fun isAppForeground(): Boolean = tempIsAppForeground

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        tempIsAppForeground = true
        // Timers stop on every return to the foreground, before Unity is reattached.
        HostMonitorUtils.cancelMonitorTimer()
        HostMonitorUtils.cancelFleetCloseTimer(true)
        onSingleProcessAppForeground()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        tempIsAppForeground = false
        onSingleProcessAppBackground()
    }

    private fun onSingleProcessAppBackground() {
        if (!UnityProcessMode.isSingleProcessEnabled()) return
        // Pausing is skipped until engine boot completes.
        if (!BrarofenUnityFramework.isEngineBootCompleted()) return
        BrarofenUnityFramework.pauseForRendering("app.background")
    }

    private fun onSingleProcessAppForeground() {
        if (!UnityProcessMode.isSingleProcessEnabled()) return
        if (!BrarofenUnityFramework.isInitialized()) return

        val topActivity = AppManager.getAppManager().topActivity ?: return
        // Attaching is skipped for a finishing or destroyed activity, one that already hosts a
        // Unity game container, or one the policy rejects.
        if (topActivity.isFinishing || topActivity.isDestroyed) return
        if (UnityAttachPolicy.hasUnityGameContainer(topActivity)) return
        if (!UnityAttachPolicy.shouldAttachUnity(topActivity)) return

        BrarofenUnityFramework.active(topActivity, true)
    }
}
