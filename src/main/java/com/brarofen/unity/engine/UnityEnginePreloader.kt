/*
 * Warms up the Unity engine before any game by placing a 1x1 preload container in a live host
 * Activity, then waiting for a bridge message of type 64, after which the engine is kept with
 * rendering paused. preload queues boot and preload callbacks under a lock and posts
 * startPreloadWithContainer to the main thread. onEngineNativeBootReady releases the boot
 * callbacks, and the type-64 listener moves the state to COMPLETED and releases the preload
 * callbacks. While warming, hosts may change: onPreloadAttachHostAvailable starts a deferred
 * preload or migrates the container. handoffToContainer gives the engine to a game container, and
 * abortCurrentPreloadRoute resets every flag and fails all waiting callbacks.
 */
package com.brarofen.unity.engine

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import com.brarofen.android.base.AppManager
import com.brarofen.unity.UnityRoomMainHelper
import com.unity3d.player.IUnityPlayerLifecycleEvents
import com.unity3d.player.bridge.UnityBridgeHelper
import com.unity3d.player.bridge.UnityDataListener

/**
 * 引擎层预热（Unity 框架自己管理）。
 * 业务层只需要调 [preload]，其余生命周期由框架处理。
 *
 * 这里预热的是 Unity 引擎初始化本身（不是某个具体游戏）；归属「引擎日志」。
 */
object UnityEnginePreloader {
    /**
     * ID under which the type-64 listener is added to the bridge; completion, handoff and both
     * abort paths remove it by this same ID.
     */
    private const val PRELOAD_LISTENER_ID = 99

    /**
     * Container, view and callback work is posted here because it touches views owned by the main
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Guards the state flags and both pending callback lists; callback lists are copied and
     * cleared under it before running.
     */
    private val lock = Any()

    /**
     * Moves IDLE -> PRELOADING in preload, -> COMPLETED on type 64 or game entry, and back to IDLE
     * on handoff or abort.
     */
    @JvmStatic
    @Volatile
    private var preloadState: PreloadState = PreloadState.IDLE

    @JvmStatic
    fun isPreloading(): Boolean = preloadState == PreloadState.PRELOADING

    /**
     * Also true while a game is starting before the full preload is done, as set by
     * markGameStarting.
     */
    @JvmStatic
    val isUnityStartingOrPreloading: Boolean
        get() = isPreloading() || gameStarting

    @JvmStatic
    fun isPreloadCompleted(): Boolean = isFullPreloadCompleted()

    @Volatile
    private var gameStarting: Boolean = false

    @Volatile
    private var engineNativeBootReady: Boolean = false

    @Volatile
    private var emptyScenePreloadReady: Boolean = false

    /**
     * Set only by a handoff that happens mid-preload; consumeSemiBootHandoff reads and clears it
     * once.
     */
    @Volatile
    private var semiBootHandoffPending: Boolean = false

    /**
     * Set by handoffToContainer; preload clears it again when the full preload never finished, so
     * a new warm-up can run.
     */
    @Volatile
    private var hasPreloadBeenConsumed: Boolean = false

    /** 已 consume 预热容器，但引擎原生启动尚未完成，不能当作「可跳过 preload」 */
    @JvmStatic
    fun hasConsumedPreloadBeforeNativeBoot(): Boolean =
        hasPreloadBeenConsumed && !isEngineNativeBootSatisfied()

    internal fun hasPreloadContainer(): Boolean = preloadContainer != null

    @Volatile
    private var preloadStartMs: Long = 0L

    /**
     * Callbacks waiting for a result; each is drained exactly once by notifyPendingCallbacks or
     * notifyPendingBootCallbacks.
     */
    private val pendingCallbacks = mutableListOf<PreloadResultCallback>()
    private val pendingBootCallbacks = mutableListOf<BootResultCallback>()

    /**
     * Container and host are set and cleared together; removePreloadContainerViewOnly clears both.
     */
    private var preloadContainer: UnityGameContainer? = null
    private var preloadHost: Activity? = null

    /**
     * Acts only while PRELOADING, so a late or repeated type 64 after completion, handoff or abort
     * is ignored.
     */
    private val preloadType64Listener = UnityDataListener { type, _ ->
        if (type == 64 && preloadState == PreloadState.PRELOADING) {
            UnityEngineLog.logPreloadType64()
            notifyPreloadCompleted()
        }
    }

