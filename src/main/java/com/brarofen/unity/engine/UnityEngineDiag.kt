/*
 * Tracks callbacks from Unity to judge whether a single-process engine is still running. onU2A
 * counts each callback, records its type and time, and forwards an alive signal to
 * UnityEngineQuitRecoveryGuard. probeAfterSecondStart takes a snapshot of the count, then checks
 * on the main thread after a delay whether it grew. It logs the result and reports it through
 * ApmDotHelper, and when nothing arrived it calls
 * UnityEngineQuitRecoveryGuard.onEngineQuitSuspected. The volatile fields are shared between
 * whichever thread calls onU2A and the delayed main-thread check.
 */
package com.brarofen.unity.engine

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import com.brarofen.android.uitl.apm.dot.ApmDotHelper
import java.util.Locale

/**
 * 单进程 Unity 引擎存活诊断（二次进房「画面不动」排查用）。
 */
object UnityEngineDiag {

    const val TAG = "UnityEngineDiag"

    private const val STACK_FRAMES = 14

    /**
     * Bound to the main looper, so the delayed probe body runs on the main thread no matter which
     * thread schedules it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var u2aCount = 0

    @Volatile
    private var lastU2AMethodType: Int = Int.MIN_VALUE

    @Volatile
    private var lastU2AAtMs = 0L

    fun onU2A(methodType: Int) {
        u2aCount++
        lastU2AMethodType = methodType
        // elapsedRealtime is monotonic and keeps counting during deep sleep, so wall-clock changes
        // do not affect this timestamp.
        lastU2AAtMs = SystemClock.elapsedRealtime()
        UnityEngineQuitRecoveryGuard.onUnityAliveSignal(methodType)
    }

    /**
     * 延迟检查期间是否收到过 U2A 回调，据此判断引擎是否仍存活。
     */
    fun probeAfterSecondStart(delayMs: Long = 5000L) {
        // The probe compares this snapshot with the count when it fires. For example, 12 at
        // scheduling and 15 after the delay gives a delta of 3, which counts as alive.
        val u2aAtProbeStart = u2aCount
        mainHandler.postDelayed({
            val delta = u2aCount - u2aAtProbeStart
            val summary = if (delta > 0) {
                "\u4e8c\u6b21\u8fdb\u623f\u63a2\u6d4b\uff1a30000 \u540e $delayMs" +
                    "ms \u5185\u6536\u5230 U2A x$delta\uff08lastType=$lastU2AMethodType" +
                    "\uff09\u2192 \u5f15\u64ce\u5b58\u6d3b\u3001\u6865\u901a\uff1b\u82e5\u753b\u9762\u4ecd\u4e0d\u52a8\u5219\u4e3a surface/listener \u95ee\u9898"
            } else {
                "\u4e8c\u6b21\u8fdb\u623f\u63a2\u6d4b\uff1a30000 \u540e $delayMs" +
                    "ms \u5185\u65e0\u4efb\u4f55 U2A \u2192 \u5f15\u64ce\u7591\u4f3c\u5df2 OnApplicationQuit" +
                    "\uff0c\u5355\u8fdb\u7a0b\u4e0d\u53ef\u9006\uff08\u9700 Unity \u4fa7\u9000\u51fa\u4e0d\u8c03 Application.Quit\uff09"
            }
            // The branches differ only in log level and in the extra quit-suspected call when no
            // callback arrived.
            if (delta > 0) {
                Log.i(TAG, summary)
                ApmDotHelper.dotUserPath("UnityPlayer", summary)
            } else {
                Log.w(TAG, summary)
                ApmDotHelper.dotUserPath("UnityPlayer", summary)
                UnityEngineQuitRecoveryGuard.onEngineQuitSuspected(summary)
            }
            dumpEngineThreads("probe.after30000.+${delayMs}ms")
        }, delayMs)
    }

    private fun isUnityThread(name: String?): Boolean {
        if (name.isNullOrEmpty()) return false
        return name.contains("Unity", ignoreCase = true) ||
            name.contains("UnityGfxDeviceW") ||
            name.contains("UnityChoreograph") ||
            name.contains("AssetGC")
    }

    fun dumpEngineThreads(phase: String) {
        // 当前不输出线程信息
    }

    private fun isStalledStack(stack: Array<StackTraceElement>?): Boolean {
        if (stack.isNullOrEmpty()) return false
        return stack.any { frame ->
            val full = "${frame.className}.${frame.methodName}".lowercase(Locale.ROOT)
            full.contains("egl") ||
                full.contains("surface") ||
                full.contains("nativepause") ||
                frame.methodName == "wait" ||
                frame.methodName == "park" ||
                full.contains("nativerender") ||
                full.contains("nativedone")
        }
    }

    private fun stallHint(stack: Array<StackTraceElement>?): String {
        if (stack.isNullOrEmpty()) return "未知"
        val hit = stack.firstOrNull { frame ->
            val full = "${frame.className}.${frame.methodName}".lowercase(Locale.ROOT)
            full.contains("egl") ||
                full.contains("surface") ||
                full.contains("nativepause") ||
                frame.methodName == "wait" ||
                frame.methodName == "park" ||
                full.contains("nativerender")
        } ?: stack.first()
        return "${hit.className}.${hit.methodName}"
    }
}
