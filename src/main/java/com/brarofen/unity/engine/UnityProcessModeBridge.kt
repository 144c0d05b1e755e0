package com.brarofen.unity.engine

/**
 * Marks the property form of the single-process switch: it reads remote and local settings each
 * time, so callers opt in to reading it that way.
 */
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class UnityProcessModeBridge

/** [UnityProcessMode.isSingleProcessEnabled] read as a property */
@UnityProcessModeBridge
val UnityProcessMode.isSingleProcessEnabled: Boolean
    get() = isSingleProcessEnabled()
