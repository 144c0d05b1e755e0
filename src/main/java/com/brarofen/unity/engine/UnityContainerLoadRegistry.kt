package com.brarofen.unity.engine

import java.util.concurrent.atomic.AtomicLong

/**
 * Tracks the current Unity load generation; any older generation is considered stale.
 */
object UnityContainerLoadRegistry {

    private val generation = AtomicLong(0L)

    /**
     * Each claim returns a fresh value and marks every earlier generation stale.
     */
    fun claimLoad(): Long = generation.incrementAndGet()

    /**
     * After claims returning 1 and 2, generation 1 is stale and 2 is current.
     */
    fun isStale(ownedGeneration: Long): Boolean = ownedGeneration != generation.get()

    fun currentGeneration(): Long = generation.get()
}
