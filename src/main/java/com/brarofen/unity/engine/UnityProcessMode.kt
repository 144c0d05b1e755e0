/*
 * Decides whether the Unity game runs inside the main process or in a separate one, and routes
 * game entry to match. The mode comes from a remote flag combined with a locally stored switch,
 * with extra per-channel remote flags for the PKG_DIAN_DIAN package, and preheating is gated the
 * same way on top of the mode. routeStartUnityGame reads the mode on each call. In single-process
 * mode it passes an in-flight gate, UnityJoinGuard and a recovery check before launching the
 * in-process host. The in-flight flag is set by markJoinInFlight and released by clearJoinInFlight
 * or by expiring after JOIN_INFLIGHT_WINDOW_MS.
 */
package com.brarofen.unity.engine

import android.util.Log
import com.brarofen.android.agc.RemoteConfigHelper
import com.brarofen.android.uitl.AppUtil
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.memory.MemoryOptReporter
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils
import com.brarofen.chatroom.floatwindow.live.LiveVideoFloatWindow
import com.brarofen.unity.UnityRoomMainHelper

/**
 * 双进程 / 单进程 Unity 切换决策入口。
 *
 * 由 [routeStartUnityGame] 判断双进程 / 单进程并分发到对应的宿主。
 */
object UnityProcessMode {


    /**
     * Set when a single-process entry has been dispatched; volatile so that a clear made on
     * another thread is seen by the next entry check.
     */
    @Volatile
    private var joinInFlight = false

    /**
     * Wall-clock time of the last markJoinInFlight, used only to expire joinInFlight.
     */
    private var joinInFlightAt = 0L

    /**
     * Lifetime of the in-flight flag: entries within 1500 ms of the last dispatched one are
     * dropped.
     */
    private const val JOIN_INFLIGHT_WINDOW_MS = 1500L

    /**
     * 判断当前配置下是否启用单进程模式。
     * 远程配置 `unity_single_process` 与本地开关 `SingleProcessEnabled`（缺省 `true`）
     * 均为 `true` 时走单进程；点点包在此之外还按渠道读取各自的远程配置。
     */
    @JvmStatic
    fun isSingleProcessEnabled(): Boolean {
        // For this package the global pair is tried first. If it does not enable single-process,
        // the result falls to a per-channel remote key that ignores the local switch. Example:
        // unity_single_process false, channel CHANNEL_HUAWEI and unity_single_process_huawei true
        // give true even when SingleProcessEnabled was written false.
        if (PlatformUtil.getPacketName() == PKG_DIAN_DIAN) {
            val remoteSingleEnabled = RemoteConfigHelper.getBoolean(
                "unity_single_process",
                false
            )
            val localEnabled = MmkvConfigUtils.getInstance()
                .readBoolean("SingleProcessEnabled", true)

            if (remoteSingleEnabled && localEnabled) {
                return true
            }

            val channelId = AppUtil.getUMChannelCode()
            // Channels outside the six constants get false here.
            return when (channelId) {
                CHANNEL_YINGYONGBAO -> RemoteConfigHelper.getBoolean(
                    "unity_single_process_yyb",
                    false
                )
                CHANNEL_HUAWEI -> RemoteConfigHelper.getBoolean(
                    "unity_single_process_huawei",
                    false
                )
                CHANNEL_OPPO -> RemoteConfigHelper.getBoolean(
                    "unity_single_process_oppo",
                    false
                )
                CHANNEL_XIAOMI -> RemoteConfigHelper.getBoolean(
                    "unity_single_process_xiaomi",
                    false
                )
                CHANNEL_VIVO -> RemoteConfigHelper.getBoolean(
                    "unity_single_process_vivo",
                    false
                )
                CHANNEL_RONGYAO -> RemoteConfigHelper.getBoolean(
                    "unity_single_process_rongyao",
                    false
                )
                else -> false
            }
        }
        val remoteSingleEnabled = RemoteConfigHelper.getBoolean(
            "unity_single_process",
            false
        )
        val localEnabled = MmkvConfigUtils.getInstance()
            .readBoolean("SingleProcessEnabled", true)
        // Both must be true; an absent local switch defaults to true, so the remote flag alone
        // decides until setSingleProcessEnabled writes it.
        return remoteSingleEnabled && localEnabled
    }

    /**
     * 切换本地单进程开关（localEnabled 半部分）。
     *
     * 注意：远程配置 `unity_single_process` 是另一半部分，这里改的只是本地开关。
     */
    @JvmStatic
    fun setSingleProcessEnabled(singleProcess: Boolean) {
        MmkvConfigUtils.getInstance()
            .writeBoolean("SingleProcessEnabled", singleProcess)
    }