    @JvmStatic
    @JvmOverloads
    fun preload(
        activity: Activity? = null,
        bootCallback: BootResultCallback? = null,
        callback: PreloadResultCallback? = null,
    ) {
        // Checks run in order: no single-process mode fails both callbacks, then an already
        // consumed and complete preload succeeds at once.
        if (!UnityProcessMode.isSingleProcessEnabled()) {
            UnityEngineLog.logPreloadSkip("singleProcess=false")
            UnityEngineLog.logEngineBootFailed("singleProcess=false")
            dispatchBootCallback(bootCallback, false)
            dispatchCallback(callback, false)
            return
        }
        if (hasPreloadBeenConsumed && isFullPreloadCompleted()) {
            UnityEngineLog.logPreloadSkip("consumed")
            dispatchBootCallback(bootCallback, true)
            dispatchCallback(callback, true)
            return
        }
        // Consumed but incomplete: the flag is cleared and control falls through so the warm-up
        // restarts instead of reporting success.
        if (hasPreloadBeenConsumed && !isFullPreloadCompleted()) {
            UnityEngineLog.logPreloadSkip("consumed.butPreloadIncomplete")
            hasPreloadBeenConsumed = false
        }
        if (isFullPreloadCompleted()) {
            UnityEngineLog.logPreloadSkip("preloadAlreadyCompleted")
            dispatchBootCallback(bootCallback, true)
            dispatchCallback(callback, true)
            return
        }

        // A finishing or destroyed Activity counts as none; startPreloadWithContainer then
        // searches for a host itself.
        val target = activity?.takeIf { !it.isFinishing && !it.isDestroyed }
        if (target != null &&
            UnityRuntimeCompat.isUnityGameTaskAlive(
                target,
            )
        ) {
            UnityEngineLog.logPreloadSkip("inGame")
            UnityEngineLog.logEngineBootFailed("inGame")
            dispatchBootCallback(bootCallback, false)
            dispatchCallback(callback, false)
            return
        }

        // Callbacks are queued before the state switch, so an already running preload delivers to
        // them too; in PRELOADING no second start is posted.
        synchronized(lock) {
            bootCallback?.let { pendingBootCallbacks += it }
            callback?.let { pendingCallbacks += it }

            when (preloadState) {
                PreloadState.PRELOADING -> {
                    UnityEngineLog.logPreloadSkip("alreadyPreloading")
                    if (isEngineNativeBootSatisfied()) {
                        notifyPendingBootCallbacks(true)
                    }
                    return
                }
                PreloadState.COMPLETED -> {
                    if (isFullPreloadCompleted()) {
                        UnityEngineLog.logPreloadSkip("alreadyCompleted")
                        notifyPendingBootCallbacks(true)
                        notifyPendingCallbacks(true)
                        return
                    }
                    // COMPLETED without full completion (for example the empty-scene flag is
                    // false) drops back to PRELOADING and starts again.
                    UnityEngineLog.logPreloadSkip("completedStateButEmptySceneNotReady")
                    preloadState = PreloadState.PRELOADING
                }
                PreloadState.IDLE -> preloadState = PreloadState.PRELOADING
            }
            // Native boot may already be done from an earlier run, so boot callbacks succeed now
            // while preload callbacks wait for type 64.
            if (isEngineNativeBootSatisfied()) {
                notifyPendingBootCallbacks(true)
            }
        }

        // Posted even with a null target; the start then resolves a host or waits for one.
        mainHandler.post { startPreloadWithContainer(target) }
    }

    /**
     * Sets the flag only when the full preload is not done, so isUnityStartingOrPreloading stays
     * false after a finished warm-up.
     */
    internal fun markGameStarting() {
        synchronized(lock) {
            if (!isFullPreloadCompleted()) {
                gameStarting = true
            }
        }
    }

    internal fun clearGameStarting() {
        gameStarting = false
    }

    /**
     * 取消当前 preload 链路，重置预热状态并通知所有等待中的回调失败。
     */
    fun abortCurrentPreloadRoute(reason: String) {
        // All flags reset under the lock first; the listener, container and callbacks are then
        // handled outside it.
        synchronized(lock) {
            preloadState = PreloadState.IDLE
            hasPreloadBeenConsumed = false
            semiBootHandoffPending = false
            engineNativeBootReady = false
            emptyScenePreloadReady = false
            gameStarting = false
        }
        UnityBridgeHelper.removeMainListener(PRELOAD_LISTENER_ID)
        removePreloadContainerViewOnly()
        notifyPendingBootCallbacks(false)
        notifyPendingCallbacks(false)
        UnityEngineLog.logPreloadSkip("abort.$reason")
    }

