/*
 * Runs a Unity player inside this app's own process, in a full-screen activity that passes
 * lifecycle, input, memory, focus and configuration callbacks to the player from
 * BrarofenUnityFramework. Each game session begins in onGameSessionStarting. It claims a load
 * generation from UnityContainerLoadRegistry, resets the loading UI and timers, and registers this
 * activity as the scene init data provider. onStart and onResume check that generation. When it
 * has gone stale they restart the session in restoring mode, so the room data cached from the last
 * build is handed back. Orientation state lives in three fields: the orientation Unity last asked
 * for, the locked orientation, and the one last reported to the game; portrait requests are
 * refused while Unity wants landscape.
 */
package com.brarofen.unity.engine

import android.content.ComponentCallbacks2
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Window
import android.view.WindowManager

import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentActivity

import com.brarofen.android.base.AppManager
import com.brarofen.android.entity.bus.BaseEvenTagBean
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.android.uitl.SystemUtil
import com.brarofen.android.uitl.apm.dot.ApmDotHelper
import com.brarofen.android.uitl.hideLoading
import com.brarofen.chatroom.R
import com.brarofen.chatroom.pop.UnityGameLoadingTipPop
import com.brarofen.unity.KeepUnityForegroundService
import com.brarofen.unity.UnityRoomProcessHelper
import com.brarofen.unity.bean.InitRoomData
import com.brarofen.unity.bean.OrientationResultData
import com.brarofen.unity.bean.ReturnResult
import com.brarofen.unity.bean.ScreenOrientation
import com.unity3d.player.IUnityPlayerLifecycleEvents
import com.unity3d.player.MultiWindowSupport
import com.unity3d.player.UnityPlayer
import com.unity3d.player.bridge.UnityBridgeLog

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import razerdp.basepopup.BasePopupSDK

/**
 * The class is open, so subclasses can supply another layout and hook in before the player is
 * prepared and before Unity lays out after a configuration change. As SceneInitDataProvider it
 * lets a restored session reuse the room data built earlier.
 */
