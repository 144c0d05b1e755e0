/*
 * Times three Unity start-up stages and reports each as an APM event with a duration in seconds
 * rounded to two decimals, a success marker and an is_first flag. onGameStart opens a session by
 * stamping the start time. onUnityEntry and onFinalPlayable both measure against that stamp, and
 * onFinalPlayable clears it and reports at most once per session. onPreloadComplete is independent
 * and takes its own millisecond cost. Per-session fields are read and written under lock, while
 * the process-wide first flags, once set, stay true for the life of the process.
 */
package com.brarofen.unity.engine

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.brarofen.android.base.AppManager
import com.brarofen.android.uitl.apm.even.ApmEvenHelper
import com.brarofen.unity.UnityActivity
import com.unity3d.player.bridge.UnityBridgeLog
import kotlin.jvm.JvmStatic

/**
 * Unity 引擎启动耗时统计：
 * 1. 引擎首包显示：上报 DDUnityEntry
 * 2. 预加载完成：上报 DDUnityPreload
 * 3. 进入可玩：上报 UnityGamePlayable
 */
object UnityGamePlayableMonitor {

    private const val EVENT_ENTRY = "DDUnityEntry"
    private const val EVENT_PRELOAD = "DDUnityPreload"
    private const val EVENT_PLAYABLE = "UnityGamePlayable"

    private val lock = Any()

    /**
     * A value of 0.0 means no open session: onUnityEntry then reports nothing, and onFinalPlayable
     * reports 0.
     */
    private var gameStartTimeSec: Double = 0.0

    private var playableReported: Boolean = false

    /**
     * Captured at each onGameStart from the process-wide flag, so every later event in the same
     * session reports the same is_first.
     */
    private var isFirstForCurrentSession: Boolean = true

    /** 本进程已进入过游戏，用于 is_first：进程首次进游戏为 1，之后为 0。 */
    @Volatile
    private var processHasEnteredGameForMetrics: Boolean = false

    /** 本进程已完成过预加载，用于预加载指标的 is_first。 */
    @Volatile
    private var processPreloadCompletedForMetrics: Boolean = false

    /** debug 耗时弹窗是否正在显示。 */
    @Volatile
    private var debugMetricsDialogShowing: Boolean = false

    private val mainHandler = Handler(Looper.getMainLooper())

    /** 记录进入游戏时刻，供首包显示与可玩耗时计算。 */
    @JvmStatic
    fun onGameStart() {
        synchronized(lock) {
            playableReported = false
            // The first call in a process gives true, and every later call gives false, because
            // the next line sets the flag permanently.
            isFirstForCurrentSession = !processHasEnteredGameForMetrics
            processHasEnteredGameForMetrics = true
            gameStartTimeSec = System.currentTimeMillis() / 1000.0
        }
    }

    /** 当前会话是否为本进程 Unity 指标口径下的首次进游戏（is_first=1）。 */
    @JvmStatic
    fun isFirstForCurrentSession(): Boolean = isFirstForCurrentSession

    /** 本进程尚未进入过游戏时返回 true。 */
    @JvmStatic
    fun isFirstTimeEntry(): Boolean = !processHasEnteredGameForMetrics

    /**
     * 引擎首包显示后调用，上报 DDUnityEntry。
     */
    @JvmStatic
    fun onUnityEntry() {
        val entryDuration: Double
        val isFirst: Int
        synchronized(lock) {
            val startSec = gameStartTimeSec
            // Returning inside synchronized releases the lock, so no event is sent before
            // onGameStart or after onFinalPlayable has cleared the stamp.
            if (startSec <= 0.0) return
            // For example, start 100.0 and now 102.3456 give 2.3456, which rounds to 2.35.
            entryDuration = roundDuration((System.currentTimeMillis() / 1000.0) - startSec)
            isFirst = if (isFirstForCurrentSession) 1 else 0
        }
        reportEntryDuration(entryDuration, isFirst)
    }