    /**
     * Idempotent: a second call returns early, so success is logged and boot callbacks are flushed
     * once.
     */
    internal fun onEngineNativeBootReady() {
        synchronized(lock) {
            if (engineNativeBootReady) return
            engineNativeBootReady = true
        }
        val elapsed = System.currentTimeMillis() - preloadStartMs
        UnityEngineLog.logEngineBootSuccess(elapsed)
        notifyPendingBootCallbacks(true)
    }

    /** 宿主 Activity 变为可 attach 时，启动预热或补迁移预热容器 */
    internal fun onPreloadAttachHostAvailable(activity: Activity) {
        // Acts only in single-process mode, while PRELOADING, with a valid host. With no container
        // this is the start deferred by deferAwaitHost, which transient hosts may not trigger;
        // with a container it is a migration.
        if (!UnityProcessMode.isSingleProcessEnabled() ||
            preloadState != PreloadState.PRELOADING ||
            !isValidPreloadHost(activity)
        ) {
            return
        }
        if (preloadContainer == null) {
            if (UnityAttachPolicy.isTransientPreloadHost(activity)) {
                UnityEngineLog.logPreloadSkip("deferTransientHost:${activity.javaClass.simpleName}")
                return
            }
            startPreloadWithContainer(activity)
            return
        }
        if (shouldDeferMigrateToTransientHost(activity)) return
        migratePreloadContainerTo(activity)
    }

    /**
     * The PRELOADING check and state flip under the lock make this run once per warm-up; view work
     * is posted to the main thread.
     */
    private fun notifyPreloadCompleted() {
        synchronized(lock) {
            if (preloadState != PreloadState.PRELOADING) return
            emptyScenePreloadReady = true
            preloadState = PreloadState.COMPLETED
            gameStarting = false
        }
        UnityBridgeHelper.removeMainListener(PRELOAD_LISTENER_ID)
        BrarofenUnityFramework.markEngineBootCompleted()

        mainHandler.post {
            // A handoff that ran before this post already released the container, so only the
            // current full-completion result is reported.
            if (hasPreloadBeenConsumed) {
                UnityEngineLog.logPreloadSkip("type64.alreadyConsumed")
                notifyPendingCallbacks(isFullPreloadCompleted())
                return@post
            }
            val host = preloadHost
            // A live host gets the engine reactivated on it; otherwise another host is searched
            // for.
            if (host != null && !host.isFinishing && !host.isDestroyed) {
                detachPreloadContainerKeepEngine(host)
            } else {
                finishPreloadWithoutLiveHost()
            }

            val elapsed = System.currentTimeMillis() - preloadStartMs
            UnityEngineLog.logPreloadBoot(elapsed)
            UnityGamePlayableMonitor.onPreloadComplete(elapsed)
            notifyPendingCallbacks(true)
        }
    }

    /**
     * 将预热引擎移交给游戏容器，返回移交时是否仍处于预热中。
     */
    internal fun handoffToContainer(): Boolean {
        // Marks the preload consumed; if still warming, records a semi-boot handoff and drops to
        // IDLE, so a late type 64 is ignored. Preload callbacks then get false after a mid-preload
        // handoff, because the state is no longer COMPLETED.
        val wasPreloading: Boolean
        synchronized(lock) {
            hasPreloadBeenConsumed = true
            wasPreloading = preloadState == PreloadState.PRELOADING
            if (wasPreloading) {
                semiBootHandoffPending = true
                UnityEngineLog.logPreloadHandoff()
                preloadState = PreloadState.IDLE
            }
        }
        UnityBridgeHelper.removeMainListener(PRELOAD_LISTENER_ID)
        releasePreloadContainerForHandoff()
        // A mid-preload handoff before engine boot completed asks the player to recover the
        // stalled handoff.
        if (wasPreloading && !BrarofenUnityFramework.isEngineBootCompleted()) {
            (BrarofenUnityFramework.getPlayer() as? BrarofenUnityPlayer)?.recoverStalledPreloadHandoff()
        }
        flushBootCallbacksOnTerminalEvent("handoff")
        notifyPendingCallbacks(isFullPreloadCompleted())
        return wasPreloading
    }

