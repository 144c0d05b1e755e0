package com.brarofen.unity.engine

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import com.unity3d.player.IUnityPlayerLifecycleEvents
import com.unity3d.player.UnityPlayer
import com.unity3d.player.bridge.UnityBridgeLog

/**
 * 单进程 Unity 控制门面。
 *
 * 维护一个全局、单例的 [IPlayerProxy]（由 [UnityPlayerFactory] 构造），对外提供：
 *  - initialize：懒加载 Unity Player；
 *  - active：把 Unity View 挂到当前 Activity，自动判断小游戏容器/1×1 模式；
 *  - pause/resume/quit/unload：转给 Unity；
 *  - isEngineBootCompleted / markEngineBootCompleted：引擎是否已完成首次启动；
 *  - decorAttachCount：累计挂载次数，便于排查是否出现多余挂载。
 */
object BrarofenUnityFramework {

    /** 懒加载的存活 Unity Player 实例。 */
    private var unityPlayer: IPlayerProxy? = null

    /** 是否已完成 initialize。 */
    @Volatile
    private var isInitialize = false

    /** 引擎是否已完成首次启动。 */
    @Volatile
    private var engineBootCompleted: Boolean = false

    /** Only markEngineBootCompleted sets this and only reset() clears it. */
    fun isEngineBootCompleted(): Boolean = engineBootCompleted

    /** 当前是否已暂停 Unity 渲染（影响是否触发 resume）。 */
    @Volatile
    private var isUnityPaused = false

    /** Unity 是否已经初始化完毕。 */
    fun isInitialized(): Boolean = isInitialize && unityPlayer != null

    /** 对外暴露底层 Player 代理，供渲染/触点等进一步控制使用。 */
    fun getPlayer(): IPlayerProxy? = unityPlayer

    /** 当前是否已暂停 Unity 渲染。 */
    fun isRenderingPaused(): Boolean = isUnityPaused

    /** 累计调用 changeUnityView 挂载的次数，便于检测多余挂载。 */
    @Volatile
    var decorAttachCount: Int = 0
        /**
         * Counts real changeUnityView calls from active; reset() never clears it.
         */
        private set

    /** 主线程 Handler，用于把 Unity View 操作切到主线程。 */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** 保证 [initialize] 只执行一次的锁。 */
    private val initLock = Any()
    /**
     * 初始化 Unity（幂等）。
     *
     * 多次调用是安全的——第二次以后只会刷新 currentActivity 到最新的 [hostActivity]。
     * 第一次调用会：
     *  1. [UnityPlayerFactory.build] 构造 Player；
     *  2. 切换渲染 View、关闭触摸、设为不透明；
     *  3. [IPlayerProxy.refreshCurrentActivity] 并请求焦点。
     */
    @OptIn(UnityProcessModeBridge::class)
    fun initialize(hostActivity: Activity, lifecycleEvents: IUnityPlayerLifecycleEvents) {
        // In multi-process mode every entry point here is a no-op.
        if (!UnityProcessMode.isSingleProcessEnabled) {
            return
        }
        if (isInitialized()) {
            // 已初始化：只把 currentActivity 刷新到最新的 Activity
            unityPlayer?.refreshCurrentActivity(hostActivity)
            return
        }
        synchronized(initLock) {
            // Rechecked under the lock so racing callers build only one player; the outer check
            // only avoids locking.
            if (isInitialized()) {
                unityPlayer?.refreshCurrentActivity(hostActivity)
                return
            }
            unityPlayer = UnityPlayerFactory.build(hostActivity, lifecycleEvents)
            // isInitialized() also needs a non-null player, so both fields must be set for it to
            // read true.
            isInitialize = true
            (unityPlayer as? BrarofenUnityPlayer)?.changeRenderView(true)
            unityPlayer?.setTouchEnabled(false)
            unityPlayer?.setOpaque(true)
            unityPlayer?.refreshCurrentActivity(hostActivity)
            unityPlayer?.requestPlayerFocus()
        }
    }

    /** 标记引擎启动完成，仅执行一次（幂等）。 */
    fun markEngineBootCompleted() {
        // Returns early once set; reset() clears the flag so the next boot marks it again.
        if (isEngineBootCompleted()) return
        engineBootCompleted = true
        // 引擎启动已完成，撤销安全重启定时器
        val p = unityPlayer
        if (p is BrarofenUnityPlayer) p.cancelSafeRestartTimer()
    }