    /**
     * 判断单进程 Unity 引擎预热是否应启用。
     * 前置条件：已启用单进程模式。
     */
    @JvmStatic
    fun isSingleProcessPreheatingEnabled(): Boolean {
        if (!isSingleProcessEnabled()) return false
        val remotePreheatingEnabled = RemoteConfigHelper.getBoolean(
            "unity_single_process_preheating",
            false
        )
        // Defaults to true like the mode switch, so without a stored value the remote flag
        // decides.
        val localEnabled = MmkvConfigUtils.getInstance().readBoolean(
            "SingleProcessPreheatingEnabled",
            true
        )
        val channelId = AppUtil.getUMChannelCode()
        // If the global pair fails, the channel code, compared as a literal string, selects a
        // per-channel remote key; other channels get false.
        if (localEnabled && remotePreheatingEnabled) {
            return true
        }
        return when (channelId) {
            "5009" -> RemoteConfigHelper.getBoolean(
                "unity_single_process_preheating_huawei",
                false
            )
            "5007" -> RemoteConfigHelper.getBoolean(
                "unity_single_process_preheating_xiaomi",
                false
            )
            "5010" -> RemoteConfigHelper.getBoolean(
                "unity_single_process_preheating_vivo",
                false
            )
            "5006" -> RemoteConfigHelper.getBoolean(
                "unity_single_process_preheating_oppo",
                false
            )
            "5041" -> RemoteConfigHelper.getBoolean(
                "unity_single_process_preheating_rongyao",
                false
            )
            "5008" -> RemoteConfigHelper.getBoolean(
                "unity_single_process_preheating_yyb",
                false
            )
            else -> false
        }
    }

    @JvmStatic
    fun setSingleProcessPreheatingEnabled(singleProcessPreheating: Boolean) {
        // Writes only the local half; the remote and per-channel keys still gate the result.
        MmkvConfigUtils.getInstance()
            .writeBoolean("SingleProcessPreheatingEnabled", singleProcessPreheating)
    }

    // ---- 调度入口 ----

    /**
     * 启动 Unity 游戏页：按单进程 / 多进程分发到对应宿主。
     */
    @JvmStatic
    fun routeStartUnityGame() {
        // The mode is read once here, so logging, reporting and dispatch all use the same value
        // even if the config changes during the call.
        val singleProcessMode = isSingleProcessEnabled()
        UnityEngineLog.logProcessMode("进游戏", singleProcessMode)
        Log.i(
            "JoinUnityLog",
            "[${if (singleProcessMode) "单进程" else "多进程"}] 开始进入Unity游戏 ts=${System.currentTimeMillis()}"
        )
        // Multi-process entry skips the in-flight gate, the guard and recovery, and never marks
        // in-flight.
        if (!singleProcessMode) {
            reportUnityEnter("multi")
            LiveVideoFloatWindow.dismiss()
            UnityRoomMainHelper.startUnityActivity()
            return
        }
        // These checks run in this order and each returns without marking, so a blocked or
        // recovering attempt does not lock out the next one for 1500 ms.
        if (isJoinInFlight()) {
            Log.w("JoinUnityLog", "[单进程] 丢弃重复进游戏：上次进入未完成 (in-flight)")
            return
        }
        if (UnityJoinGuard.shouldBlockJoinUnity()) {
            return
        }
        if (UnityRouteRecoveryHelper.shouldRecoverBeforeEnter()) {
            UnityRouteRecoveryHelper.recoverToHomeAndResetUnityRoute("route_untrusted_before_enter")
            return
        }
        // Marked only after every check passes, and before the host is started.
        markJoinInFlight()
        reportUnityEnter("single")
        LiveVideoFloatWindow.dismiss()
        UnityRoomMainHelper.startUnityGameHost()
    }

    private fun reportUnityEnter(processMode: String) {
        // is_first is sent as the string "1" or "0".
        MemoryOptReporter.snapshot(
            MemoryOptReporter.SCENE_UNITY_ENTER,
            mapOf(
                "process_mode" to processMode,
                "is_first" to if (UnityGamePlayableMonitor.isFirstTimeEntry()) "1" else "0",
            )
        )
    }

    @JvmStatic
    fun clearJoinInFlight(reason: String) {
        // Logs only when a flag was actually set, but clears it in every case.
        if (joinInFlight) {
            Log.i("JoinUnityLog", "[单进程] 解除进游戏 in-flight：$reason")
        }
        joinInFlight = false
    }

    private fun isJoinInFlight(): Boolean {
        if (!joinInFlight) return false
        // Example: marked at 10000 ms and checked at 11000 gives 1000 < 1500, so it is still in
        // flight. Checked at 11600 gives 1600, so the flag is cleared here and entry proceeds.
        if (System.currentTimeMillis() - joinInFlightAt < JOIN_INFLIGHT_WINDOW_MS) {
            return true
        }
        joinInFlight = false
        return false
    }

    private fun markJoinInFlight() {
        joinInFlight = true
        joinInFlightAt = System.currentTimeMillis()
    }

    private const val PKG_DIAN_DIAN = "com.brarofen.yw"
    private const val CHANNEL_RONGYAO = "040"
    private const val CHANNEL_YINGYONGBAO = "012"
    private const val CHANNEL_HUAWEI = "002"
    private const val CHANNEL_OPPO = "005"
    private const val CHANNEL_VIVO = "004"
    private const val CHANNEL_XIAOMI = "003"
}