    /**
     * Returns true at most once per recorded handoff.
     */
    internal fun consumeSemiBootHandoff(): Boolean {
        synchronized(lock) {
            if (!semiBootHandoffPending) return false
            semiBootHandoffPending = false
            return true
        }
    }

    /**
     * Entering a game sets all three conditions of isFullPreloadCompleted at once, so later
     * preload calls are skipped as completed.
     */
    internal fun markPreloadCompletedByGameEntered() {
        synchronized(lock) {
            engineNativeBootReady = true
            emptyScenePreloadReady = true
            preloadState = PreloadState.COMPLETED
            gameStarting = false
        }
        BrarofenUnityFramework.markEngineBootCompleted()
    }

    /**
     * No-op without a container, for the same host, or for an invalid host; rendering is paused
     * before reparenting, and both activities are guarded.
     */
    internal fun migratePreloadContainerTo(newActivity: Activity) {
        val container = preloadContainer ?: return
        if (preloadHost === newActivity || !isValidPreloadHost(newActivity)) return
        // Decor view first, content view as fallback; if neither exists, nothing moves.
        val root = newActivity.window?.decorView as? ViewGroup
            ?: newActivity.findViewById<ViewGroup>(android.R.id.content) ?: return
        if (!BrarofenUnityFramework.isRenderingPaused()) {
            BrarofenUnityFramework.pauseForPreloadReparent("preload.migrate.beforeReparent")
        }
        UnityCoordinatorLayoutGuard.protectActivity(newActivity)
        preloadHost?.let(UnityCoordinatorLayoutGuard::protectActivity)
        UnityViewHierarchyMutator.move(
            container,
            root,
            FrameLayout.LayoutParams(1, 1),
            -1,
            false,
        )
        // The host and the player's current Activity are updated before the container resumes on
        // the new host.
        preloadHost = newActivity
        BrarofenUnityFramework.getPlayer()?.refreshCurrentActivity(newActivity)
        UnityEngineLog.logPreloadReparentContinued(newActivity)
        container.onHostResume(newActivity)
    }

    /**
     * If the state left PRELOADING before this posted call ran, it does nothing; an existing
     * container is only migrated.
     */
    private fun startPreloadWithContainer(preferredHost: Activity?) {
        if (!UnityProcessMode.isSingleProcessEnabled()) {
            abortPreload("singleProcess=false")
            return
        }
        synchronized(lock) {
            if (preloadState != PreloadState.PRELOADING) return
            if (preloadContainer != null) {
                resolveLiveAttachHost(preferredHost)?.let(::migratePreloadContainerTo)
                return
            }
        }

        // With no startable host the state stays PRELOADING and the start waits for
        // onPreloadAttachHostAvailable.
        val hostActivity = resolveLiveAttachHost(preferredHost) ?: run {
            UnityEngineLog.logPreloadSkip("deferAwaitHost")
            return
        }

        if (UnityRuntimeCompat.isUnityGameTaskAlive(hostActivity)) {
            abortPreload("inGame")
            return
        }

        // Bridges and the type-64 listener are registered before the player is prepared below, so
        // that player's message has a listener.
        UnityRuntimeCompat.ensureMainUnityListenerRegistered()
        UnitySingleProcessBridge.install()
        UnityRoomMainHelper.register()
        UnityBridgeHelper.addMainListener(PRELOAD_LISTENER_ID, preloadType64Listener)

        // Base time for the elapsed values logged on native boot and on preload completion.
        preloadStartMs = System.currentTimeMillis()
        UnityEngineLog.logPreloadStart()

        val root = (hostActivity.window.decorView as? ViewGroup)
            ?: hostActivity.findViewById<ViewGroup>(android.R.id.content)

        // A 1x1 size keeps the container in the hierarchy while it occupies a single pixel.
        val container = UnityGameContainer(hostActivity).apply {
            preloadMode = true
            layoutParams = FrameLayout.LayoutParams(1, 1)
        }
        UnityViewHierarchyMutator.move(
            container,
            root,
            FrameLayout.LayoutParams(1, 1),
            -1,
            false,
        )
        preloadContainer = container
        preloadHost = hostActivity

        container.preparePlayerForPreload(hostActivity, preloadLifecycleEvents)
        container.onHostResume(hostActivity)
    }

