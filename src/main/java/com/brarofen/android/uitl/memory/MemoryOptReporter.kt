/*
 * Records one memory snapshot event for a named scene, and only when an app context exists, the
 * scene is non-empty and an MMKV flag is on. It reads heap and system figures through MemoryUtils
 * and ActivityManager, then sends them as numeric metrics. The event is tagged with string
 * dimensions for the on/off state of each optimization switch and the device tier, and both maps
 * go to ApmEvenHelper.
 */
package com.brarofen.android.uitl.memory

import android.app.ActivityManager
import android.content.Context
import com.brarofen.android.config.MemoryOptSwitchByYujun
import com.brarofen.android.core.AppContext
import com.brarofen.android.uitl.DeviceUtils
import com.brarofen.android.uitl.apm.even.ApmEvenHelper
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils

/**
 * 内存优化数据埋点。
 *
 * 在关键场景（进入 / 退出 Unity）打点一条内存快照，带各开关状态，
 * 事后可在 APM 后台按 scene + opt_* 维度聚合。
 *
 * 采样控制：由 MMKV 开关 [MMKV_KEY_SAMPLE_RATE] 决定是否上报。
 */
object MemoryOptReporter {

    private const val EVENT_NAME = "DDMemorySnapshot"

    /** 进入 Unity 场景时的场景标识。 */
    @JvmField
    val SCENE_UNITY_ENTER = "unity_enter"

    /** 离开 Unity 场景时的场景标识。 */
    @JvmField
    val SCENE_UNITY_EXIT = "unity_exit"

    /** 采样开关，走 MMKV。默认 false（不采样）。 */
    const val MMKV_KEY_SAMPLE_RATE = "memory_opt_snapshot_sample_rate"

    /**
     * 上报一次内存快照。
     *
     * @param scene           场景标识，见 SCENE_*
     * @param extraDimension  额外维度（可选）
     */
    @JvmStatic
    @JvmOverloads
    fun snapshot(
        scene: String,
        extraDimension: Map<String, String> = emptyMap()
    ) {
        // With no application context there is nothing to query, so the call silently reports
        // nothing.
        val ctx = AppContext.mAppContext ?: return
        if (scene.isEmpty()) return
        // 采样开关未开启直接跳过
        if (!shouldSample()) return

        val mi = MemoryUtils.getMemoryInfo(ctx)

        // 维度：字符串类，用于分组聚合
        val dims = hashMapOf<String, String?>(
            "scene" to scene,
            "opt_global" to if (MemoryOptSwitchByYujun.isEnabled()) "on" else "off",
            "opt_commlist" to if (MemoryOptSwitchByYujun.isCommlistEnabled()) "on" else "off",
            "opt_group" to if (MemoryOptSwitchByYujun.isGroupEnabled(ctx)) "on" else "off",
            "device_tier" to if (DeviceUtils.isLowEndDevice()) "low" else "normal",
        )
        // Caller entries are added after the built-in ones, so a caller key such as "scene" or
        // "opt_global" overrides the computed value.
        dims.putAll(extraDimension)

        // 指标：MB 类数值，便于算 p50/p90/峰值
        val totalMemMb = try {
            val am = ctx.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val amInfo = ActivityManager.MemoryInfo()
            am?.getMemoryInfo(amInfo)
            // Converts bytes to MB, e.g. 8589934592 bytes gives 8192.0.
            amInfo.totalMem / 1024.0 / 1024.0
        } catch (e: Exception) {
            // A failure while querying the service still reports the snapshot, with 0.0 as the
            // total.
            0.0
        }
        // Every metric is a Double, so the boolean low-memory state is encoded as 1.0 or 0.0.
        val metrics = hashMapOf<String?, Double?>(
            "java_heap_mb" to mi.javaHeapUsedMB.toDouble(),
            "java_heap_max_mb" to mi.javaHeapMaxMB.toDouble(),
            "native_heap_mb" to mi.nativeUsedMB.toDouble(),
            "java_heap_pct" to mi.javaHeapPercent.toDouble(),
            "sys_avail_mb" to mi.systemAvailableMB.toDouble(),
            "sys_total_mb" to totalMemMb,
            "sys_low_memory" to if (mi.isSystemLowMemory) 1.0 else 0.0,
        )

        // Sends one event per call under the fixed event name.
        ApmEvenHelper.dotUserEven(EVENT_NAME, dims, metrics)
    }

    /** MMKV 读采样开关；读不到/false 都不采样。 */
    private fun shouldSample(): Boolean {
        // The flag is all-or-nothing: when true every snapshot call reports, when false or missing
        // none do.
        return MmkvConfigUtils.getInstance()
            .readBoolean(MMKV_KEY_SAMPLE_RATE, false)
    }

}
