package com.brarofen.android.uitl.memory;

/**
 * The app's heap use.
 */
public class MemoryUtils {
    /** heap use above which heavy optional work is skipped */
    private static final float HEAVY_TASK_HEAP_RATIO = 0.85f;

    /** true when the used heap is above 85% of the most the runtime allows */
    public static boolean shouldSkipHeavyMemoryTask() {
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory();
        return used > runtime.maxMemory() * HEAVY_TASK_HEAP_RATIO;
    }
}
