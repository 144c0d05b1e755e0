/*
 * Starts and ends named launch-trace spans through LaunchTrace, skipping null or empty names;
 * while isLaunchFinished is true, both calls do nothing.
 */
package com.brarofen.android.uitl.apm.even

import com.bytedance.apm.trace.LaunchTrace

/**
 * 启动阶段的埋点
 */
object LaunchEventHelper {

    // 启动阶段结束状态位
    var isLaunchFinished = false

    @JvmStatic
    fun beginLaunchSpan(spanName: String?) {
        if (!spanName.isNullOrEmpty()) {
            run {
                // Because run is inline, this return leaves the whole function, not just the
                // block.
                if (isLaunchFinished) return
                LaunchTrace.startSpan(spanName)
            }
        }
    }

    /**
     * 启动阶段的埋点结束
     */
    @JvmStatic
    fun endLaunchSpan(spanName: String?) {
        if (!spanName.isNullOrEmpty()) {
            run {
                if (isLaunchFinished) return
                LaunchTrace.endSpan(spanName)
            }
        }
    }
}