    /**
     * 引擎预加载完成：上报 DDUnityPreload。
     */
    @JvmStatic
    fun onPreloadComplete(costMs: Long) {
        // For example, 1234 ms becomes 1.234 s, which rounds to 1.23.
        val preloadDuration = roundDuration(costMs / 1000.0)
        val isFirst = synchronized(lock) {
            // Only the first completion in the process reports 1, whatever happens with game
            // sessions.
            val first = if (!processPreloadCompletedForMetrics) 1 else 0
            processPreloadCompletedForMetrics = true
            first
        }
        reportPreloadDuration(preloadDuration, isFirst)
    }

    /** 已上报可玩耗时时返回 true。 */
    @JvmStatic
    fun hasFinalPlayableReported(): Boolean = synchronized(lock) { playableReported }

    /**
     * 进入可玩时调用，每次会话仅上报一次 UnityGamePlayable。
     */
    @JvmStatic
    fun onFinalPlayable(gameTimeId: String = "") {
        val finalDuration: Double
        val isFirst: Int
        synchronized(lock) {
            // Later calls in the same session return here until onGameStart resets the flag.
            if (playableReported) return
            playableReported = true
            val now = System.currentTimeMillis() / 1000.0
            val startSec = gameStartTimeSec
            finalDuration = roundDuration(if (startSec > 0.0) now - startSec else 0.0)
            isFirst = if (isFirstForCurrentSession) 1 else 0
            // Clearing the stamp ends the session, so a late onUnityEntry becomes a no-op.
            gameStartTimeSec = 0.0
        }
        // Reporting happens outside the lock, using values captured inside it.
        reportFinalDuration(finalDuration, gameTimeId, isFirst)
    }

    /** 上报进入可玩耗时，game_time_id 随事件一并上报。 */
    private fun reportFinalDuration(duration: Double, gameTimeId: String, isFirst: Int) {
        // The numeric map carries is_success as 100.0, while the string map carries "1".
        val timeMap = hashMapOf<String?, Double?>(
            "duration" to duration,
            "is_success" to 100.0,
            "is_first" to isFirst.toDouble()
        )
        val codeMap = hashMapOf<String, String?>(
            "game_time_id" to gameTimeId,
            "is_success" to "1",
            "is_first" to isFirst.toString()
        )
        ApmEvenHelper.dotUserEven(EVENT_PLAYABLE, codeMap, timeMap)
        UnityBridgeLog.playableReady(duration)
        showDebugPlayablePopupIfNeeded(duration, gameTimeId, isFirst)
    }

    /** 上报引擎首包显示耗时（DDUnityEntry）。 */
    private fun reportEntryDuration(duration: Double, isFirst: Int) {
        val timeMap = hashMapOf<String?, Double?>(
            "duration" to duration,
            "is_success" to 100.0,
            "is_first" to isFirst.toDouble()
        )
        val codeMap = hashMapOf<String, String?>(
            "is_success" to "1",
            "is_first" to isFirst.toString()
        )
        ApmEvenHelper.dotUserEven(EVENT_ENTRY, codeMap, timeMap)
        UnityBridgeLog.nativeEngineShown(duration)
    }

    private fun reportPreloadDuration(duration: Double, isFirst: Int) {
        val timeMap = hashMapOf<String?, Double?>(
            "duration" to duration,
            "is_success" to 100.0,
            "is_first" to isFirst.toDouble()
        )
        val codeMap = hashMapOf<String, String?>(
            "is_success" to "1",
            "is_first" to isFirst.toString()
        )
        ApmEvenHelper.dotUserEven(EVENT_PRELOAD, codeMap, timeMap)
    }

    private fun showDebugPlayablePopupIfNeeded(duration: Double, gameTimeId: String, isFirst: Int) {
    }

    private fun resolveUnityGameActivity(): Activity? {
        val top = AppManager.getAppManager().topActivity
        // Prefers the top activity when it is a Unity host, then searches the stack for either
        // host type.
        if (top is UnityGameHostActivity || top is UnityActivity) return top
        return AppManager.getAppManager().findActivity(UnityGameHostActivity::class.java)
            ?: AppManager.getAppManager().findActivity(UnityActivity::class.java)
    }

    /** 保留两位小数。 */
    private fun roundDuration(value: Double): Double {
        // Math.rint rounds exact halves to the even neighbour instead of always rounding up.
        return Math.rint(value * 100.0) / 100.0
    }
}
