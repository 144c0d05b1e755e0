/*
 * Holds a pending second-start push for a game re-entered in single-process mode, and sends it
 * once as one JSON message with backType 30000 through UnityBridgeHelper.main2Unity when its
 * conditions hold. markPendingInitPush raises the pending flag. onPreloadSemiBootHandoff opens a
 * gate that also waits for deliverAfterEngineResume (surface ready) and onGameEngineType64Ready
 * (type64 ready). If type64 does not arrive within 4000 ms, a caller callback runs.
 * executeBrutalGameEntry is the fallback path: it clears all state, unloads the engine and
 * re-initializes it 1500 ms later. All flags are shared object-level state, and both delayed
 * runnables are posted to the main looper.
 */
package com.brarofen.unity.engine

import android.app.Activity
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper

import com.brarofen.android.uitl.GsonUtil
import com.brarofen.publish.utils.mmkv.MmkvCocosUtils
import com.brarofen.publish.utils.mmkv.key.MmkvCocosKey
import com.brarofen.unity.bean.ReturnResult
import com.brarofen.unity.bean.ScreenOrientation
import com.unity3d.player.IUnityPlayerLifecycleEvents
import com.unity3d.player.UnityPlayer
import com.unity3d.player.bridge.UnityBridgeHelper

import java.lang.ref.WeakReference

/**
 * 单进程玩法二次进入的产品流程状态机。
 *
 * 时序铁律：共享引擎 surface 重绑 → 游戏引擎 type64 → 业务路由/data → backType=30000。
 */
object UnitySingleProcessReentryHelper {

    /**
     * Delay before the onType64Timeout callback fires, unless type64 arrives or the gate closes
     * first.
     */
    private const val SEMI_BOOT_TYPE64_TIMEOUT_MS = 4_000L
    /**
     * Wait between unload and re-initialize in executeBrutalGameEntry.
     */
    private const val BRUTAL_UNLOAD_SETTLE_MS = 1_500L

    /** Unity 二段启动业务路由 */
    const val BACK_TYPE_UNITY_SECOND_START = 30000

    /**
     * Both delayed runnables are posted here, so they run on the main thread; the stored
     * references let the cancel methods remove them.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var semiBootType64TimeoutRunnable: Runnable? = null
    private var brutalEntrySettleRunnable: Runnable? = null

    /**
     * True while a second-start push is owed; it is cleared only by delivery, abortCurrentRoute or
     * the brutal entry path.
     */
    @Volatile
    private var pendingInitPush = false

    /** 预启预占已完成，等待 onResume 重绑完成后判定进游戏 */
    @Volatile
    private var semiBootAwaitingSecondStart = false

    /**
     * Set by onPreloadSemiBootHandoff; with semiBootAwaitingSecondStart it makes
     * isSemiBootGateActive true, which adds surface and type64 checks before delivery.
     */
    @Volatile
    private var semiBootHandoffActive = false

    /**
     * Set by deliverAfterEngineResume, and only while the gate is active.
     */
    @Volatile
    private var semiBootSurfaceReady = false

    /**
     * Set by onGameEngineType64Ready while the gate is active, or at handoff from
     * earlyType64PendingForSemiBoot; once true, the timeout runnable does nothing.
     */
    @Volatile
    private var semiBootType64Ready = false

    /** semiBoot 闸门开启前（pendingInitPush 已置位）已收到 type64，handoff 时直接视为 type64 就绪 */
    @Volatile
    private var earlyType64PendingForSemiBoot = false

    /**
     * Outside an active handoff, also drops any early type64 and resets the gate, so a fresh mark
     * starts clean; during a handoff the gate flags are kept.
     */
    fun markPendingInitPush(reason: String) {
        if (!UnityProcessMode.isSingleProcessEnabled()) return
        pendingInitPush = true
        UnityEngineLog.logPreloadSkip("secondStart.markPending.$reason")
        if (!semiBootHandoffActive) {
            earlyType64PendingForSemiBoot = false
            clearSemiBootGate()
        }
    }

    fun hasPendingInitPush(): Boolean = pendingInitPush

    /**
     * True if any route flag is set; semiBootSurfaceReady alone does not count.
     */
    fun hasUntrustedRecoveryState(): Boolean =
        pendingInitPush ||
            semiBootAwaitingSecondStart ||
            semiBootHandoffActive ||
            semiBootType64Ready ||
            earlyType64PendingForSemiBoot

