/*
 * Holds popup tasks in a priority heap and shows them one at a time on an Activity, taken from a
 * provider lambda or from a weakly held bound Activity. Calls to enqueue, bind,
 * bindActivityProvider and resume, and every dismissal, all lead into tryShowNext, which does
 * nothing while paused or while a task is showing. A shown task's dismiss callback, or an outside
 * notifyCurrentDismissed call with the matching id, clears the current slot and starts the next
 * task. The clear methods only drop pending tasks; a popup already on screen is left alone.
 */
package com.brarofen.commonservice.homepopup

import android.app.Activity
import android.util.Log
import java.lang.ref.WeakReference
import java.util.PriorityQueue
import java.util.concurrent.atomic.AtomicLong

class PopupQueue(
    private var activityProvider: (() -> Activity?)? = null,
) {

    // Higher priority first; equal priority keeps enqueue order
    private val pendingTasks =
        PriorityQueue(
            Comparator<QueueItem> { first, second ->
                val priorityCompare = second.task.priority.compareTo(first.task.priority)
                // Example: priorities 800 (order 1), 1000 (order 2) and 800 (order 3) are polled
                // as order 2, then 1, then 3.
                if (priorityCompare != 0) {
                    return@Comparator priorityCompare
                }
                return@Comparator first.order.compareTo(second.order)
            }
        )
    private val orderGenerator = AtomicLong(0)
    /**
     * Held weakly so the queue does not keep a finished Activity alive; it is read only when the
     * provider is absent or returns null.
     */
    private var boundActivityRef: WeakReference<Activity>? = null
    private var currentTask: PopupTask? = null
    private var isShowing = false
    private var isPaused = false

    fun bind(activity: Activity) {
        boundActivityRef = WeakReference(activity)
        isPaused = false
        Log.i(TAG, "bind activity=${activity.javaClass.simpleName}")
        tryShowNext()
    }

    fun bindActivityProvider(provider: () -> Activity?) {
        activityProvider = provider
        isPaused = false
        tryShowNext()
    }

    fun enqueue(task: PopupTask) {
        // With replaceSameId set, a matching id that is already pending or on screen makes this
        // call a no-op, and the earlier task is kept.
        if (task.replaceSameId && hasTask(task.id)) {
            Log.i(TAG, "ignore duplicate id=${task.id} source=${task.source}")
            return
        }
        pendingTasks.offer(
            QueueItem(
                order = orderGenerator.incrementAndGet(),
                task = task,
            )
        )
        Log.i(
            TAG,
            "enqueue id=${task.id} source=${task.source} priority=${task.priority}"
        )
        tryShowNext()
    }

    /**
     * Ids other than the current task's are ignored, so a late or repeated dismiss cannot end a
     * different popup.
     */
    fun notifyCurrentDismissed(taskId: String) {
        val task = currentTask
        if (task == null || task.id != taskId) {
            Log.i(
                TAG,
                "dismiss ignored id=$taskId current=${task?.id}"
            )
            return
        }
        Log.i(
            TAG,
            "dismiss id=${task.id} source=${task.source}"
        )
        currentTask = null
        isShowing = false
        tryShowNext()
    }

    /**
     * This only blocks new shows; a popup already on screen stays up, and its dismissal will not
     * start the next one until resume is called.
     */
    fun pause(reason: String) {
        isPaused = true
        Log.i(TAG, "pause reason=$reason")
    }

    fun resume() {
        isPaused = false
        Log.i(TAG, "resume")
        tryShowNext()
    }

    fun clearAll(reason: String) {
        val pendingCount = pendingTasks.size
        pendingTasks.clear()
        Log.i(
            TAG,
            "clearAll reason=$reason count=$pendingCount"
        )
    }

    /**
     * Filtering, then calling clear and addAll, rebuilds the heap; survivors keep their original
     * order stamps, so ties stay first-in, first-out.
     */
    fun clearBelowPriority(priority: Int, reason: String) {
        val oldSize = pendingTasks.size
        val survivors = pendingTasks.filter {
            it.task.priority >= priority
        }
        pendingTasks.clear()
        pendingTasks.addAll(survivors)
        Log.i(
            TAG,
            "clearBelowPriority priority=$priority reason=$reason count=${oldSize - pendingTasks.size}"
        )
    }

    fun clearBySource(source: String, reason: String) {
        val oldSize = pendingTasks.size
        val survivors = pendingTasks.filter {
            it.task.source != source
        }
        pendingTasks.clear()
        pendingTasks.addAll(survivors)
        Log.i(
            TAG,
            "clearBySource source=$source reason=$reason count=${oldSize - pendingTasks.size}"
        )
    }

    /**
     * Resets the queue to an empty, unbound state without calling onSkip on pending or current
     * tasks.
     */
    fun destroy() {
        val pendingCount = pendingTasks.size
        val current = currentTask
        Log.i(
            TAG,
            "destroy pending=$pendingCount current=${current?.id}"
        )
        pendingTasks.clear()
        currentTask = null
        isShowing = false
        isPaused = false
        boundActivityRef = null
        activityProvider = null
    }

    fun hasTask(id: String): Boolean {
        if (currentTask?.id == id) {
            return true
        }
        return pendingTasks.any {
            it.task.id == id
        }
    }

    private fun tryShowNext() {
        if (isPaused || isShowing) {
            return
        }
        // The provider takes precedence over the bound Activity reference.
        val activity = activityProvider?.invoke() ?: boundActivityRef?.get()
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            Log.i(TAG, "no valid activity")
            return
        }

        while (pendingTasks.isNotEmpty()) {
            val item = pendingTasks.poll() ?: return
            val task = item.task
            if (!task.canShow(activity)) {
                // The blocked task goes back with its old order stamp and showing stops, so every
                // task behind it waits until a later trigger retries.
                if (task.waitForCanShow) {
                    pendingTasks.offer(item)
                    Log.i(
                        TAG,
                        "wait id=${task.id} source=${task.source} reason=canShow_false"
                    )
                    return
                }
                Log.i(
                    TAG,
                    "skip id=${task.id} source=${task.source} reason=canShow_false"
                )
                task.onSkip("canShow_false")
                continue
            }
            currentTask = task
            isShowing = true
            Log.i(
                TAG,
                "show id=${task.id} source=${task.source}"
            )
            try {
                // The dismiss lambda captures this task's id and routes back through
                // notifyCurrentDismissed.
                task.show(activity) {
                    notifyCurrentDismissed(task.id)
                }
            } catch (exception: Exception) {
                Log.e(
                    TAG,
                    "show failed id=${task.id} source=${task.source}",
                    exception
                )
                currentTask = null
                isShowing = false
                task.onSkip("show_exception")
                continue
            }
            return
        }
    }

    private companion object {
        const val TAG = "PopupQueueCore"
    }

    private data class QueueItem(
        val order: Long,
        val task: PopupTask,
    )
}
