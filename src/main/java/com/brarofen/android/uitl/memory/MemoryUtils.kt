package com.brarofen.android.uitl.memory

import android.app.ActivityManager
import android.content.Context
import android.os.Debug

/**
 * The memory this process and the system use, in MB.
 */
object MemoryUtils {
    class MemoryInfo(
        val javaHeapUsedMB: Long,
        val javaHeapMaxMB: Long,
        val nativeUsedMB: Long,
        val javaHeapPercent: Int,
        val systemAvailableMB: Long,
        val isSystemLowMemory: Boolean
    )

    @JvmStatic
    fun getMemoryInfo(context: Context): MemoryInfo {
        val runtime = Runtime.getRuntime()
        val used = runtime.totalMemory() - runtime.freeMemory()
        val max = runtime.maxMemory()
        val system = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.getMemoryInfo(system)
        return MemoryInfo(
            used / MB,
            max / MB,
            Debug.getNativeHeapAllocatedSize() / MB,
            if (max > 0) (used * 100 / max).toInt() else 0,
            system.availMem / MB,
            system.lowMemory
        )
    }

    private const val MB = 1024L * 1024L
}
