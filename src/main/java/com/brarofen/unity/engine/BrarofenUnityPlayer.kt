/*
 * A UnityPlayer subclass that lets one engine instance move between Activities, drives surface
 * resizing itself through reflective calls into UnityPlayer's private members, and guards startup.
 * Output goes to either a TextureView or the SDK's own GL view. A size change is passed through
 * updateGLDisplay and sendSurfaceChangedEvent, sent once at once and once more from the engine
 * thread queue. deliveredSurfaceW/H record the last delivered size so repeats are dropped, and
 * glRebindEpoch lets newer requests cancel queued rebind work. changeUnityView reparents the
 * player into a target Activity's decor view, full size or 1x1, then repoints Unity's activity,
 * context and lifecycle fields at that Activity.
 */
package com.brarofen.unity.engine

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.unity3d.player.IUnityPlayerLifecycleEvents
import com.unity3d.player.UnityPlayer
import com.unity3d.player.bridge.UnityBridgeLog
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * Implements IPlayerProxy by routing each call to this view; asView returns this, so callers get
 * the concrete player.
 */
class BrarofenUnityPlayer(context: Context, lifecycleEvents: IUnityPlayerLifecycleEvents) :
    UnityPlayer(context, lifecycleEvents), IPlayerProxy {

    // ========================================================================
    // 内部状态与反射缓存
    // ========================================================================
    private var textureView: BrarofenUnityTextureView? = null
    /**
     * Volatile because these flags are read or written inside blocks queued by
     * postRunnableByUnityMain, which may run on the engine thread, as well as on the main thread.
     */
    @Volatile
    private var useTextureView = false
    @Volatile
    private var onePixelMode = false

    /**
     * Last size known to have reached the engine, -1 until the first delivery. Written only when
     * the queued second sendSurfaceChangedEvent runs, or by markSurfaceDelivered, and compared in
     * notifyCurrentSurfaceGeometry and rebindSurfaceForConfigChange to skip repeats.
     */
    @Volatile
    private var deliveredSurfaceW = -1
    @Volatile
    private var deliveredSurfaceH = -1

    /** 递增以使排队的 rebindGlAfterResize 后置块失效 */
    @Volatile
    private var glRebindEpoch = 0

    /**
     * Bumping the counter makes any queued rebindGlAfterResize block see a different epoch and
     * take its stale path.
     */
    internal fun invalidatePendingGlRebind(reason: String) {
        glRebindEpoch++
    }

    // 内部反射缓存 - 强类型映射
    private val unityFieldCache = HashMap<String, Field>()
    /**
     * Resolved on first use and reused; stays null when the lookup throws, so the next call
     * retries.
     */
    private var updateGLDisplayMethod: Method? = null
    private var sendSurfaceChangedEventMethod: Method? = null

    // ========================================================================
    // 安全兜底
    // ========================================================================
    @Volatile private var unityMainThreadStarted = false
    /**
     * Restarts only if no preload is running, boot has not completed and no engine-thread block
     * has run yet; safeRestart checks the first two conditions again.
     */
    private val safeRestartRunnable = Runnable {
        if (!UnityEnginePreloader.isPreloading() &&
            !BrarofenUnityFramework.isEngineBootCompleted() &&
            !unityMainThreadStarted) {
            safeRestart()
        }
    }

    companion object {
        private const val SAFE_RESTART_DELAY_MS = 5000L
    }

    // ========================================================================
    // 初始化与启动
    // ========================================================================
    init {
        // When built with an Activity, the static currentActivity and the private mContext are
        // pointed at it straight away.
        if (context is Activity) {
            UnityPlayer.currentActivity = context
            refreshUnityContext(context)
        }
        // The timer is armed before the probe block is queued. If queueGLThreadEvent cannot be
        // reached, the probe falls back to a main-thread post and still cancels the timer.
        postDelayed(safeRestartRunnable, SAFE_RESTART_DELAY_MS)
        postRunnableByUnityMain {
            unityMainThreadStarted = true
            removeCallbacks(safeRestartRunnable)
        }
    }

    val isUsingTextureView: Boolean get() = useTextureView
    val unityTextureView: TextureView? get() = textureView

    // ========================================================================
    // 渲染视图绑定 (底层视图管理)
    // ========================================================================
    fun changeRenderView(useTextureView: Boolean) {
        // Both candidate render views are detached before the chosen one is attached, so only one
        // is a child at a time; indexOfChild gives -1 for a non-child, and removal is skipped
        // then.
        try {
            textureView?.let { indexOfChild(it).takeIf { i -> i != -1 }?.let { i -> removeViewAt(i) } }
            // mGlView is internal in SDK; keep reflection
            val glView = reflectField("mGlView") as? View
            glView?.let { indexOfChild(it).takeIf { i -> i != -1 }?.let { i -> removeViewAt(i) } }

            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            if (useTextureView) {
                // The TextureView is created once and reused on later switches.
                if (textureView == null) textureView = BrarofenUnityTextureView(context)
                addView(textureView, params)
                this.useTextureView = true
                UnityEngineLog.logSurfaceSizeChanged("changeRenderView.texture", 0, 0)
            } else {
                // If mGlView cannot be read, no view is re-added on the surface path, yet the flag
                // is still cleared.
                if (glView != null) addView(glView, params)
                this.useTextureView = false
                UnityEngineLog.logSurfaceSizeChanged("changeRenderView.surface", 0, 0)
            }
        } catch (e: Exception) {
        }
    }

    // ========================================================================
    // 渲染管线显式驱动 (Pipeline Driver)
    // ========================================================================
    fun updateGLDisplay(index: Int, surface: Surface?) {
        // Calls UnityPlayer's private updateGLDisplay(int, Surface) through the cached Method; any
        // failure is logged with the exception class name and swallowed.
        try {
            if (updateGLDisplayMethod == null) {
                updateGLDisplayMethod = UnityPlayer::class.java.getDeclaredMethod(
                    "updateGLDisplay",
                    Int::class.javaPrimitiveType,
                    Surface::class.java
                )
                updateGLDisplayMethod?.isAccessible = true
            }
            updateGLDisplayMethod?.invoke(this, index, surface)
        } catch (e: Exception) {
            UnityEngineLog.logSurfaceSizeChanged("updateGLDisplay.fail:${e.javaClass.simpleName}", 0, 0)
        }
    }

    /**
     * Returns true when the private method ran without throwing, false after logging; callers in
     * this class ignore the result.
     */
    fun sendSurfaceChangedEvent(): Boolean {
        return try {
            if (sendSurfaceChangedEventMethod == null) {
                sendSurfaceChangedEventMethod = UnityPlayer::class.java.getDeclaredMethod("sendSurfaceChangedEvent")
                sendSurfaceChangedEventMethod?.isAccessible = true
            }
            sendSurfaceChangedEventMethod?.invoke(this)
            true
        } catch (e: Exception) {
            UnityEngineLog.logSurfaceSizeChanged("sendSurfaceChanged.fail:${e.javaClass.simpleName}", 0, 0)
            false
        }
    }

    /**
     * Hands the TextureView's current SurfaceTexture to the engine at the player's own size, and
     * only when the texture path is active and its SurfaceTexture exists. Sizes of 0 or 1 count as
     * not laid out, so a 1x1 one-pixel host is skipped.
     */
    fun notifyCurrentSurfaceGeometry(reason: String) {
        if (!useTextureView) return
        val texture = textureView ?: return
        val surfaceTexture = texture.surfaceTexture ?: return
        val w = width
        val h = height
        if (w <= 1 || h <= 1) {
            UnityEngineLog.logSurfaceSizeChanged("notifySkip.$reason", w, h)
            return
        }
        // The delivered size is recorded only later, on the engine thread, so two quick calls at,
        // say, 1080x2340 before then both get through.
        if (w == deliveredSurfaceW && h == deliveredSurfaceH) {
            UnityEngineLog.logSurfaceSizeChanged("notifyDedup.$reason", w, h)
            return
        }
        // Each call wraps the SurfaceTexture in a new Surface. The event is sent now and again
        // from the engine queue, and only the queued run records the size as delivered.
        updateGLDisplay(0, Surface(surfaceTexture))
        sendSurfaceChangedEvent()
        postRunnableByUnityMain {
            sendSurfaceChangedEvent()
            deliveredSurfaceW = w
            deliveredSurfaceH = h
        }
        UnityEngineLog.logSurfaceSizeChanged("notify.$reason", w, h)
    }

    /**
     * A lighter path than rebindSurfaceForConfigChange: resizes the buffer and sends the event
     * twice, but skips updateGLDisplay and neither reads nor writes the delivered size.
     */
    fun notifySurfaceSizeChangedSoft(reason: String, targetW: Int = -1, targetH: Int = -1) {
        val (w, h) = resolveSurfaceNotifySize(targetW, targetH)
        if (w <= 1 || h <= 1) {
            UnityEngineLog.logSurfaceSizeChanged("notifySoftSkip.$reason", w, h)
            return
        }
        syncTextureBufferSize(w, h, reason)
        sendSurfaceChangedEvent()
        postRunnableByUnityMain { sendSurfaceChangedEvent() }
        UnityEngineLog.logSurfaceSizeChanged("notifySoft.$reason", w, h)
    }

    /**
     * setDefaultBufferSize fixes the producer's buffer size, so the engine renders at w x h even
     * while the view has another size; a no-op on the surface path or with a size of 1 or less.
     */
    fun syncTextureBufferSize(w: Int, h: Int, reason: String = "sync") {
        if (!useTextureView || w <= 1 || h <= 1) return
        val surfaceTexture = textureView?.surfaceTexture ?: return
        surfaceTexture.setDefaultBufferSize(w, h)
        UnityEngineLog.logSurfaceSizeChanged("notifySoft.buffer.$reason", w, h)
    }

    /**
     * Order of choice: explicit targets when both exceed 1; else layout params when both are
     * concrete and differ from the measured size; else the measured size. E.g. targets -1, lp
     * 1920x1080, measured 1080x1920 gives 1920x1080. MATCH_PARENT and WRAP_CONTENT are negative,
     * so they fall through.
     */
    private fun resolveSurfaceNotifySize(targetW: Int, targetH: Int): Pair<Int, Int> {
        if (targetW > 1 && targetH > 1) return targetW to targetH
        val lp = layoutParams
        val lpW = lp?.width ?: -1
        val lpH = lp?.height ?: -1
        if (lpW > 1 && lpH > 1 && (lpW != width || lpH != height)) {
            return lpW to lpH
        }
        return width to height
    }

    /**
     * Full rebind for a new size: sets the buffer, passes a fresh Surface to updateGLDisplay and
     * sends the event now and again from the engine queue. onSurfaceDelivered is posted back
     * through post after the size is recorded, or called at once on a dedup hit; it never runs on
     * the skip paths.
     */
    fun rebindSurfaceForConfigChange(
        targetW: Int,
        targetH: Int,
        reason: String,
        onSurfaceDelivered: ((Int, Int) -> Unit)? = null
    ) {
        if (!useTextureView) return
        val surfaceTexture = textureView?.surfaceTexture ?: return
        val (w, h) = resolveSurfaceNotifySize(targetW, targetH)
        if (w <= 1 || h <= 1) {
            UnityEngineLog.logSurfaceSizeChanged("rebindSkip.$reason", w, h)
            return
        }
        if (w == deliveredSurfaceW && h == deliveredSurfaceH) {
            UnityEngineLog.logSurfaceSizeChanged("rebindDedup.$reason", w, h)
            onSurfaceDelivered?.invoke(w, h)
            return
        }
        surfaceTexture.setDefaultBufferSize(w, h)
        updateGLDisplay(0, Surface(surfaceTexture))
        sendSurfaceChangedEvent()
        postRunnableByUnityMain {
            sendSurfaceChangedEvent()
            deliveredSurfaceW = w
            deliveredSurfaceH = h
            post {
                UnityBridgeLog.orientation(
                    "player.surfaceGeometryDelivered",
                    "reason=$reason surface=${w}x$h",
                )
                onSurfaceDelivered?.invoke(w, h)
            }
        }
        UnityEngineLog.logSurfaceSizeChanged("rebind.$reason", w, h)
        // Geometry is logged right away and again 300 ms later, after layout has had time to run.
        dumpRenderGeometry("rebind.$reason.now")
        postDelayed({ dumpRenderGeometry("rebind.$reason.delayed300") }, 300L)
    }

    /** 对比 Unity 游戏画布宽高 */
    fun dumpRenderGeometry(reason: String) {
        val w = width
        val h = height
        val lp = layoutParams
        val lpW = lp?.width ?: -1
        val lpH = lp?.height ?: -1
        val texW = textureView?.width ?: -1
        val texH = textureView?.height ?: -1
        // Each engine size tries the first field, then the second; -1 stands for a field that is
        // missing or not an Int.
        val natW = (reflectField("mNaturalGlesWidth") as? Int) ?: (reflectField("m_Width") as? Int) ?: -1
        val natH = (reflectField("mNaturalGlesHeight") as? Int) ?: (reflectField("m_Height") as? Int) ?: -1
        Log.i(
            "SingleUnityPlayer",
            "renderGeometry[$reason] player=${w}x$h lp=${lpW}x$lpH texture=${texW}x$texH " +
                "delivered=${deliveredSurfaceW}x$deliveredSurfaceH engineField=${natW}x$natH",
        )
    }

    /**
     * Lets callers record a size delivered by other means so later calls dedup against it; a size
     * of 1 or less leaves the old record.
     */
    fun markSurfaceDelivered(w: Int, h: Int) {
        if (w > 1 && h > 1) {
            deliveredSurfaceW = w
            deliveredSurfaceH = h
        }
    }

    /**
     * Back to -1, so the next notify or rebind is never treated as a repeat.
     */
    fun resetSurfaceGeometryDedup() {
        deliveredSurfaceW = -1
        deliveredSurfaceH = -1
    }

    // ========================================================================
    // 反射缓存词法作用域 (Reflection Encapsulation)
    // ========================================================================
    private fun reflectField(fieldName: String): Any? {
        // Returns null on any lookup or access failure, which callers treat as an absent value.
        return try {
            var field = unityFieldCache[fieldName]
            if (field == null) {
                field = UnityPlayer::class.java.getDeclaredField(fieldName)
                field.isAccessible = true
                unityFieldCache[fieldName] = field
            }
            field.get(this)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * In one-pixel mode, focus changes of the host window are not passed on to UnityPlayer.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        if (onePixelMode) return
        super.onWindowFocusChanged(hasWindowFocus)
    }

    /**
     * Snapshots system UI flags and bar colours, runs attach, then restores them at once and again
     * on the next decor message, covering changes applied during attach or posted by it. The
     * restore does nothing unless one-pixel mode is still on when it runs.
     */
    private fun preserveHostWindowUi(activity: Activity, attach: () -> Unit) {
        val window = activity.window
        val decor = window.decorView
        val visibility = decor.systemUiVisibility
        val statusBar = window.statusBarColor
        val navBar = window.navigationBarColor
        val restoreUi = Runnable {
            if (!onePixelMode) return@Runnable
            if (decor.systemUiVisibility != visibility) {
                decor.systemUiVisibility = visibility
            }
            if (window.statusBarColor != statusBar) {
                window.statusBarColor = statusBar
            }
            if (window.navigationBarColor != navBar) {
                window.navigationBarColor = navBar
            }
        }

        attach()
        restoreUi.run()
        decor.post(restoreUi)
    }

    /**
     * Sets only the flag; unlike changeUnityView, it does not move the view.
     */
    internal fun applyOnePixelMode(enabled: Boolean) {
        onePixelMode = enabled
    }

    /**
     * While a preload runs in single-process mode, pause requests are dropped;
     * pauseBypassPreloadGuard pauses regardless.
     */
    override fun pause() {
        if (UnityProcessMode.isSingleProcessEnabled() && UnityEnginePreloader.isPreloading()) {
            UnityEngineLog.logPreloadSkip("pauseBlocked")
            return
        }
        pauseBypassPreloadGuard()
    }

    /** 绕过预热期间的 pause 拦截，直接暂停引擎 */
    internal fun pauseBypassPreloadGuard() {
        if (UnityProcessMode.isSingleProcessEnabled()) {
            UnityEngineLog.logEnginePause()
        }
        super.pause()
    }

    /** 引擎尚未启动完成时，先暂停再在 Unity 线程恢复 */
    internal fun recoverStalledPreloadHandoff() {
        // Does nothing once boot has completed; otherwise pauses past the preload guard and queues
        // resume through postRunnableByUnityMain. Any exception is swallowed.
        if (BrarofenUnityFramework.isEngineBootCompleted()) return
        try {
            pauseBypassPreloadGuard()
            postRunnableByUnityMain {
                resume()
            }
        } catch (e: Exception) {
        }
    }

    override fun resume() {
        if (UnityProcessMode.isSingleProcessEnabled()) {
            UnityEngineLog.logEngineResume()
        }
        super.resume()
    }

    override fun onViewAdded(child: View?) {
        if (child != null && child.parent != null && child.parent != this) {
            (child.parent as? ViewGroup)?.removeView(child)
        }
        super.onViewAdded(child)
    }

    /**
     * kill is overridden without calling super, so UnityPlayer's own kill never runs through this
     * player.
     */
    override fun kill() { /* 空实现：忽略 kill 请求 */ }

    // ========================================================================
    // IPlayerProxy Pure Routing Implementation
    // ========================================================================
    override fun asView(): BrarofenUnityPlayer = this

    override fun requestPlayerFocus() { requestFocus() }

    /**
     * Focus and clicks are switched together; the one-pixel host turns all three off.
     */
    override fun setTouchEnabled(enabled: Boolean) {
        isFocusable = enabled
        isFocusableInTouchMode = enabled
        isClickable = enabled
    }

    /**
     * With a TextureView its opacity is set; otherwise the player's alpha becomes 1 or 0, so a
     * non-opaque player is fully invisible.
     */
    override fun setOpaque(opaque: Boolean) {
        val tv = textureView
        if (tv != null) tv.isOpaque = opaque else alpha = if (opaque) 1.0f else 0.0f
    }

    /**
     * Lifecycle events are rebound only when the Activity implements the interface; otherwise the
     * previous listener stays.
     */
    override fun refreshCurrentActivity(activity: Activity) {
        UnityPlayer.currentActivity = activity
        refreshUnityContext(activity)
        refreshUnityActivity(activity)
        if (activity is IUnityPlayerLifecycleEvents) {
            refreshUnityLifecycleEvents(activity)
        }
    }

    /**
     * Moves the single player into the target Activity's decor view, full size or 1x1, and acts
     * only in single-process mode.
     */
    override fun changeUnityView(activity: Activity, isOnePixel: Boolean) {
        if (!UnityProcessMode.isSingleProcessEnabled()) return
        // Off the main thread, the call is reposted to the front of the main queue and re-entered
        // there after checking again that the Activity is alive.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            val proxy = this
            Handler(Looper.getMainLooper()).postAtFrontOfQueue {
                if (activity.isDestroyed) return@postAtFrontOfQueue
                proxy.changeUnityView(activity, isOnePixel)
            }
            return
        }
        if (activity.isDestroyed) return

        val player = asView()
        val parent = player.parent
        val oldParentName = parent?.javaClass?.simpleName ?: "无"
        UnityEngineLog.logUnityPlayerSizeCn(
            "换爹前",
            context as? Activity,
            player,
            "旧父节点=$oldParentName 目标=${activity.javaClass.simpleName} 一像素=$isOnePixel",
        )
        (parent as? UnityGameContainer)?.let { old ->
            val oldActivity = old.context as? Activity
            // A finishing or destroyed old host is only logged here; no capture takes place in
            // this method.
            val oldDead = oldActivity?.let { it.isFinishing || it.isDestroyed } ?: false
            val oldKey = Integer.toHexString(System.identityHashCode(old))
            Log.i(
                "UnityContainerFreeze",
                "changeUnityView.preCapture onePixel=$isOnePixel oldContainer=$oldKey " +
                    "oldHost=${oldActivity?.javaClass?.simpleName} skipFinishing=$oldDead " +
                    "target=${activity.javaClass.simpleName}"
            )
            if (oldDead) {
                Log.i(
                    "UnityContainerFreeze",
                    "changeUnityView.skipCapture cause=oldHostFinishing",
                )
            }
        } ?: Log.i(
            "UnityContainerFreeze",
            "changeUnityView.noContainerParent oldParent=$oldParentName onePixel=$isOnePixel",
        )

        // After boot, a switch to one pixel asks the framework to invalidate pending GL rebinds
        // before the move.
        if (isOnePixel && BrarofenUnityFramework.isEngineBootCompleted()) {
            BrarofenUnityFramework.invalidatePendingGlRebind("changeUnityView.onePixel")
        }
        // Set before the move, so preserveHostWindowUi's restore runs and window focus changes are
        // ignored during the reparent.
        onePixelMode = isOnePixel
        val decorRoot = activity.window.decorView as ViewGroup
        // 1x1 params keep the view attached at minimal size; full mode fills the decor view.
        val lp = FrameLayout.LayoutParams(
            if (isOnePixel) 1 else FrameLayout.LayoutParams.MATCH_PARENT,
            if (isOnePixel) 1 else FrameLayout.LayoutParams.MATCH_PARENT
        )

        try {
            if (isOnePixel) {
                // For a finishing target, the player is only detached, and the touch, opacity and
                // Activity refresh below are skipped.
                if (activity.isFinishing) {
                    UnityViewHierarchyMutator.removeFromParent(player, false)
                    Log.w(
                        "SingleUnityPlayer",
                        "changeUnityView skip addView: target finishing isOnePixel=$isOnePixel"
                    )
                    return
                }
                reparentOnePixelKeepAlive(activity, player, decorRoot, lp)
            } else {
                if (activity.isFinishing) {
                    UnityViewHierarchyMutator.removeFromParent(player, false)
                    Log.w(
                        "SingleUnityPlayer",
                        "changeUnityView skip addView: target finishing isOnePixel=$isOnePixel"
                    )
                    return
                }
                UnityViewHierarchyMutator.move(player, decorRoot, lp, -1, false)
            }
        } catch (e: Throwable) {
            // On failure the method returns before touch, opacity or Activity references are
            // refreshed, while onePixelMode already holds the new value.
            Log.e("SingleUnityPlayer", "changeUnityView failed isOnePixel=$isOnePixel", e)
            return
        }

        // Input and opacity follow the mode: the full-size view takes touches and is opaque, the
        // one-pixel view does neither.
        setTouchEnabled(!isOnePixel)
        setOpaque(!isOnePixel)
        refreshCurrentActivity(activity)
        UnityEngineLog.logReparentSuccess(activity)
        player.post {
            UnityEngineLog.logUnityPlayerSizeCn(
                "换爹成功后",
                activity,
                player,
                "新爹=${activity.javaClass.simpleName} 一像素=$isOnePixel",
            )
        }
    }

    /**
     * Guards the target Activity, the old parent's Activity and the old root view tree before the
     * move, then the target again after it, all inside the window-UI snapshot.
     */
    private fun reparentOnePixelKeepAlive(
        activity: Activity,
        playerView: View,
        decorRoot: ViewGroup,
        lp: FrameLayout.LayoutParams,
    ) {
        val oldParent = playerView.parent as? ViewGroup
        UnityCoordinatorLayoutGuard.protectActivity(activity)
        val dyingActivity = oldParent?.context as? Activity
        dyingActivity?.let { UnityCoordinatorLayoutGuard.protectActivity(it) }
        oldParent?.let { UnityCoordinatorLayoutGuard.protectTree(playerView.rootView) }
        preserveHostWindowUi(activity) {
            UnityViewHierarchyMutator.move(playerView, decorRoot, lp, -1, false)
            UnityCoordinatorLayoutGuard.protectActivity(activity)
        }
    }

    /**
     * 在 Unity 线程补一次 resume，再回主线程请求焦点；
     * 期间若有新的重绑请求（epoch 变化）则放弃本次。
     */
    override fun rebindGlAfterResize() {
        // Each call takes a new epoch, and any later call or invalidation makes it stale.
        // Staleness is checked on the engine thread before resume and on the main thread before
        // requestFocus; e.g. if epoch 4 is taken before block 3 runs, only 4 resumes. Every path
        // reports to onRenderingResumedAfterRebind.
        val epoch = ++glRebindEpoch
        postRunnableByUnityMain {
            if (epoch != glRebindEpoch) {
                Handler(Looper.getMainLooper()).post {
                    BrarofenUnityFramework.onRenderingResumedAfterRebind("glRebind.skip.stale.gl")
                }
                return@postRunnableByUnityMain
            }
            resume()
            Handler(Looper.getMainLooper()).post {
                if (epoch != glRebindEpoch) {
                    BrarofenUnityFramework.onRenderingResumedAfterRebind("glRebind.skip.stale.focus")
                    return@post
                }
                requestFocus()
                BrarofenUnityFramework.onRenderingResumedAfterRebind("glRebind.done")
            }
        }
    }

    /**
     * Has the same effect as the init probe block, for callers that already know the engine is up.
     */
    internal fun cancelSafeRestartTimer() {
        unityMainThreadStarted = true
        removeCallbacks(safeRestartRunnable)
    }

    /**
     * Pauses, removes the player and re-adds it at its old index with its old params, then resumes
     * through the engine queue and requests focus on the main thread. Without a parent, only the
     * pause and resume happen.
     */
    private fun safeRestart() {
        if (UnityEnginePreloader.isPreloading() || BrarofenUnityFramework.isEngineBootCompleted()) return
        try {
            pause()
            val oldParent = parent as? ViewGroup
            val oldLp = layoutParams
            val oldIndex = oldParent?.indexOfChild(this) ?: -1
            oldParent?.removeView(this)
            oldParent?.addView(this, oldIndex, oldLp)
            postRunnableByUnityMain {
                resume()
                Handler(Looper.getMainLooper()).post { requestFocus() }
            }
        } catch (e: Exception) {
        }
    }

    // ========================================================================
    // Internal Reflect Helpers
    // ========================================================================
    private fun refreshUnityContext(activity: Activity) {
        // Each refresh looks the field up again with no caching; a missing field or failed write
        // is ignored.
        try {
            val field = UnityPlayer::class.java.getDeclaredField("mContext")
            field.isAccessible = true
            field.set(this, activity)
        } catch (e: Exception) { }
    }

    private fun refreshUnityActivity(activity: Activity) {
        try {
            val field = UnityPlayer::class.java.getDeclaredField("mActivity")
            field.isAccessible = true
            field.set(this, activity)
        } catch (e: Exception) { }
    }

    private fun refreshUnityLifecycleEvents(events: IUnityPlayerLifecycleEvents) {
        try {
            val field = UnityPlayer::class.java.getDeclaredField("m_UnityPlayerLifecycleEvents")
            field.isAccessible = true
            field.set(this, events)
        } catch (e: Exception) { }
    }

    /**
     * Queues through the private queueGLThreadEvent, looked up on each call; if it cannot be found
     * or invoked, the block is posted to this view's main-thread queue and runs there instead.
     */
    private fun postRunnableByUnityMain(block: () -> Unit) {
        try {
            val method = UnityPlayer::class.java.getDeclaredMethod("queueGLThreadEvent", Runnable::class.java)
            method.isAccessible = true
            method.invoke(this, Runnable { block() })
        } catch (e: Exception) {
            post { block() }
        }
    }
}
