/*
 * A process-wide singleton that forwards each call unchanged to one shared PopupQueue, so all
 * callers see a single pending list and a single current popup. @JvmStatic lets Java call these as
 * static methods. The queue starts with no activity provider, so nothing shows until bind or
 * bindActivityProvider is called.
 */
package com.brarofen.commonservice.homepopup

import android.app.Activity

object PopupQueueCore {

    /**
     * After destroy, this same instance stays in use, and binding again restarts showing.
     */
    private val queue = PopupQueue()

    @JvmStatic
    fun bind(activity: Activity) {
        queue.bind(activity)
    }

    @JvmStatic
    fun bindActivityProvider(provider: () -> Activity?) {
        queue.bindActivityProvider(provider)
    }

    @JvmStatic
    fun enqueue(task: PopupTask) {
        queue.enqueue(task)
    }

    @JvmStatic
    fun notifyCurrentDismissed(taskId: String) {
        queue.notifyCurrentDismissed(taskId)
    }

    @JvmStatic
    fun pause(reason: String) {
        queue.pause(reason)
    }

    @JvmStatic
    fun resume() {
        queue.resume()
    }

    @JvmStatic
    fun clearAll(reason: String) {
        queue.clearAll(reason)
    }

    @JvmStatic
    fun clearBelowPriority(priority: Int, reason: String) {
        queue.clearBelowPriority(priority, reason)
    }

    @JvmStatic
    fun clearBySource(source: String, reason: String) {
        queue.clearBySource(source, reason)
    }

    @JvmStatic
    fun destroy() {
        queue.destroy()
    }

    @JvmStatic
    fun hasTask(id: String): Boolean {
        return queue.hasTask(id)
    }
}
