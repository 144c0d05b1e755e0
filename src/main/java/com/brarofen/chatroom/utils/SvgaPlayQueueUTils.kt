package com.brarofen.chatroom.utils

import com.brarofen.chatroom.bean.FullScreenBean

/**
 * Decides when a gift effect may take the screen: one large effect at a time, and up to
 * MAX_SMALL small ones while no large one plays. A gift that may not play yet waits in its queue
 * (large or small) until a slot is given back.
 */
class SvgaPlayQueueUTils private constructor() {
    private val largeQueue = ArrayDeque<FullScreenBean>()
    private val smallQueue = ArrayDeque<FullScreenBean>()
    private var largePlaying = 0
    private var smallPlaying = 0

    /** whether the gift may play now; a gift given that may not is queued */
    @Synchronized
    fun allowPlayGiftView(isLarge: Boolean, fullScreenBean: FullScreenBean?): Boolean {
        val allowed = if (isLarge) largePlaying == 0 else largePlaying == 0 && smallPlaying < MAX_SMALL
        if (!allowed && fullScreenBean != null) {
            (if (isLarge) largeQueue else smallQueue).addLast(fullScreenBean)
        }
        return allowed
    }

    /** a view of that kind starts (add) or ends playing */
    @Synchronized
    fun setGiftViewCount(isLarge: Boolean, add: Boolean) {
        val delta = if (add) 1 else -1
        if (isLarge) largePlaying = (largePlaying + delta).coerceAtLeast(0)
        else smallPlaying = (smallPlaying + delta).coerceAtLeast(0)
    }

    /** the next waiting gift: a large one first after a large one ends, else a small one */
    @Synchronized
    fun getNextSvgaGift(isLarge: Boolean): FullScreenBean? =
        if (isLarge) largeQueue.removeFirstOrNull() ?: smallQueue.removeFirstOrNull()
        else smallQueue.removeFirstOrNull()

    /** clears the queues and the counts; keepQueued keeps the waiting gifts */
    @Synchronized
    fun reset(keepQueued: Boolean) {
        largePlaying = 0
        smallPlaying = 0
        if (!keepQueued) {
            largeQueue.clear()
            smallQueue.clear()
        }
    }

    companion object {
        const val MAX_SMALL = 3

        @JvmStatic
        fun createScoped(): SvgaPlayQueueUTils = SvgaPlayQueueUTils()
    }
}
