/*
 * Captures a host Activity's window state when a Snapshot is built and can write it back later.
 * The Snapshot stores the system-UI bits, window flags, bar colours and light-bar appearance at
 * construction. restore reapplies the fullscreen flags and the colours once. restoreRepeatedly
 * also installs a global-layout listener that reapplies the colours on every layout pass until the
 * Activity finishes or stopWatching is called. The snapshot should therefore be taken before the
 * state to be undone is changed.
 */
package com.brarofen.unity.engine

import android.app.Activity
import android.view.ViewTreeObserver
import android.view.WindowManager

import androidx.core.view.WindowInsetsControllerCompat

/**
 * 快照并恢复 Unity 承载页的窗口 flag 与系统栏状态。
 */
object UnityHostWindowUiGuard {

    fun snapshot(activity: Activity): Snapshot = Snapshot(activity)

    /**
     * Every saved value is read once, at construction; later changes to the window are what
     * restore undoes.
     */
    class Snapshot(private val activity: Activity) {
        private val window = activity.window
        private val decor = window.decorView
        private val insetsController = WindowInsetsControllerCompat(window, decor)

        private val savedSysUi = decor.systemUiVisibility
        private val savedWindowFlags = window.attributes.flags
        private val savedStatusColor = window.statusBarColor
        private val savedNavColor = window.navigationBarColor
        private val savedLightStatusBars = insetsController.isAppearanceLightStatusBars
        private val savedLightNavigationBars = insetsController.isAppearanceLightNavigationBars

        // Null means no listener is installed; keeping the reference is what allows it to be
        // removed.
        private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

        fun restore() {
            // A finishing or destroyed Activity is left untouched.
            if (activity.isFinishing || activity.isDestroyed) return
            restoreWindowFlags()
            restoreColors()
        }

        /**
         * 恢复一次窗口状态，并在 decor 每次布局回调时重新收敛系统栏颜色。
         *
         * 重复调用时复用同一监听器，避免同一个 Activity 叠加重复回调；
         * Activity 结束后自动停止监听。
         */
        fun restoreRepeatedly() {
            restore()
            // When already watching, only the one-shot restore runs, so listeners never pile up.
            if (layoutListener != null) return

            val listener = ViewTreeObserver.OnGlobalLayoutListener {
                // The listener removes itself on the first layout pass after the Activity starts
                // finishing.
                if (activity.isFinishing || activity.isDestroyed) {
                    stopWatching()
                    return@OnGlobalLayoutListener
                }
                // Each layout pass reapplies only the colours and system-UI bits; window flags are
                // restored only by restore.
                restoreColorsOnly()
            }
            layoutListener = listener
            decor.viewTreeObserver.addOnGlobalLayoutListener(listener)
        }

        fun stopWatching() {
            val listener = layoutListener ?: return
            layoutListener = null
            // The reference is cleared even when the observer is dead, so a later
            // restoreRepeatedly can install a fresh listener.
            if (decor.viewTreeObserver.isAlive) {
                decor.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            }
        }

        private fun restoreColorsOnly() {
            if (activity.isFinishing || activity.isDestroyed) return
            restoreColors()
        }

        private fun restoreWindowFlags() {
            // Only the two fullscreen bits are touched, and all other flags keep their current
            // values. For example, if FLAG_FULLSCREEN was saved and FORCE_NOT_FULLSCREEN was not,
            // FULLSCREEN is added and FORCE_NOT_FULLSCREEN is cleared.
            val fullscreenMask = WindowManager.LayoutParams.FLAG_FULLSCREEN or
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
            val savedFlags = savedWindowFlags and fullscreenMask
            val unsetFlags = savedWindowFlags.inv() and fullscreenMask
            if (savedFlags != 0) {
                window.addFlags(savedFlags)
            }
            if (unsetFlags != 0) {
                window.clearFlags(unsetFlags)
            }
        }

        private fun restoreColors() {
            // Each value is written only when it differs, so a layout pass that finds nothing
            // changed writes nothing.
            if (decor.systemUiVisibility != savedSysUi) {
                decor.systemUiVisibility = savedSysUi
            }
            if (window.statusBarColor != savedStatusColor) {
                window.statusBarColor = savedStatusColor
            }
            if (window.navigationBarColor != savedNavColor) {
                window.navigationBarColor = savedNavColor
            }
            if (insetsController.isAppearanceLightStatusBars != savedLightStatusBars) {
                insetsController.isAppearanceLightStatusBars = savedLightStatusBars
            }
            if (insetsController.isAppearanceLightNavigationBars != savedLightNavigationBars) {
                insetsController.isAppearanceLightNavigationBars = savedLightNavigationBars
            }
        }
    }
}
