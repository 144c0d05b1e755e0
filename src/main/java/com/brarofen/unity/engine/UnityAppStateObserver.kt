/*
 * Watches activity lifecycles and, in single-process mode, posts a one-shot main-thread task 100
 * ms after an activity resumes. At most one task is pending: a newer resume replaces it, and
 * pausing or destroying the pending activity cancels it. When the task runs, it rechecks the
 * activity and the mode, and hands the activity to the preloader while a preload is running. It
 * skips windows that already hold a UnityGameContainer; otherwise, if UnityAttachPolicy allows it,
 * it guards CoordinatorLayouts and activates the framework. Nothing is observed until register
 * adds the callbacks to the Application.
 */
package com.brarofen.unity.engine

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper

/**
 * Attaches Unity to resumed activities in single-process mode after a short delay.
 */
object UnityAppStateObserver : Application.ActivityLifecycleCallbacks {

    /**
     * Lifecycle callbacks and the posted runnable both run on the main looper, so the pending
     * fields are only touched from that thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private const val ACTIVE_DELAY_MS = 100L

    /**
     * These two fields are set and cleared together; pendingActivity serves only identity checks
     * in pause and destroy.
     */
    private var pendingActivity: Activity? = null
    private var pendingRunnable: Runnable? = null

    @JvmStatic
    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        if (!UnityProcessMode.isSingleProcessEnabled()) return
        scheduleActive(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        // Reference equality means pausing some other activity leaves the task queued, e.g. A
        // resumes, B pauses, and A's task still runs.
        if (pendingActivity === activity) {
            cancelPending()
        }
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (pendingActivity === activity) {
            cancelPending()
        }
    }

    private fun scheduleActive(activity: Activity) {
        // Cancelling first means a quick A-then-B resume runs only B's task.
        cancelPending()
        pendingActivity = activity
        val runnable = Runnable {
            // The fields are cleared before any check, so every early return still leaves no
            // pending state behind.
            pendingRunnable = null
            pendingActivity = null
            // Rechecked because the activity may have finished or been destroyed during the 100 ms
            // delay.
            if (activity.isFinishing || activity.isDestroyed) return@Runnable
            if (!UnityProcessMode.isSingleProcessEnabled()) return@Runnable
            if (UnityEnginePreloader.isPreloading()) {
                UnityEnginePreloader.onPreloadAttachHostAvailable(activity)
                return@Runnable
            }
            if (UnityAttachPolicy.hasUnityGameContainer(activity)) return@Runnable
            if (UnityAttachPolicy.shouldAttachUnity(activity)) {
                // Wrapping runs before activation, so CoordinatorLayouts already in the window are
                // guarded when Unity mounts.
                UnityCoordinatorLayoutGuard.protectActivity(activity)
                BrarofenUnityFramework.active(activity, true)
            }
        }
        pendingRunnable = runnable
        mainHandler.postDelayed(runnable, ACTIVE_DELAY_MS)
    }

    private fun cancelPending() {
        pendingRunnable?.let { mainHandler.removeCallbacks(it) }
        pendingRunnable = null
        pendingActivity = null
    }
}
