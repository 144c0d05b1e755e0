package com.brarofen.chatroom.utils

import com.brarofen.chatroom.bean.FullScreenBean

/**
 * Holds back gift effects while the app's memory use is high: a gift is let through while the
 * heap in use stays under the threshold (percent of the most the heap may grow to); otherwise it
 * waits, and once memory is below the threshold again, up to batchSize waiting gifts go to the
 * callback each time a gift asks.
 */
class GiftMemoryQueueManager private constructor() {
    fun interface Callback {
        fun onRelease(fullScreenBean: FullScreenBean?)
    }

    private val waiting = ArrayDeque<FullScreenBean>()
    private var callback: Callback? = null

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    /** true: play it now; false: it waits */
    fun tryPlayOrEnqueue(fullScreenBean: FullScreenBean, memoryThreshold: Int, batchSize: Int): Boolean {
        if (memoryUsePercent() >= memoryThreshold) {
            synchronized(waiting) { waiting.addLast(fullScreenBean) }
            return false
        }
        val released = synchronized(waiting) { List(minOf(batchSize, waiting.size)) { waiting.removeFirst() } }
        released.forEach { callback?.onRelease(it) }
        return true
    }

    fun clearQueue() {
        synchronized(waiting) { waiting.clear() }
    }

    fun release() {
        clearQueue()
        callback = null
    }

    private fun memoryUsePercent(): Int {
        val runtime = Runtime.getRuntime()
        val used = runtime.totalMemory() - runtime.freeMemory()
        return (used * 100 / runtime.maxMemory()).toInt()
    }

    companion object {
        /** a queue of its own for one player */
        @JvmStatic
        fun createScoped(): GiftMemoryQueueManager = GiftMemoryQueueManager()
    }
}
