/*
 * Reads heap figures from the Java Runtime and system memory from ActivityManager. One check
 * compares the used heap with 85% of the heap limit. getMemoryInfo gathers a snapshot into the
 * immutable MemoryInfo, with every size in whole megabytes.
 */
package com.brarofen.android.uitl.memory;

/**
 * The app's heap use, and the memory the system has.
 */
public class MemoryUtils {
    /** heap use above which heavy optional work is skipped */
    private static final float HEAVY_TASK_HEAP_RATIO = 0.85f;

    /** true when the used heap is above 85% of the most the runtime allows */
    public static boolean shouldSkipHeavyMemoryTask() {
        Runtime runtime = Runtime.getRuntime();
        // Used heap is what the runtime has taken minus what is free in it. For example, total 240
        // MB and free 20 MB give 220 MB, which is above 0.85 × 256 MB = 217.6 MB, so the method
        // returns true.
        long used = runtime.totalMemory() - runtime.freeMemory();
        return used > runtime.maxMemory() * HEAVY_TASK_HEAP_RATIO;
    }

    /**
     * Divisor that turns bytes into megabytes; integer division drops the remainder, so 1.9 MB
     * reads as 1.
     */
    private static final long MB = 1024L * 1024L;

    /** this process's heap (Java and native) and the system's available memory, in MB */
    public static MemoryInfo getMemoryInfo(android.content.Context context) {
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory();
        long max = runtime.maxMemory();
        android.app.ActivityManager.MemoryInfo system = new android.app.ActivityManager.MemoryInfo();
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        // Without the service, the MemoryInfo keeps its Java defaults, so available memory reads 0
        // and lowMemory reads false.
        if (am != null) {
            am.getMemoryInfo(system);
        }
        // The percent is computed from bytes before any rounding and is 0 when max is 0. For
        // example, 150 MB used of 256 MB gives 15000 / 256 = 58.59, truncated to 58.
        return new MemoryInfo(used / MB, max / MB, android.os.Debug.getNativeHeapAllocatedSize() / MB,
                max > 0 ? (int) (used * 100 / max) : 0, system.availMem / MB, system.lowMemory);
    }

    public static class MemoryInfo {
        private final long javaHeapUsedMB;
        private final long javaHeapMaxMB;
        private final long nativeUsedMB;
        private final int javaHeapPercent;
        private final long systemAvailableMB;
        private final boolean systemLowMemory;

        MemoryInfo(long javaHeapUsedMB, long javaHeapMaxMB, long nativeUsedMB, int javaHeapPercent, long systemAvailableMB, boolean systemLowMemory) {
            this.javaHeapUsedMB = javaHeapUsedMB;
            this.javaHeapMaxMB = javaHeapMaxMB;
            this.nativeUsedMB = nativeUsedMB;
            this.javaHeapPercent = javaHeapPercent;
            this.systemAvailableMB = systemAvailableMB;
            this.systemLowMemory = systemLowMemory;
        }

        public long getJavaHeapUsedMB() { return javaHeapUsedMB; }
        public long getJavaHeapMaxMB() { return javaHeapMaxMB; }
        public long getNativeUsedMB() { return nativeUsedMB; }
        public int getJavaHeapPercent() { return javaHeapPercent; }
        public long getSystemAvailableMB() { return systemAvailableMB; }
        public boolean isSystemLowMemory() { return systemLowMemory; }
    }
}
