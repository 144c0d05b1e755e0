/*
 * Removes preload-mode game containers left as direct children of an Activity's decor view, first
 * taking the player's view out of any such container. Calls made off the main thread, or inside a
 * traversal, are posted again and retried later.
 */
package com.brarofen.unity.engine

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import kotlin.jvm.JvmStatic

/**
 * Keeps an Activity's Window/Decor tree free of orphan preload game containers.
 */
object UnityViewHierarchySanitizer {

    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun sanitizeDecor(activity: Activity) {
        if (!UnityProcessMode.isSingleProcessEnabled()) return
        if (activity.isFinishing || activity.isDestroyed) return
        // Off the main thread the whole call is reposted, so the decor tree is only read and
        // changed on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { sanitizeDecor(activity) }
            return
        }
        val unsafe = UnityViewHierarchyMutator.isUnsafeToMutateHierarchy()
        if (unsafe) {
            // Posting to the decor view retries after the current traversal; if the window or
            // decor view is null, nothing is posted and the call is dropped.
            activity.window?.decorView?.post { sanitizeDecor(activity) }
            return
        }
        val decor = activity.window?.decorView as? ViewGroup ?: return
        removeOrphanDecorPreloadContainers(decor)
    }

    private fun removeOrphanDecorPreloadContainers(decor: ViewGroup) {
        // Orphans are collected first and removed afterwards, because removing while indexing up
        // to childCount would shift the indexes and skip views.
        val orphans = ArrayList<View>(2)
        for (i in 0 until decor.childCount) {
            val child = decor.getChildAt(i) ?: continue
            if (child !is UnityGameContainer || !child.preloadMode) continue
            orphans.add(child)
        }
        for (orphan in orphans) {
            // The player view is detached first, so it is not left inside a container that leaves
            // the hierarchy.
            BrarofenUnityFramework.getPlayer()?.asView()?.let { game ->
                if (game.parent === orphan) {
                    (orphan as ViewGroup).removeView(game)
                }
            }
            // Defer is off because the unsafe check above already passed, so removal happens at
            // once.
            UnityViewHierarchyMutator.removeFromParent(orphan, false)
        }
    }
}