    /**
     * Order tried: preferred if startable, top-most stable preferred host in the stack, the top
     * Activity, a keep-alive fallback of a finishing preferred host, then any startable host from
     * the top down.
     */
    private fun resolveLiveAttachHost(preferred: Activity?, forStart: Boolean = true): Activity? {
        if (isStartablePreloadHost(preferred, forStart)) {
            return preferred
        }
        // Snapshot of the Activity list taken while holding the manager's monitor, then searched
        // from the newest entry.
        val stack = synchronized(AppManager.getAppManager()) {
            AppManager.getAppManager().activityList.toList()
        }
        stack.asReversed().firstOrNull { activity ->
            isValidPreloadHost(activity) &&
                UnityAttachPolicy.isPreferredStablePreloadHost(activity)
        }?.let { return it }
        AppManager.getAppManager()?.topActivity?.let { top ->
            if (isStartablePreloadHost(top, forStart)) return top
        }
        // 首选宿主正在退出时，尝试其保活兜底 Activity
        preferred?.takeIf { it.isFinishing || it.isDestroyed }?.let { fromPreferred ->
            UnityHostExitSafeguard.findFallbackKeepAliveActivity(fromPreferred)?.let { fallback ->
                if (isStartablePreloadHost(fallback, forStart)) {
                    return fallback
                }
            }
        }
        return stack.asReversed().firstOrNull { isStartablePreloadHost(it, forStart) }
    }

    /** 真正启动引擎时排除临时宿主 */
    private fun isStartablePreloadHost(activity: Activity?, forStart: Boolean): Boolean {
        if (!isValidPreloadHost(activity)) return false
        // isValidPreloadHost already rejected null, so the non-null assertion holds here.
        if (forStart && UnityAttachPolicy.isTransientPreloadHost(activity!!)) {
            return false
        }
        return true
    }

    /** 当前宿主仍存活时，临时宿主不接管已存在的预热容器 */
    private fun shouldDeferMigrateToTransientHost(target: Activity): Boolean {
        // A transient target defers only while the current host is alive; no host, or a finishing
        // one, lets migration go ahead.
        if (!UnityAttachPolicy.isTransientPreloadHost(target)) return false
        val current = preloadHost ?: return false
        if (current.isFinishing || current.isDestroyed) return false
        UnityEngineLog.logPreloadSkip("deferMigrateToTransient:${target.javaClass.simpleName}")
        return true
    }

    /**
     * Rejects null, hosts the attach policy refuses, and activities whose Unity game task is
     * alive.
     */
    private fun isValidPreloadHost(activity: Activity?): Boolean {
        if (activity == null) return false
        if (!UnityAttachPolicy.shouldHostPreloadContainer(activity)) return false
        if (UnityRuntimeCompat.isUnityGameTaskAlive(activity)) return false
        return true
    }

    private val preloadLifecycleEvents = object : IUnityPlayerLifecycleEvents {
        override fun onUnityPlayerUnloaded() {}
        override fun onUnityPlayerQuitted() {}
    }

    /**
     * 移除预热容器但保留引擎运行：暂停渲染后重新激活到宿主。
     */
    private fun detachPreloadContainerKeepEngine(host: Activity) {
        // The player view is taken out of the container first, so removing the container leaves
        // the player view for reactivation.
        val container = preloadContainer ?: return
        BrarofenUnityFramework.getPlayer()?.asView()?.let { view ->
            if (view.parent === container) {
                container.removeView(view)
            }
        }
        removePreloadContainerViewOnly()
        BrarofenUnityFramework.pauseForRendering("preload.completed")
        if (!host.isFinishing && !host.isDestroyed) {
            BrarofenUnityFramework.active(host, true, false)
        }
    }

    private fun finishPreloadWithoutLiveHost() {
        removePreloadContainerViewOnly()
        BrarofenUnityFramework.pauseForRendering("preload.completed")
        // Without a live host the engine stays paused unless some other host is found.
        resolveLiveAttachHost(null)?.let { BrarofenUnityFramework.active(it, true, false) }
    }

    /**
     * Same view detach as on completion, but without pausing or reactivation; the game container
     * takes the player view.
     */
    private fun releasePreloadContainerForHandoff() {
        val container = preloadContainer ?: return
        BrarofenUnityFramework.getPlayer()?.asView()?.let { view ->
            if (view.parent === container) {
                container.removeView(view)
            }
        }
        removePreloadContainerViewOnly()
    }

    /**
     * Clears both fields even when no container exists.
     */
    private fun removePreloadContainerViewOnly() {
        preloadContainer?.let { container ->
            UnityViewHierarchyMutator.removeFromParent(container, false)
        }
        preloadContainer = null
        preloadHost = null
    }