open class UnityGameHostActivity : FragmentActivity(), IUnityPlayerLifecycleEvents,
    UnityRoomProcessHelper.SceneInitDataProvider {
    /**
     * Set to true only by the overlay callback through markGameEntered, and reset to false at each
     * session start; the loading timer and the popup's cancel handling both read it.
     */
    private var isGameEntered = false
    /**
     * Changed only by applyUnityOrientationRequest with lock true;
     * dispatchResumeOrientationToUnity reapplies it when the host comes back.
     */
    protected var lockedOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    /**
     * Written only when applyUnityOrientationRequest is called with fromUnity true. While it holds
     * a landscape value, every portrait request through either orientation entry point is dropped.
     */
    protected var lastUnityRequestedOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    /**
     * Holds the Configuration orientation last sent to the game. 0 matches neither landscape nor
     * portrait, so resetting it to 0 lets the next notification through.
     */
    protected var lastNotifiedOrientation: Int = 0
    private var networkWarningPop: UnityGameLoadingTipPop? = null
    /**
     * Token from UnityContainerLoadRegistry.claimLoad; reloadHostUnityIfStale passes it to
     * isStale.
     */
    private var hostLoadGeneration: Long = 0L
    /**
     * True only for sessions restarted by reloadHostUnityIfStale; provideCachedInitRoomData uses
     * it as its gate.
     */
    private var restoringSession: Boolean = false
    /**
     * Filled by onInitRoomDataBuilt and kept across session restarts; it is returned only while
     * restoringSession is true.
     */
    private var cachedInitRoomData: InitRoomData? = null
    /**
     * Only the loading timers are posted to this handler, so cancelAllTimers can clear it with a
     * null token without affecting other work.
     */
    private val loadingHandler = Handler(Looper.getMainLooper())

    protected open val layoutResId: Int
        get() = R.layout.activity_unity_game_host

    /**
     * The view is looked up on every read rather than cached, and it exists only after
     * setContentView; onDestroy therefore checks for the view directly before using this property.
     */
    private val unityContainer: UnityGameContainer
        get() = findViewById(R.id.unity_container)

    override fun onCreate(savedInstanceState: Bundle?) {
        // With single-process mode off, the activity closes at once without setting content.
        // super.onCreate still runs first, and finish goes through the override below, which runs
        // its exit preparation.
        if (!UnityProcessMode.isSingleProcessEnabled()) {
            super.onCreate(savedInstanceState)
            finish()
            return
        }
        UnityEngineLog.logProcessMode("进入UnityGameHostActivity", true)
        // Window features must be requested before content is added, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        SystemUtil.hideStatusBar(this)
        window.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        super.onCreate(savedInstanceState)
        setContentView(layoutResId)
        // Subclass hook that runs after the layout exists but before the container prepares the
        // player.
        beforePrepareUnityPlayer()

        // JSON that UnityRoomProcessHelper wants to send to the game is routed through
        // BrarofenUnityFramework.sendToGame.
        UnityRoomProcessHelper.nativeCallUnity = { json ->
            BrarofenUnityFramework.sendToGame(json)
        }
        // The weak reference is published before the session starts, so findLiveHost can return
        // this activity without scanning the activity list.
        activeHostRef = WeakReference(this)
        UnitySingleProcessBridge.bindHost(this)

        SystemUtil.hideStatusBar(this)
        // On devices without a navigation bar, the bar is made translucent and the status bar is
        // hidden again after that change.
        if (!SystemUtil.hasNav(this)) {
            SystemUtil.transNavigationBar(this)
            SystemUtil.hideStatusBar(this)
        }

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // The overlay must exist before onGameSessionStarting, because resetGameSessionUi calls
        // resetOverlaySession on the container.
        setupUnityOverlay()
        // The session starts before preparePlayer, so the load generation, the init data provider
        // and the pending init push are set up before the player loads.
        onGameSessionStarting("onCreate")
        unityContainer.preparePlayer(this@UnityGameHostActivity, this)
        hideNavigationBar()
        // The call is repeated from a runnable posted on the decor view, so it runs again after
        // the current startup work.
        window.decorView.post { hideNavigationBar() }

        ApmDotHelper.dotUserPath("游戏模块", "加入页面：单进程Unity游戏页")
    }

    private fun hideNavigationBar() {
        // The window controller is not touched once the activity is finishing or destroyed, since
        // a posted call can arrive late.
        if (isFinishing || isDestroyed) return
        // Drawing under the system bars and hiding the navigation bar with swipe-to-show behavior
        // gives the game the full screen, while a swipe still brings the bars back for a moment.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        SystemUtil.hideVirtualButton(this)
        SystemUtil.hideStatusBar(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // Only an intent carrying the "examine" extra restarts the session; any other intent just
        // replaces getIntent and is logged.
        if (!intent.hasExtra("examine")) {
            Log.i(
                "SingleUnityPlayer",
                "host.onNewIntent skipSessionRestart action=${intent.action} extras=${intent.extras?.keySet()}"
            )
            return
        }
        onGameSessionStarting("onNewIntent")
    }

    /**
     * Claims a new load generation for later isStale checks. restoringSession is set before
     * resetGameSessionUi because that method passes the flag to the container. The playable
     * monitor starts only when the container is not in preload mode.
     */
    private fun onGameSessionStarting(reason: String, restoring: Boolean = false) {
        hostLoadGeneration = UnityContainerLoadRegistry.claimLoad()
        restoringSession = restoring
        UnityRoomProcessHelper.sceneInitDataProvider = this
        resetGameSessionUi()
        UnitySingleProcessReentryHelper.markPendingInitPush(reason)
        if (!unityContainer.preloadMode) {
            UnityGamePlayableMonitor.onGameStart()
        }
    }

    /**
     * Returns true when it restarted the session; the caller then skips its usual resume step,
     * because onHostResume has already run. Example: onResume sees a stale generation, the session
     * restarts with restoring true, the container resumes, and onResume returns early.
     */
    private fun reloadHostUnityIfStale(trigger: String): Boolean {
        if (!UnityContainerLoadRegistry.isStale(hostLoadGeneration)) return false
        onGameSessionStarting("stale.$trigger", restoring = true)
        unityContainer.onHostResume(this)
        return true
    }

    /**
     * A fresh session returns null here, so the room data is built again and comes back through
     * onInitRoomDataBuilt. A restored session gets that cached copy.
     */
    override fun provideCachedInitRoomData(): InitRoomData? {
        return if (restoringSession) cachedInitRoomData else null
    }

    override fun onInitRoomDataBuilt(data: InitRoomData) {
        cachedInitRoomData = data
    }

    /**
     * Timers are cancelled first, so the previous session's 20-second warning cannot fire during
     * the new one. The loading indicator and any warning popup are cleared before the timers start
     * again.
     */
    private fun resetGameSessionUi() {
        cancelAllTimers()
        hideLoading()
        networkWarningPop?.dismiss()
        isGameEntered = false
        unityContainer.resetOverlaySession(restoringSession)
        startLoadingTimer()
    }

    /**
     * When the player unloads, the whole task moves to the background instead of the activity
     * finishing.
     */
    override fun onUnityPlayerUnloaded() {
        moveTaskToBack(true)
    }

    override fun onUnityPlayerQuitted() {}

    /**
     * In multi-window mode the activity stays visible while paused, so pausing the player waits
     * until onStop; onPause handles the single-window case.
     */
    override fun onStop() {
        super.onStop()
        if (MultiWindowSupport.isInMultiWindowMode(this)) {
            unityContainer.onHostPause(this)
        }
    }

    /**
     * Matches onStop. A stale generation is handled first, and otherwise the player resumes here
     * only in multi-window mode.
     */
    override fun onStart() {
        super.onStart()
        if (reloadHostUnityIfStale("onStart")) return
        if (MultiWindowSupport.isInMultiWindowMode(this)) {
            unityContainer.onHostResume(this)
        }
    }

    override fun onPause() {
        super.onPause()
        // The current multi-window state is saved before it is checked, so onResume can detect a
        // change to multi-window through isMultiWindowModeChangedToTrue.
        MultiWindowSupport.saveMultiWindowMode(this)
        if (MultiWindowSupport.isInMultiWindowMode(this)) return
        unityContainer.onHostPause(this)
    }

    override fun onResume() {
        super.onResume()
        if (reloadHostUnityIfStale("onResume")) {
            return
        }
        // The player resumes here outside multi-window mode, or when multi-window mode has just
        // turned on since the last save; in the other multi-window cases onStart has already
        // resumed it.
        val needResume = MultiWindowSupport.isInMultiWindowMode(this).not() ||
            MultiWindowSupport.isMultiWindowModeChangedToTrue(this)
        if (!needResume) {
            return
        }
        unityContainer.onHostResume(this)
    }

    /**
     * Initializes the popup SDK for this activity, then wires the overlay so its callback marks
     * the game as entered. The foreground service starts only when UnityRuntimeCompat asks for it.
     */
    private fun setupUnityOverlay() {
        BasePopupSDK.getInstance().init(this)
        unityContainer.setupOverlay(this) { markGameEntered() }
        if (UnityRuntimeCompat.useUnityForegroundService()) {
            KeepUnityForegroundService.startForegroundService(this)
        }
    }

    private fun startLoadingTimer() {
        loadingHandler.postDelayed({
            if (!isGameEntered) {
                isFinishing
            }
        }, 10_000)
        // If the game has not entered 20 seconds after the timers start, and the activity is still
        // alive, the network warning is shown.
        loadingHandler.postDelayed({
            if (!isGameEntered && !isFinishing) {
                showNetworkWarningDialog()
            }
        }, 20_000)
    }

    private fun showNetworkWarningDialog() {
        if (isFinishing) return
        // The warning is skipped while the quit recovery guard's restart dialog is showing, so the
        // two dialogs never stack.
        if (UnityEngineQuitRecoveryGuard.isRestartDialogShowing()) return
        hideLoading()
        networkWarningPop = UnityGameLoadingTipPop(this).apply {
            // The popup's cancel action goes to handleConfirmClick. Its confirm action dismisses
            // the popup and restarts the timers, so another warning can appear 20 seconds later.
            onCancelListener = this@UnityGameHostActivity::handleConfirmClick
        }
        networkWarningPop?.onConfirmListener = {
            hideLoading()
            networkWarningPop?.dismiss()
            startLoadingTimer()
        }
        networkWarningPop?.showPopupWindow()
    }

    /**
     * If the game entered while the popup was open, the popup is only dismissed; otherwise the
     * host closes.
     */
    private fun handleConfirmClick() {
        if (isGameEntered) {
            networkWarningPop?.dismiss()
        } else {
            networkWarningPop?.dismiss()
            finish()
        }
    }

    private fun cancelAllTimers() {
        loadingHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Called from the overlay callback. It hides the loading indicator, records the successful
     * load with UnityJoinGuard and clears the join-in-flight flag.
     */
    private fun markGameEntered() {
        hideLoading()
        isGameEntered = true
        UnityJoinGuard.markGameLoadedSuccessfully()
        UnityProcessMode.clearJoinInFlight("gameEntered")
    }

    /**
     * Callable from any thread, because the work runs on the UI thread. The action
     * "finishActivity" takes priority over methodType, stops the optional foreground service and
     * closes the host. Types 30001 and 30002 are reposted on EventBus with the raw JSON string.
     * 30003 parses the JSON and hands it to UnityRoomProcessHelper.dispatch with 16. Any other
     * type is ignored.
     */
    fun deliverMain2UnityActivityCallback(methodType: Int, action: String?, paramsJson: String?) {
        runOnUiThread {
            if ("finishActivity" == action) {
                if (UnityRuntimeCompat.useUnityForegroundService()) {
                    KeepUnityForegroundService.stopService()
                }
                finish()
                return@runOnUiThread
            }
            when (methodType) {
                30001 -> {
                    val event = BaseEvenTagBean(30001)
                    event.setMessageStr(paramsJson)
                    EventBus.getDefault().post(event)
                }

                30002 -> {
                    val event = BaseEvenTagBean(30002)
                    event.setMessageStr(paramsJson)
                    EventBus.getDefault().post(event)
                }

                30003 -> {
                    // Null or empty parameters are dropped; a parse failure is printed and dropped
                    // without closing the host.
                    if (paramsJson.isNullOrEmpty()) return@runOnUiThread
                    try {
                        val params = JSONObject(paramsJson)
                        UnityRoomProcessHelper.dispatch(this, 16, params)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            }
        }
    }

    /**
     * Off the main thread, the call is reposted to the front of the main queue and checks the
     * state again there. On the main thread, exit preparation runs only on the first call, while
     * the activity is not yet finishing. Each step catches its own failure so that super.finish
     * always runs.
     */
    override fun finish() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).postAtFrontOfQueue {
                if (!isFinishing && !isDestroyed) {
                    finish()
                }
            }
            return
        }
        if (!isFinishing) {
            try {
                UnityHostExitSafeguard.prepareHostExit(this)
            } catch (throwable: Throwable) {
                Log.e("SingleUnityPlayer", "prepareHostExit failed in finish()", throwable)
                try {
                    // If preparation fails, detaching the player from its parent is the fallback,
                    // and any error from that is ignored as well.
                    BrarofenUnityFramework.detachPlayerFromParent("finish.prepareFailed")
                } catch (ignored: Throwable) {
                    // ignore
                }
            }
            try {
                // When the route helper judges the current Unity route in need of recovery, it
                // returns to home and resets the route before the host exits.
                if (UnityRouteRecoveryHelper.shouldRecoverBeforeExit(this)) {
                    UnityRouteRecoveryHelper.recoverToHomeAndResetUnityRoute("route_untrusted_before_exit")
                }
            } catch (throwable: Throwable) {
                Log.e("SingleUnityPlayer", "route recover before exit failed", throwable)
            }
        }
        super.finish()
    }

    override fun onDestroy() {
        // A host closed in onCreate never set its content, so there is nothing to release.
        if (findViewById<UnityGameContainer>(R.id.unity_container) == null) {
            super.onDestroy()
            return
        }
        ApmDotHelper.dotUserPath("游戏模块", "离开页面：单进程Unity游戏页")
        // The join and game-starting flags are cleared before the container releases the player
        // and then the overlay.
        UnityProcessMode.clearJoinInFlight("hostDestroy")
        UnityEnginePreloader.clearGameStarting()
        unityContainer.onHostDestroy(this)
        unityContainer.releaseOverlay()

        cancelAllTimers()
        hideLoading()
        networkWarningPop?.dismiss()
        if (UnityRuntimeCompat.useUnityForegroundService()) {
            KeepUnityForegroundService.stopService()
        }
        // The shared references are cleared only if they still point at this activity, since a
        // newer host may already have replaced them.
        if (activeHostRef?.get() === this) {
            activeHostRef = null
        }
        if (UnityRoomProcessHelper.sceneInitDataProvider === this) {
            UnityRoomProcessHelper.sceneInitDataProvider = null
        }
        UnitySingleProcessBridge.unbindHost(this)

        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Forwarded only when a UnityPlayer is present.
        unityPlayer()?.lowMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Of all trim levels, only TRIM_MEMORY_RUNNING_CRITICAL reaches the player as a low-memory
        // signal.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            unityPlayer()?.lowMemory()
        }
    }

    /**
     * The base class commits the change first, then the player gets the new configuration, then
     * the subclass hook runs, and then the geometry coordinator refreshes the container with two
     * callbacks. The first callback locks landscape whenever the new configuration is landscape
     * and notifies the game. Portrait does not unlock. The second callback resets the dedupe value
     * so the current orientation is sent again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        commitConfigurationChangedBase(newConfig)
        unityPlayer()?.configurationChanged(newConfig)
        onConfigurationChangedBeforeUnityLayout()
        val player = BrarofenUnityFramework.getPlayer()
        UnityEngineLog.logUnityPlayerSizeCn(
            scene = "横竖屏切换",
            activity = this,
            playerView = player?.asView(),
            extra = "容器=${unityContainer.width}x${unityContainer.height}"
        )
        UnityGeometryRefreshCoordinator.refresh(
            unityContainer,
            UnityGeometryRefreshCoordinator.Mode.ORIENTATION_CHANGE,
            "host.onConfigurationChanged",
            {
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    applyUnityOrientationRequest(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, lock = true)
                    UnityBridgeLog.orientation(
                        "host.v4.autoLock",
                        "reason=onConfigurationChanged.landscape locked=$lockedOrientation"
                    )
                }
                notifyOrientationChangedIfNeeded(newConfig.orientation, layoutStable = true)
            },
            {
                // Zeroing the last notified value makes the next call send even if the orientation
                // matches the last one sent.
                lastNotifiedOrientation = 0
                notifyOrientationChangedIfNeeded(resources.configuration.orientation, layoutStable = true)
            }
        )
    }

    /**
     * Lets subclasses that override onConfigurationChanged reach FragmentActivity's version
     * without running this class's Unity handling.
     */
    protected fun commitConfigurationChangedBase(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    protected open fun beforePrepareUnityPlayer() = Unit

    protected open fun onConfigurationChangedBeforeUnityLayout() = Unit

    @JvmOverloads
    fun applyUnityOrientationRequest(requestedOrientation: Int, lock: Boolean, fromUnity: Boolean = false) {
        if (fromUnity) {
            lastUnityRequestedOrientation = requestedOrientation
        } else if (shouldBlockPortraitWhileUnityLandscape(requestedOrientation)) {
            logBlockedPortraitRequest("applyUnityOrientation", requestedOrientation)
            return
        }
        if (lock) lockedOrientation = requestedOrientation
        UnityBridgeLog.orientation(
            if (lock) "host.applyUnityOrientation.lock" else "host.applyUnityOrientation.switch",
            "target=$requestedOrientation(${orientationName(requestedOrientation)}) lock=$lock " +
                "prevRequested=${getRequestedOrientation()}(${orientationName(getRequestedOrientation())}) " +
                "config=${resources.configuration.orientation} caller=${orientationCaller()}"
        )
        setRequestedOrientation(requestedOrientation)
    }

    /**
     * Blocking here as well catches direct calls that bypass applyUnityOrientationRequest.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        if (shouldBlockPortraitWhileUnityLandscape(requestedOrientation)) {
            logBlockedPortraitRequest("setRequestedOrientation", requestedOrientation)
            return
        }
        super.setRequestedOrientation(requestedOrientation)
    }

    /**
     * Null when there is no player or it is not a UnityPlayer, so every forwarding call below does
     * nothing in that case.
     */
    protected fun unityPlayer(): UnityPlayer? = BrarofenUnityFramework.getPlayer() as? UnityPlayer

    /**
     * Only these four constants count as landscape. SENSOR, FULL_SENSOR and UNSPECIFIED are
     * neither landscape nor portrait, so they are never blocked.
     */
    protected fun isLandscapeOrientation(value: Int): Boolean {
        return value == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
            value == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE ||
            value == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE ||
            value == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
    }

    protected fun isPortraitOrientation(value: Int): Boolean {
        return value == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
            value == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT ||
            value == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT ||
            value == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
    }

    /**
     * Example: lastUnityRequestedOrientation is SENSOR_LANDSCAPE and the request is USER_PORTRAIT,
     * so this returns true. If the request is SENSOR, it returns false.
     */
    private fun shouldBlockPortraitWhileUnityLandscape(requested: Int): Boolean {
        return isLandscapeOrientation(lastUnityRequestedOrientation) && isPortraitOrientation(requested)
    }

    private fun logBlockedPortraitRequest(from: String, requested: Int) {
        UnityBridgeLog.a2u(
            "orientation.block",
            "{\"reason\":\"blockPortraitWhileUnityLandscape\"," +
                "\"from\":\"$from\"," +
                "\"unityRequested\":\"${orientationName(lastUnityRequestedOrientation)}\"," +
                "\"blocked\":\"${orientationName(requested)}\"}"
        )
    }

    /**
     * Orientations other than landscape or portrait are ignored. A repeat of the last sent
     * orientation is skipped unless force is set. The dedupe value is updated before sending, even
     * when the deferred send later finds the activity finishing. Width and height are chosen
     * separately, preferring player, then container, then decor. Example: player 0x0 and container
     * 1080x2340 report 1080x2340.
     */
    protected fun notifyOrientationChangedIfNeeded(
        orientation: Int,
        layoutStable: Boolean = false,
        force: Boolean = false
    ) {
        if (orientation != Configuration.ORIENTATION_LANDSCAPE &&
            orientation != Configuration.ORIENTATION_PORTRAIT
        ) return
        if (!force && orientation == lastNotifiedOrientation) {
            UnityBridgeLog.orientation("host.notifyOrientation.skipDup", "orientation=$orientation")
            return
        }
        if (force) lastNotifiedOrientation = 0
        lastNotifiedOrientation = orientation
        val notify = {
            if (!isFinishing && !isDestroyed) {
                val playerView = BrarofenUnityFramework.getPlayer()?.asView()
                val playerW = playerView?.width ?: 0
                val playerH = playerView?.height ?: 0
                val containerW = unityContainer.width
                val containerH = unityContainer.height
                val decor = window.decorView
                val decorW = decor.width
                val decorH = decor.height
                // Prefer the player size, then the container size, then the decor view size
                val reportW =
                    when {
                        // Sizes of 0 or 1 count as not laid out. The player size is used only when
                        // both of its sides pass this check.
                        playerW > 1 && playerH > 1 -> playerW
                        containerW > 1 -> containerW
                        else -> decorW
                    }
                val reportH =
                    when {
                        playerW > 1 && playerH > 1 -> playerH
                        containerH > 1 -> containerH
                        else -> decorH
                    }
                // screenType is 1 for landscape and 0 for portrait. ScreenOrientation always
                // carries the container size, whichever size was reported.
                val screenType = if (orientation == Configuration.ORIENTATION_LANDSCAPE) 1 else 0
                val orientationResult = OrientationResultData(
                    0, screenType, reportW, reportH, 0, 0,
                    ScreenOrientation(containerW, containerH, screenType)
                )
                val result = ReturnResult()
                // The data is wrapped in a ReturnResult with backType 8, serialized with Gson and
                // sent to the game as JSON.
                result.backType = 8
                result.data = orientationResult
                val json = GsonUtil.toJson(result)
                UnityBridgeLog.orientation(
                    "host.notifyOrientation.a2u",
                    "screenType=$screenType(0=portrait,1=landscape) " +
                        "player=${playerW}x$playerH container=${containerW}x$containerH " +
                        "decor=${decorW}x$decorH json=$json"
                )
                BrarofenUnityFramework.sendToGame(json)
            }
        }
        // A caller that says layout is stable gets an immediate send. Otherwise the send goes
        // through a runnable posted on the decor view, so the sizes are read later.
        if (layoutStable) {
            notify()
        } else {
            window.decorView.post { notify() }
        }
    }

    /**
     * Reapplies the lock when the host resumes. Landscape wins if either Unity's last request or
     * the lock is landscape, and a portrait lock applies otherwise. Example: locked PORTRAIT and
     * Unity asked for LANDSCAPE gives LANDSCAPE. The player then gets the configuration, and the
     * game gets a forced notification.
     */
    fun dispatchResumeOrientationToUnity(reason: String) {
        if (isFinishing || isDestroyed) return
        val config = resources.configuration
        val orientation = config.orientation
        if (orientation != Configuration.ORIENTATION_LANDSCAPE &&
            orientation != Configuration.ORIENTATION_PORTRAIT
        ) return
        when {
            isLandscapeOrientation(lastUnityRequestedOrientation) ||
                isLandscapeOrientation(lockedOrientation) -> {
                applyUnityOrientationRequest(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                    lock = true
                )
            }

            isPortraitOrientation(lockedOrientation) -> {
                applyUnityOrientationRequest(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                    lock = true
                )
            }
        }
        unityPlayer()?.configurationChanged(config)
        UnityBridgeLog.orientation(
            "host.v4.resumeOrientation",
            "reason=$reason locked=$lockedOrientation(${orientationName(lockedOrientation)}) " +
                "unityRequested=$lastUnityRequestedOrientation(${orientationName(lastUnityRequestedOrientation)}) " +
                "configOri=$orientation"
        )
        notifyOrientationChangedIfNeeded(orientation, layoutStable = true, force = true)
    }

    /**
     * Used only in log text; any value not listed maps to "UNKNOWN".
     */
    protected fun orientationName(value: Int): String = when (value) {
        ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED -> "UNSPECIFIED"
        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> "LANDSCAPE"
        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> "PORTRAIT"
        ActivityInfo.SCREEN_ORIENTATION_USER -> "USER"
        ActivityInfo.SCREEN_ORIENTATION_BEHIND -> "BEHIND"
        ActivityInfo.SCREEN_ORIENTATION_SENSOR -> "SENSOR"
        ActivityInfo.SCREEN_ORIENTATION_NOSENSOR -> "NOSENSOR"
        ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE -> "SENSOR_LANDSCAPE"
        ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT -> "SENSOR_PORTRAIT"
        ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> "REVERSE_LANDSCAPE"
        ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT -> "REVERSE_PORTRAIT"
        ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR -> "FULL_SENSOR"
        ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE -> "USER_LANDSCAPE"
        ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT -> "USER_PORTRAIT"
        ActivityInfo.SCREEN_ORIENTATION_FULL_USER -> "FULL_USER"
        ActivityInfo.SCREEN_ORIENTATION_LOCKED -> "LOCKED"
        else -> "UNKNOWN"
    }

    /**
     * Builds a compact call trace of up to eight frames, each shown as Class.method:line and
     * joined by " | ". Framework frames and the frames of this helper and setRequestedOrientation
     * are left out.
     */
    protected fun orientationStack(): String {
        return Throwable().stackTrace
            .asSequence()
            .filterNot { element ->
                element.className.startsWith("java.") ||
                    element.className.startsWith("dalvik.") ||
                    element.className.startsWith("com.android.") ||
                    element.methodName == "orientationStack" ||
                    element.methodName == "setRequestedOrientation"
            }
            .take(8)
            .joinToString(" | ") { element ->
                "${element.className.substringAfterLast('.')}.${element.methodName}:${element.lineNumber}"
            }
    }

    /**
     * Up to four frames outside this class, the other named activity and framework packages,
     * joined by " <- ". startsWith also drops nested and lambda classes of those activities.
     * Returns "unknown" when every frame is filtered out.
     */
    protected fun orientationCaller(): String {
        return Throwable().stackTrace
            .asSequence()
            .filterNot { element ->
                element.className.startsWith("com.brarofen.unity.engine.UnityGameHostActivity") ||
                    element.className.startsWith("com.brarofen.unity.engine.UnityDDKingContainerTestActivity") ||
                    element.className.startsWith("java.") ||
                    element.className.startsWith("android.") ||
                    element.className.startsWith("dalvik.") ||
                    element.className.startsWith("com.android.")
            }
            .take(4)
            .joinToString(" <- ") { element ->
                "${element.className.substringAfterLast('.')}.${element.methodName}:${element.lineNumber}"
            }
            .ifEmpty { "unknown" }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The player learns about focus changes. Regaining focus hides the status bar again, in
        // case it reappeared while focus was away.
        unityPlayer()?.windowFocusChanged(hasFocus)
        if (hasFocus) {
            SystemUtil.hideStatusBar(this)
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Back presses are consumed here, before any further dispatch, so they do not reach the
        // player.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        // ACTION_MULTIPLE events go only to the player and report false when there is none; all
        // other actions use normal dispatch.
        return if (event.action == KeyEvent.ACTION_MULTIPLE) {
            unityPlayer()?.injectEvent(event) == true
        } else super.dispatchKeyEvent(event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        // The player sees the key first, and the activity handles it only if the player does not.
        return unityPlayer()?.onKeyUp(keyCode, event) == true || super.onKeyUp(keyCode, event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is sent to the back-press dispatcher. Other keys reach the player first and
            // fall back to the activity.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return unityPlayer()?.onKeyDown(keyCode, event) == true || super.onKeyDown(keyCode, event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touch and generic motion events also go to the player first, with the activity as
        // fallback.
        return unityPlayer()?.onTouchEvent(event) == true || super.onTouchEvent(event)
    }

    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        return unityPlayer()?.onGenericMotionEvent(event) == true || super.onGenericMotionEvent(event)
    }

    companion object {
        @Volatile
        private var activeHostRef: WeakReference<UnityGameHostActivity>? = null

        @JvmStatic
        fun findLiveHost(): UnityGameHostActivity? {
            // Fast path through the weak reference. Otherwise the AppManager list is copied under
            // its lock and searched from the end backward for a live host. Returns null when none
            // is found.
            activeHostRef?.get()?.takeIf { !it.isFinishing && !it.isDestroyed }?.let { return it }
            val activities = synchronized(AppManager.getAppManager()) {
                AppManager.getAppManager().activityList.toList()
            }
            return activities.asReversed().firstNotNullOfOrNull { activity ->
                if (activity is UnityGameHostActivity && !activity.isFinishing && !activity.isDestroyed) {
                    activity
                } else {
                    null
                }
            }
        }

        /**
         * 在 Activity 布局之前先通知 Unity 引擎配置变化。
         */
        @JvmStatic
        fun notifyUnityConfigurationChangedEarly(
            host: UnityGameHostActivity,
            newConfig: Configuration,
            reason: String
        ) {
            // Does nothing without a UnityPlayer. Otherwise it logs the new orientation next to
            // the current resources orientation and the display rotation, then forwards the
            // configuration.
            host.unityPlayer()?.let { player ->
                Log.i(
                    "SingleUnityPlayer",
                    "host.notifyUnityConfigurationChangedEarly reason=$reason " +
                        "newConfigOri=${newConfig.orientation} " +
                        "resourcesOri=${host.resources.configuration.orientation} " +
                        "rotation=${host.windowManager.defaultDisplay.rotation}"
                )
                player.configurationChanged(newConfig)
            }
        }
    }
}
