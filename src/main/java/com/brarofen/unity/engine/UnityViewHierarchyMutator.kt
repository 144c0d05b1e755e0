package com.brarofen.unity.engine

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup

/**
 * Engine-owned hierarchy mutations.
 *
 * Moving or removing views is unsafe while Android's ViewRoot is inside traversal/draw dispatch,
 * so such operations are deferred until the current pass has finished.
 */
object UnityViewHierarchyMutator {

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Move [child] into [newParent] at [index] (when within the child range) with [layoutParams].
     *
     * If we are currently inside an Android layout/draw traversal, the actual move is posted
     * onto the child's current parent (or [newParent] when detached) so it runs after the
     * current traversal.
     */
    fun move(
        child: View,
        newParent: ViewGroup,
        layoutParams: ViewGroup.LayoutParams,
        index: Int = -1,
        allowDefer: Boolean = true,
        afterMoved: (() -> Unit)? = null
    ) {
        // The move is wrapped so the deferred and immediate paths do the same work. The parent is
        // read again when it runs, and afterMoved fires only after the move.
        val operation = Runnable {
            doMove(child, newParent, layoutParams, index)
            afterMoved?.invoke()
        }
        if (allowDefer && isUnsafeToMutateHierarchy()) {
            // Posting to the current parent queues the move after the running traversal. A
            // detached child falls back to newParent.
            val anchor = child.parent as? View ?: newParent
            // A view that is not attached has no handler, so the main-looper handler is used to
            // make sure the operation runs.
            if (anchor.handler != null) {
                anchor.post(operation)
            } else {
                mainHandler.post(operation)
            }
        } else {
            operation.run()
        }
    }

    /**
     * Remove [child] from its current parent (no-op if already detached).
     */
    fun removeFromParent(
        child: View,
        allowDefer: Boolean = true,
        afterRemoved: (() -> Unit)? = null
    ) {
        // An already detached child needs no removal, so the callback runs at once, even if a
        // deferral would otherwise apply.
        val parent = child.parent as? ViewGroup ?: run {
            afterRemoved?.invoke()
            return
        }
        val operation = Runnable {
            // The child may have been moved or removed before a posted run. It is removed only if
            // still under the same parent, but afterRemoved always fires.
            if (child.parent === parent) {
                parent.removeView(child)
            }
            afterRemoved?.invoke()
        }
        if (allowDefer && isUnsafeToMutateHierarchy()) {
            if (parent.handler != null) {
                parent.post(operation)
            } else {
                mainHandler.post(operation)
            }
        } else {
            operation.run()
        }
    }

    private fun doMove(
        child: View,
        newParent: ViewGroup,
        layoutParams: ViewGroup.LayoutParams,
        index: Int
    ) {
        val currentParent = child.parent as? ViewGroup
        // When the parent is unchanged, only the layout params are replaced. The index is ignored
        // and the position is kept.
        if (currentParent === newParent) {
            child.layoutParams = layoutParams
            return
        }
        currentParent?.removeView(child)
        // A negative or out-of-range index appends. For example, with 3 children, index 3 or -1
        // adds at the end.
        if (index >= 0 && index < newParent.childCount) {
            newParent.addView(child, index, layoutParams)
        } else {
            newParent.addView(child, layoutParams)
        }
    }

    /** True when called on the main thread from within a traversal, draw or pre-draw dispatch. */
    fun isUnsafeToMutateHierarchy(): Boolean {
        // Traversals happen only on the main thread, so other threads always report safe and
        // mutate immediately.
        if (Looper.myLooper() != Looper.getMainLooper()) return false
        // Builds a stack trace on every call and matches frames by class and method name.
        return Throwable().stackTrace.any { frame ->
            val className = frame.className
            val methodName = frame.methodName
            when {
                className == "android.view.ViewRootImpl" &&
                    (methodName == "performTraversals" ||
                        methodName == "doTraversal" ||
                        methodName == "performDraw") -> true
                // A prefix match also covers nested classes of ViewTreeObserver.
                className.startsWith("android.view.ViewTreeObserver") &&
                    methodName.startsWith("dispatchOn") -> true
                className.contains("CoordinatorLayout") &&
                    (methodName == "onPreDraw" || methodName == "onChildViewsChanged" ||
                        methodName.contains("OnPreDraw")) -> true
                else -> false
            }
        }
    }
}