    /**
     * Unlike abortCurrentPreloadRoute, keeps the consumed, native-boot and game-starting flags and
     * leaves a COMPLETED state as is.
     */
    private fun abortPreload(reason: String) {
        UnityEngineLog.logPreloadSkip(reason)
        UnityEngineLog.logEngineBootFailed(reason)
        synchronized(lock) {
            if (preloadState == PreloadState.PRELOADING) {
                preloadState = PreloadState.IDLE
            }
            emptyScenePreloadReady = false
        }
        UnityBridgeHelper.removeMainListener(PRELOAD_LISTENER_ID)
        removePreloadContainerViewOnly()
        notifyPendingBootCallbacks(false)
        notifyPendingCallbacks(false)
    }

    /**
     * Either the local flag or the framework's own boot flag counts as booted.
     */
    private fun isEngineNativeBootSatisfied(): Boolean =
        engineNativeBootReady || BrarofenUnityFramework.isEngineBootCompleted()

    /**
     * All three must hold: native boot done and COMPLETED but emptyScenePreloadReady false gives
     * false, which makes preload restart.
     */
    private fun isFullPreloadCompleted(): Boolean =
        isEngineNativeBootSatisfied() && emptyScenePreloadReady && preloadState == PreloadState.COMPLETED

    /**
     * Boot callbacks get true if the engine booted by now; otherwise the failure is logged with
     * the reason and they get false.
     */
    private fun flushBootCallbacksOnTerminalEvent(reason: String) {
        if (isEngineNativeBootSatisfied()) {
            notifyPendingBootCallbacks(true)
        } else {
            UnityEngineLog.logEngineBootFailed(reason)
            notifyPendingBootCallbacks(false)
        }
    }

    /**
     * Direct callbacks skip the queue; a throwing callback is logged and swallowed.
     */
    private fun dispatchBootCallback(callback: BootResultCallback?, bootCompleted: Boolean) {
        val cb = callback ?: return
        runOnMain {
            try {
                cb.onResult(bootCompleted)
            } catch (e: Throwable) {
                UnityEngineLog.logPreloadSkip("bootCallbackError:${e.javaClass.simpleName}")
            }
        }
    }

    /**
     * The list is copied and cleared under the lock so each callback runs once; one throwing
     * callback does not stop the rest.
     */
    private fun notifyPendingBootCallbacks(bootCompleted: Boolean) {
        val list = synchronized(lock) {
            if (pendingBootCallbacks.isEmpty()) return
            pendingBootCallbacks.toList().also { pendingBootCallbacks.clear() }
        }
        runOnMain {
            list.forEach { cb ->
                try {
                    cb.onResult(bootCompleted)
                } catch (e: Throwable) {
                    UnityEngineLog.logPreloadSkip("bootCallbackError:${e.javaClass.simpleName}")
                }
            }
        }
    }

    private fun dispatchCallback(callback: PreloadResultCallback?, bootCompleted: Boolean) {
        val cb = callback ?: return
        runOnMain {
            try {
                cb.onResult(bootCompleted)
            } catch (e: Throwable) {
                UnityEngineLog.logPreloadSkip("callbackError:${e.javaClass.simpleName}")
            }
        }
    }

    private fun notifyPendingCallbacks(bootCompleted: Boolean) {
        val list = synchronized(lock) {
            if (pendingCallbacks.isEmpty()) return
            pendingCallbacks.toList().also { pendingCallbacks.clear() }
        }
        runOnMain {
            list.forEach { cb ->
                try {
                    cb.onResult(bootCompleted)
                } catch (e: Throwable) {
                    UnityEngineLog.logPreloadSkip("callbackError:${e.javaClass.simpleName}")
                }
            }
        }
    }

    /**
     * Runs inline on the main thread, so callbacks may run synchronously inside the caller,
     * including inside preload's locked block.
     */
    private fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post { block() }
        }
    }

    enum class PreloadState { IDLE, PRELOADING, COMPLETED }

    /** 业务回调签名：(bootCompleted=true) == "引擎启动成功" */
    fun interface BootResultCallback {
        fun onResult(bootCompleted: Boolean)
    }

    /**
     * Receives true after type 64 or on the completed skip paths, and the full-completion result
     * after a handoff.
     */
    fun interface PreloadResultCallback {
        fun onResult(bootCompleted: Boolean)
    }
}
