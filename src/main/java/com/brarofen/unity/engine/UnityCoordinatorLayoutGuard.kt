/*
 * Reads CoordinatorLayout's private pre-draw listener field by reflection and replaces the
 * listener with a wrapper that delegates to it. protectActivity and protectTree walk the whole
 * view tree and wrap every CoordinatorLayout they find. Repeat calls are harmless because a
 * listener that is already wrapped is skipped. If the field is missing, or reading or swapping it
 * throws, the layout keeps its listener and only a warning is logged.
 */
package com.brarofen.unity.engine

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.coordinatorlayout.widget.CoordinatorLayout

import java.lang.reflect.Field

/**
 * Wraps the pre-draw listener of every [CoordinatorLayout] in a window so that a
 * NullPointerException thrown from it is logged and swallowed instead of crashing.
 *
 * @suppress
 */
public object UnityCoordinatorLayoutGuard {

    private const val TAG = "UnityCoordGuard"

    /**
     * Resolved lazily at most once; a null result disables wrapping for all later calls with no
     * retry.
     */
    private val onPreDrawField: Field? by lazy {
        try {
            CoordinatorLayout::class.java
                .getDeclaredField("mOnPreDrawListener")
                .apply { isAccessible = true }
        } catch (_: Throwable) {
            null
        }
    }

    fun protectActivity(activity: Activity?) {
        if (activity == null || activity.isFinishing || activity.isDestroyed) return
        val decor = activity.window?.decorView ?: return
        protectTree(decor)
    }

    fun protectTree(root: View?) {
        if (root == null) return
        if (root is CoordinatorLayout) {
            wrap(root)
        }
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                protectTree(root.getChildAt(i))
            }
        }
    }

    private fun wrap(layout: CoordinatorLayout) {
        val field = onPreDrawField ?: return
        try {
            // A layout that has no listener yet is left alone, and a later call can still wrap it
            // once one is set.
            val current = field.get(layout) as? ViewTreeObserver.OnPreDrawListener ?: return
            if (current is GuardedOnPreDrawListener) return
            val observer = layout.viewTreeObserver
            // A dead observer throws on remove and add, so the swap is skipped.
            if (!observer.isAlive) return
            // The original is removed before the wrapper is added, so only one copy runs per
            // frame. Writing the field makes later reads of it return the wrapper.
            observer.removeOnPreDrawListener(current)
            val wrapped = GuardedOnPreDrawListener(current)
            field.set(layout, wrapped)
            observer.addOnPreDrawListener(wrapped)
        } catch (t: Throwable) {
            Log.w(TAG, "wrap failed: ${t.javaClass.simpleName}")
        }
    }

    private class GuardedOnPreDrawListener(
        private val delegate: ViewTreeObserver.OnPreDrawListener
    ) : ViewTreeObserver.OnPreDrawListener {

        override fun onPreDraw(): Boolean {
            return try {
                delegate.onPreDraw()
            } catch (e: NullPointerException) {
                Log.w(TAG, "swallowed CoordinatorLayout onPreDraw NPE", e)
                // Returning true lets the draw continue after the swallowed exception; exceptions
                // of any other type still propagate.
                true
            }
        }
    }
}