    /**
     * Cancels both pending runnables and drops the pending push and all gate flags; reason is not
     * read.
     */
    fun abortCurrentRoute(@Suppress("UNUSED_PARAMETER") reason: String) {
        cancelBrutalEntryPending()
        pendingInitPush = false
        clearSemiBootGate()
    }

    /**
     * Opens the gate with surface and type64 not ready. If type64 already arrived while a push was
     * pending, it counts as ready here and engine boot is marked completed, so no timeout is
     * scheduled; otherwise onType64Timeout runs after 4000 ms unless cancelled.
     */
    fun onPreloadSemiBootHandoff(activity: Activity, onType64Timeout: (Activity) -> Unit) {
        if (!UnityProcessMode.isSingleProcessEnabled()) return
        semiBootHandoffActive = true
        semiBootAwaitingSecondStart = true
        semiBootSurfaceReady = false
        semiBootType64Ready = false
        if (earlyType64PendingForSemiBoot) {
            earlyType64PendingForSemiBoot = false
            semiBootType64Ready = true
            BrarofenUnityFramework.markEngineBootCompleted()
        }
        if (!semiBootType64Ready) {
            scheduleSemiBootType64Timeout(activity, onType64Timeout)
        }
    }

    /**
     * With single-process off, calls onReady at once. Otherwise it clears all route state,
     * detaches and unloads the engine view, then after 1500 ms re-initializes on the activity,
     * enables touch and opacity, and calls onReady. If the activity is finishing or gone by then,
     * onReady is never called.
     */
    fun executeBrutalGameEntry(
        activity: Activity,
        lifecycleEvents: IUnityPlayerLifecycleEvents,
        onReady: () -> Unit
    ) {
        if (!UnityProcessMode.isSingleProcessEnabled()) {
            onReady()
            return
        }
        // Removes any earlier settle runnable so two re-initializations are not queued.
        cancelBrutalEntryPending()
        onBrutalEntryAfterSemiBootTimeout()
        UnityEngineLog.logPreloadSkip("semiBoot.type64Timeout.brutalEntry")
        // 先把引擎 view 从父布局摘除，再 unload，等待一段时间后重新初始化引擎。
        val unityView = BrarofenUnityFramework.getPlayer()?.asView()
        (unityView as? UnityPlayer)?.let { player ->
            try {
                // Errors from detaching are swallowed so unload still runs.
                UnityViewHierarchyMutator.removeFromParent(player)
            } catch (_: Exception) { }
        }
        BrarofenUnityFramework.unload()
        // The delayed runnable holds the activity weakly.
        val activityRef = WeakReference(activity)
        val settle = Runnable {
            brutalEntrySettleRunnable = null
            val targetActivity = activityRef.get()?.takeIf { !it.isFinishing && !it.isDestroyed } ?: return@Runnable
            BrarofenUnityFramework.initialize(targetActivity, lifecycleEvents)
            BrarofenUnityFramework.getPlayer()?.setTouchEnabled(true)
            BrarofenUnityFramework.getPlayer()?.setOpaque(true)
            onReady()
        }
        brutalEntrySettleRunnable = settle
        mainHandler.postDelayed(settle, BRUTAL_UNLOAD_SETTLE_MS)
    }

    fun cancelBrutalEntryPending() {
        brutalEntrySettleRunnable?.let { mainHandler.removeCallbacks(it) }
        brutalEntrySettleRunnable = null
        cancelSemiBootType64Timeout()
    }

    /**
     * Marks the surface ready only while the gate is active, then tries delivery.
     */
    fun deliverAfterEngineResume(activity: Activity, trigger: String) {
        if (!UnityProcessMode.isSingleProcessEnabled()) return
        if (activity.isFinishing || activity.isDestroyed) return
        if (isSemiBootGateActive()) {
            semiBootSurfaceReady = true
        }
        tryDeliverUnitySecondStartIfReady(activity, trigger)
    }

    /**
     * Gate active: cancels the timeout and marks type64 and engine boot done. Gate closed but push
     * pending: records an early type64 for a later handoff. Neither: delivery is tried but returns
     * false, since nothing is pending.
     */
    fun onGameEngineType64Ready(activity: Activity, trigger: String) {
        if (!UnityProcessMode.isSingleProcessEnabled()) return
        if (activity.isFinishing || activity.isDestroyed) return
        when {
            isSemiBootGateActive() -> {
                cancelSemiBootType64Timeout()
                semiBootAwaitingSecondStart = true
                semiBootType64Ready = true
                BrarofenUnityFramework.markEngineBootCompleted()
            }
            pendingInitPush -> {
                earlyType64PendingForSemiBoot = true
                BrarofenUnityFramework.markEngineBootCompleted()
            }
        }
        tryDeliverUnitySecondStartIfReady(activity, trigger)
    }