    /** 引擎首启：resume + 标记引擎启动完成。 */
    fun resumeForFirstBoot() {
        resume()
        markEngineBootCompleted()
    }

    internal fun resumeForPreload() {
        resume()
    }

    fun resumeForRendering(trigger: String) {
        resume()
    }

    internal fun onRenderingResumedAfterRebind(trigger: String = "glRebind.done") {
        // Only the flag changes here; resume() is not called. Re-entry delivery is skipped when
        // there is no current activity.
        isUnityPaused = false
        val activity = UnityPlayer.currentActivity ?: return
        UnitySingleProcessReentryHelper.deliverAfterEngineResume(activity, trigger)
    }

    /**
     * 暂停引擎渲染（等价于 pauseForRendering("legacy")）。
     */
    fun pause() {
        pauseForRendering("legacy")
    }

    fun pauseForRendering(trigger: String) {
        if (unityPlayer == null) return
        if (isUnityPaused) return
        // Skipped while preloading; pauseForPreloadReparent is the path that pauses during
        // preload.
        if (UnityEnginePreloader.isPreloading()) return
        pauseInternal(trigger, bypassPreloadGuard = false)
    }

    /** 预加载重挂 1×1 时主动暂停引擎，绕过 [UnityEnginePreloader.isPreloading] 的 skip 分支。 */
    internal fun pauseForPreloadReparent(trigger: String) {
        if (unityPlayer == null) return
        if (isUnityPaused) return
        pauseInternal(trigger, bypassPreloadGuard = true)
    }

    private fun pauseInternal(trigger: String, bypassPreloadGuard: Boolean) {
        try {
            UnityEngineLog.logEnginePause(trigger)
            val p = unityPlayer
            // The bypass exists only on BrarofenUnityPlayer; other proxies fall back to plain
            // pause().
            if (bypassPreloadGuard && p is BrarofenUnityPlayer) {
                p.pauseBypassPreloadGuard()
            } else {
                p?.pause()
            }
            // Reached only if the pause call did not throw, so a failed pause leaves the flag
            // false and a later call retries.
            isUnityPaused = true
        } catch (e: Exception) {
        }
    }

    /** 恢复引擎渲染（对称 [pause]）。 */
    fun resume() {
        if (unityPlayer == null) return
        unityPlayer?.resume()
        isUnityPaused = false
    }

    /** 外部手动 invalidate 一次 pending GL rebind（如目标 Activity 退出）。 */
    fun invalidatePendingGlRebind(reason: String) {
        (unityPlayer as? BrarofenUnityPlayer)?.invalidatePendingGlRebind(reason)
    }

    /** 向 Unity 侧发送桥接消息（[UnityPlayer.UnitySendMessage]，失败静默）。 */
    fun sendToGame(json: String) {
        if (!UnityProcessMode.isSingleProcessEnabled || !isInitialized()) {
            return
        }
        UnityBridgeLog.a2u("single-send", json)
        try {
            UnityPlayer.UnitySendMessage("Singleton_TW_SDKListener", "ReceviceNativeData", json)
        } catch (e: Exception) {
        }
    }

