/*
 * Maps the current process mode to the host class, launch intent, foreground-service use, rejoin
 * delay and liveness check. Each function reads UnityProcessMode.isSingleProcessEnabled afresh, so
 * results can differ between calls if the remote or local switch changes.
 */
package com.brarofen.unity.engine

import android.content.Context
import android.content.Intent
import com.brarofen.android.base.AppManager
import com.brarofen.publish.utils.PublicUtils
import com.brarofen.unity.UnityActivity
import com.brarofen.unity.UnityRoomMainHelper

/**
 * 统一单/多进程 Unity 运行时对外差异：宿主类名、前台服务、重进延迟与监听注册。
 *
 * 多进程走 [UnityActivity]；单进程走 [UnityGameHostActivity]。
 */
object UnityRuntimeCompat {

    fun useUnityForegroundService(): Boolean = !UnityProcessMode.isSingleProcessEnabled()

    /**
     * Single-process rejoin waits 500 ms, multi-process 4000 ms.
     */
    fun rejoinGameDelayMs(): Long = if (UnityProcessMode.isSingleProcessEnabled()) {
        500L
    } else {
        4000L
    }

    fun shouldFinishHostBeforeRejoin(): Boolean = !UnityProcessMode.isSingleProcessEnabled()

    fun gameHostActivityClassName(): String {
        return if (UnityProcessMode.isSingleProcessEnabled()) {
            UnityGameHostActivity::class.java.name
        } else {
            UnityActivity::class.java.name
        }
    }

    /**
     * Single-process looks up a live host activity in AppManager; multi-process asks whether a
     * task for UnityActivity exists.
     */
    fun isUnityGameTaskAlive(context: Context): Boolean {
        return if (UnityProcessMode.isSingleProcessEnabled()) {
            val activity = AppManager.getAppManager().findActivity(UnityGameHostActivity::class.java)
            activity != null && !activity.isFinishing
        } else {
            PublicUtils.isTaskAlive(context, UnityActivity::class.java.name)
        }
    }

    @JvmStatic
    fun ensureMainUnityListenerRegistered() {
        // Does nothing in multi-process mode; the bridge is installed before the room helper
        // registers.
        if (!UnityProcessMode.isSingleProcessEnabled()) return
        UnitySingleProcessBridge.install()
        UnityRoomMainHelper.register()
    }

    fun buildGameHostIntent(context: Context, examine: Int): Intent {
        // The mode is read twice in this method, once for the class and once for the flags.
        val hostClass = if (UnityProcessMode.isSingleProcessEnabled()) {
            UnityGameHostActivity::class.java
        } else {
            UnityActivity::class.java
        }
        return Intent(context, hostClass).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
            if (UnityProcessMode.isSingleProcessEnabled()) {
                // With CLEAR_TOP plus SINGLE_TOP, an existing host instance in the task is brought
                // forward with the new intent instead of a second one being stacked.
                flags = flags or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            putExtra("examine", examine)
        }
    }
}