    private fun onBrutalEntryAfterSemiBootTimeout() {
        cancelSemiBootType64Timeout()
        pendingInitPush = false
        clearSemiBootGate()
    }

    private fun cancelSemiBootType64Timeout() {
        semiBootType64TimeoutRunnable?.let { mainHandler.removeCallbacks(it) }
        semiBootType64TimeoutRunnable = null
    }

    /**
     * Sends at most once per pending mark: pendingInitPush and the gate are cleared before
     * sending, so a repeat call returns false. Example: gate active, surface ready, type64 missing
     * gives semiBoot.awaitType64 and nothing is sent.
     */
    private fun tryDeliverUnitySecondStartIfReady(
        activity: Activity,
        @Suppress("UNUSED_PARAMETER") trigger: String
    ): Boolean {
        if (!pendingInitPush) return false
        if (initPushSkipReason() != null) return false
        pendingInitPush = false
        cancelSemiBootType64Timeout()
        clearSemiBootGate()
        UnityBridgeHelper.main2Unity(buildSecondStartJson(activity))
        UnityEngineDiag.probeAfterSecondStart()
        return true
    }

    /**
     * Returns the first unmet condition in check order, or null when delivery may go ahead;
     * surface and type64 checks apply only with the gate active, while engine boot completion is
     * required in every case.
     */
    private fun initPushSkipReason(): String? {
        if (!UnityProcessMode.isSingleProcessEnabled()) return "singleProcess=false"
        if (!BrarofenUnityFramework.isInitialized()) return "engineNotInitialized"
        if (isSemiBootGateActive()) {
            if (!semiBootSurfaceReady) return "semiBoot.awaitSurface"
            if (!semiBootType64Ready) return "semiBoot.awaitType64"
        }
        if (!BrarofenUnityFramework.isEngineBootCompleted()) {
            return "engineBootNotCompleted"
        }
        return null
    }

    private fun isSemiBootGateActive(): Boolean =
        semiBootHandoffActive || semiBootAwaitingSecondStart

    /**
     * The runnable checks again when it fires and does nothing if the gate has closed, type64 is
     * ready, or the activity is finishing or gone.
     */
    private fun scheduleSemiBootType64Timeout(activity: Activity, onType64Timeout: (Activity) -> Unit) {
        cancelSemiBootType64Timeout()
        val activityRef = WeakReference(activity)
        val timeout = Runnable {
            semiBootType64TimeoutRunnable = null
            if (!isSemiBootGateActive() || semiBootType64Ready) return@Runnable
            val targetActivity = activityRef.get()?.takeIf { !it.isFinishing && !it.isDestroyed } ?: return@Runnable
            UnityEngineLog.logPreloadSkip("semiBoot.type64Timeout.${SEMI_BOOT_TYPE64_TIMEOUT_MS}ms")
            onType64Timeout(targetActivity)
        }
        semiBootType64TimeoutRunnable = timeout
        mainHandler.postDelayed(timeout, SEMI_BOOT_TYPE64_TIMEOUT_MS)
    }

    /**
     * Also cancels the type64 timeout, so closing the gate stops its callback.
     */
    private fun clearSemiBootGate() {
        cancelSemiBootType64Timeout()
        semiBootHandoffActive = false
        semiBootAwaitingSecondStart = false
        semiBootSurfaceReady = false
        semiBootType64Ready = false
        earlyType64PendingForSemiBoot = false
    }

    /**
     * Width and height come from the player's parent only when it is a UnityGameContainer, else 0;
     * orientation is 1 for landscape, else 0; gameid is -1 when not stored. Example: a 1080x2400
     * portrait container gives ScreenOrientation(1080, 2400, 0).
     */
    fun buildSecondStartJson(activity: Activity): String {
        val container = BrarofenUnityFramework.getPlayer()?.asView()?.parent as? UnityGameContainer
        val screenOrientation = ScreenOrientation(
            container?.width ?: 0,
            container?.height ?: 0,
            if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 1 else 0
        )
        val gameId = MmkvCocosUtils.getInstance().readInt(
            MmkvCocosKey.COCOSKEY_GAME_ID,
            -1
        )
        val result = ReturnResult().apply {
            backType = BACK_TYPE_UNITY_SECOND_START
            data = mapOf(
                "screenOrientation" to screenOrientation,
                "gameid" to gameId
            )
        }
        return GsonUtil.toJson(result)
    }
}