    /**
     * 把 Unity View 挂到当前 Activity。
     *
     * 流程：
     *  1. 非主线程自动 post 到主线程重试（Activity 已销毁时跳过）；
     *  2. 存在小游戏容器时只刷新 currentActivity；
     *  3. 预加载中交给 [UnityEnginePreloader.onPreloadAttachHostAvailable]；
     *  4. 调 [IPlayerProxy.changeUnityView] 以 1×1 或 full-screen 模式挂载（已是 1×1 时只刷新 Activity）；
     *  5. 1×1 模式下强制 1×1 布局；
     *  6. full-screen 且需要恢复时：引擎 paused 则 resume，否则请求 focus。
     */
    fun active(activity: Activity, isOnePixel: Boolean, resumeAfterAttach: Boolean = !isOnePixel) {
        if (!UnityProcessMode.isSingleProcessEnabled) {
            return
        }
        // View changes run on the main thread; the posted retry rechecks the activity because it
        // may finish before the message runs.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post {
                if (activity.isFinishing || activity.isDestroyed) return@post
                active(activity, isOnePixel, resumeAfterAttach)
            }
            return
        }

        // Inside a game container the view stays where it is; only the current activity is
        // updated.
        if (UnityAttachPolicy.hasUnityGameContainer(activity)) {
            if (!isInitialized() || unityPlayer == null) return
            unityPlayer?.refreshCurrentActivity(activity)
            return
        }

        // While preloading, the preloader decides placement, so nothing is attached or resumed
        // here.
        if (UnityEnginePreloader.isPreloading()) {
            UnityEnginePreloader.onPreloadAttachHostAvailable(activity)
            return
        }
        if (!UnityAttachPolicy.shouldAttachUnity(activity)) return

        if (!isInitialized()) return

        val player = unityPlayer ?: return
        val view = player.asView()

        val playerAlreadyInActivity = UnityAttachPolicy.isPlayerUnderActivity(activity)

        // Either the requested or the measured width being 1 counts as already placed;
        // layoutParams may be null before the first attach.
        val alreadyPlaced = view.layoutParams?.width == 1 || view.width == 1

        // Skipping the re-attach keeps decorAttachCount limited to real changeUnityView calls.
        if (playerAlreadyInActivity && isOnePixel && alreadyPlaced) {
            player.refreshCurrentActivity(activity)
        } else {
            player.changeUnityView(activity, isOnePixel)
            decorAttachCount++
        }

        if (isOnePixel) {
            enforceOnePixelLayout(player)
        }

        // 全屏且需要恢复时：引擎原本 paused 才 resume，否则请求 focus
        if (!isOnePixel && resumeAfterAttach) {
            // 1×1 attaches never get here, even when resumeAfterAttach is true.
            if (isUnityPaused) {
                resume()
            } else {
                player.requestPlayerFocus()
            }
        }
    }

    fun detachPlayerFromParent(reason: String) {
        if (!UnityProcessMode.isSingleProcessEnabled) return
        if (!isInitialized()) return
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The posted call reruns the mode and init checks on the main thread.
            mainHandler.post { detachPlayerFromParent(reason) }
            return
        }
        val view = unityPlayer?.asView() ?: return
        var parent = view.parent
        if (parent is ViewGroup){
            try {
                parent.removeView(view)
                Log.i("SingleUnityPlayer", "detachPlayerFromParent reason=$reason")
            } catch (t: Throwable) {
                // 吞掉异常，避免打断宿主
                Log.e("SingleUnityPlayer", "detachPlayerFromParent failed reason=$reason",t)
            }
        }
    }

    /**
     * 1×1 模式下的布局保护。
     *
     * 若 Unity View 尺寸不是 1×1，强制改到 1×1 并记录尺寸变化；
     * 无论是否改动，都对 [BrarofenUnityPlayer] 应用 1×1 模式。
     */
    private fun enforceOnePixelLayout(player: IPlayerProxy) {
        val view = player.asView()
        // 挂在 UnityGameContainer 是预期行为，不做处理
        if (view.parent is UnityGameContainer) return
        val lp = view.layoutParams
        // Already 1×1: skip the layout change and the size log, but still reapply one-pixel mode.
        if (lp != null && lp.width == 1 && lp.height == 1) {
            (player as? BrarofenUnityPlayer)?.applyOnePixelMode(true)
            return
        }
        // Existing params are changed in place to keep their type; FrameLayout params are only
        // used when none are set.
        val target = lp ?: FrameLayout.LayoutParams(1, 1)
        target.width = 1
        target.height = 1
        view.layoutParams = target
        (player as? BrarofenUnityPlayer)?.applyOnePixelMode(true)
        UnityEngineLog.logSurfaceSizeChanged("enforceOnePixel", 1, 1)
    }

    @OptIn(UnityProcessModeBridge::class)
    fun quit() {
        if (!UnityProcessMode.isSingleProcessEnabled) {
            return
        }
        (unityPlayer as? UnityPlayer)?.quit()
        reset()
    }

    /**
     * 卸载 Unity Player（调用 UnityPlayer.unload()），并清空框架级引用。
     */
    @OptIn(UnityProcessModeBridge::class)
    fun unload() {
        if (!UnityProcessMode.isSingleProcessEnabled) {
            return
        }
        (unityPlayer as? UnityPlayer)?.unload()
        reset()
    }

    /** 清空框架级静态状态，下次 [initialize] 会重新构造 Player。 */
    private fun reset() {
        // After this isInitialized() reads false, so the next initialize builds a new player.
        unityPlayer = null
        isInitialize = false
        engineBootCompleted = false
        isUnityPaused = false
    }
}
