/*
 * Drives a Unity player hosted in a FragmentActivity's container by forwarding Activity lifecycle,
 * memory, configuration and input events to the container and to the UnityPlayer taken from
 * BrarofenUnityFramework. prepareDressUpGame must run first: it sets prepared, and until then the
 * lifecycle and input methods do nothing, except onPause's multi-window save, onDestroy's
 * unbinding and the memory, configuration and focus forwards. Each load is owned by a generation
 * number from UnityContainerLoadRegistry, and onStart and onResume start a new load when a newer
 * one has superseded it. restoringSession and cachedInitRoomData together let the scene-init
 * provider return the last built InitRoomData only while restoring. Messages from Unity arrive
 * through deliverMain2UnityActivityCallback and are handled on the UI thread.
 */
package com.brarofen.unity.engine

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.fragment.app.FragmentActivity
import com.brarofen.android.entity.bus.BaseEvenTagBean
import com.brarofen.android.uitl.hideLoading
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils
import com.brarofen.commonservice.chartroom.bean.JoinGameBean
import com.brarofen.game.utils.JoinGameUtils
import com.brarofen.unity.KeepUnityForegroundService
import com.brarofen.unity.UnityRoomProcessHelper
import com.brarofen.unity.bean.InitRoomData
import com.unity3d.player.IUnityPlayerLifecycleEvents
import com.unity3d.player.MultiWindowSupport
import com.unity3d.player.UnityPlayer
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import razerdp.basepopup.BasePopupSDK

/**
 * 统一的 Unity 宿主生命周期代理，驱动 [UnityGameContainer]。
 */
class UnityGameContainerHostDelegate(
    private val activity: FragmentActivity,
    private val container: UnityGameContainer
) : IUnityPlayerLifecycleEvents,
    UnityContainerHostCallback,
    UnityRoomProcessHelper.SceneInitDataProvider {

    companion object {
        private const val TAG = "UnityContainerHostDelegate"
    }

    /**
     * Set once by prepareDressUpGame and never cleared here, so one delegate prepares at most one
     * game.
     */
    private var prepared = false
    /**
     * Matches the default parameter; it keys the MMKV theme lookups and is recorded with the
     * generation on a successful load.
     */
    private var runtimeGameId = 90000
    /**
     * Generation of the load this delegate owns, either newly claimed by startUnityLoad or reused
     * from the last successful session.
     */
    private var ownerGeneration = 0L
    /**
     * True for resumed, already-booted and stale reloads; provideCachedInitRoomData returns null
     * while it is false.
     */
    private var restoringSession = false
    private var isGameEntered = false
    private var cachedInitRoomData: InitRoomData? = null

    /** 宿主 Activity 未结束且未销毁时返回 true。 */
    override fun isUnityHostAlive(): Boolean =
        !activity.isFinishing && !activity.isDestroyed

    /** 恢复会话时返回已缓存的 InitRoomData，否则返回 null。 */
    override fun provideCachedInitRoomData(): InitRoomData? =
        if (restoringSession) cachedInitRoomData else null

    /** 缓存底层容器构建完成的完整 InitRoomData。 */
    override fun onInitRoomDataBuilt(data: InitRoomData) {
        // Stored whether or not we are restoring. For example, data built during the first load is
        // what a later stale reload, which sets restoring to true, gets back from
        // provideCachedInitRoomData.
        cachedInitRoomData = data
    }

    /** 准备换装游戏：可复用时直接恢复，否则重新加载。 */
    fun prepareDressUpGame(gameId: Int = 90000) {
        // Does nothing outside single-process mode, and a second call with another gameId is
        // ignored because prepared is already true.
        if (!UnityProcessMode.isSingleProcessEnabled() || prepared) return
        prepared = true
        runtimeGameId = gameId
        // When the session can be reused, the Unity load is skipped entirely.
        if (UnityDressUpLoadSession.canResumeWithoutReload(gameId)) {
            resumeExistingDressUpGame(gameId)
            return
        }
        // An engine that has already booted gives the reason "prepareDressUpGame.reload" and
        // restoring=true; a cold engine gives "prepareDressUpGame" and restoring=false.
        val alreadyBooted = BrarofenUnityFramework.isEngineBootCompleted()
        startUnityLoad(if (alreadyBooted) "prepareDressUpGame.reload" else "prepareDressUpGame", alreadyBooted)
        // The player is bound before onHostResume so that the resume reaches the current
        // container.
        ensurePlayerPrepared()
        container.onHostResume(activity)
    }

    /** 复用同一 gameId 的既有载入 generation，快速重绑图层。 */
    private fun resumeExistingDressUpGame(gameId: Int) {
        // Reuses the last owner generation instead of claiming a new one, so the isStale checks
        // compare against the load that is already running.
        ownerGeneration = UnityDressUpLoadSession.lastOwnerGeneration()
        restoringSession = true
        Log.i(
            TAG,
            "resumeExistingDressUpGame gameId=$gameId ownerGen=$ownerGeneration " +
                "global=${UnityContainerLoadRegistry.currentGeneration()}"
        )
        // markSecondStart=false means no pending init push and no game-start timing, because the
        // game is already running.
        bindDressUpSession(restoring = true, markSecondStart = false)
        // Marks the game entered and hides the loading dialog straight away rather than waiting
        // for the overlay's entry callback.
        isGameEntered = true
        activity.hideLoading()
        ensurePlayerPrepared()
        container.onHostResume(activity)
    }

    /** 绑定换装宿主所需的运行数据、弹窗 SDK、原生回调与容器图层。 */
    private fun bindDressUpSession(restoring: Boolean, markSecondStart: Boolean, initPushReason: String = "containerDelegate.bind") {
        // Registered on every bind; onDestroy clears it only if it still points at this delegate.
        UnityRoomProcessHelper.sceneInitDataProvider = this
        prepareDressUpRuntimeData()
        BasePopupSDK.getInstance().init(activity)
        UnityRoomProcessHelper.nativeCallUnity = { msg ->
            BrarofenUnityFramework.sendToGame(msg)
        }
        UnitySingleProcessBridge.bindHostCallback(this)
        // The callback runs once the game is entered. It records runtimeGameId together with the
        // ownerGeneration current at that moment, which is why startUnityLoad claims the
        // generation before binding.
        container.setupOverlay(activity) {
            // 进入游戏后关闭加载框并记录本次成功载入
            activity.hideLoading()
            isGameEntered = true
            UnityJoinGuard.markGameLoadedSuccessfully()
            UnityDressUpLoadSession.recordSuccessfulLoad(runtimeGameId, ownerGeneration)
            UnityProcessMode.clearJoinInFlight("gameEntered")
        }
        // The restoring flag is passed through so the container can tell a reused session from a
        // fresh one.
        container.resetOverlaySession(restoring)
        // Only startUnityLoad passes true, so a pure resume never queues an init push.
        if (markSecondStart) {
            UnitySingleProcessReentryHelper.markPendingInitPush(initPushReason)
        }
        UnityEnginePreloader.clearGameStarting()
        // Timing starts only for a real new load that is not in preload mode.
        if (!container.preloadMode && markSecondStart) {
            // 记录进入游戏的起始时刻，供耗时统计使用。
            UnityGamePlayableMonitor.onGameStart()
        }
        if (UnityRuntimeCompat.useUnityForegroundService()) {
            KeepUnityForegroundService.startForegroundService(activity)
        }
    }

    /** 启动新的 Unity 载入 generation，任何旧载入结果都会在回调时被丢弃。 */
    private fun startUnityLoad(reason: String, restoring: Boolean) {
        // Claiming a new generation makes any older owner's generation stale, so their results are
        // dropped and their delegates reload on their next onStart or onResume.
        ownerGeneration = UnityContainerLoadRegistry.claimLoad()
        restoringSession = restoring
        Log.i(
            TAG,
            "startUnityLoad reason=$reason restoring=$restoring ownerGen=$ownerGeneration " +
                "global=${UnityContainerLoadRegistry.currentGeneration()}"
        )
        // initPushReason carries the trigger, for example "containerDelegate.stale.onResume" for a
        // stale reload seen in onResume.
        bindDressUpSession(restoring, markSecondStart = true, initPushReason = "containerDelegate.$reason")
    }

    /** 惰性绑定 Unity Player，确保后续 Activity 事件能分发到当前容器。 */
    private fun ensurePlayerPrepared() {
        container.preparePlayer(activity, this)
    }

    /**
     * generation 已被更新的载入覆盖时重新加载。
     */
    private fun reloadOwnUnityIfStale(trigger: String): Boolean {
        // Returns false when nothing was reloaded. A true result tells the caller that the reload
        // has already resumed the container, so its own resume must be skipped.
        if (!prepared || !UnityContainerLoadRegistry.isStale(ownerGeneration)) return false
        Log.i(
            TAG,
            "reloadOwnUnityIfStale trigger=$trigger staleGen=$ownerGeneration " +
                "global=${UnityContainerLoadRegistry.currentGeneration()}"
        )
        // Cleared before the new load; the overlay callback sets it again on entry.
        isGameEntered = false
        // restoring=true lets the provider hand the previously cached InitRoomData to the new
        // load.
        startUnityLoad("stale.$trigger", restoring = true)
        ensurePlayerPrepared()
        container.onHostResume(activity)
        return true
    }

    /** 先检查是否需要重新加载；多窗口模式下在 onStart 即恢复容器。 */
    fun onStart() {
        // In multi-window mode the container resumes here. If a stale reload ran, the reload has
        // already resumed it.
        if (prepared && !reloadOwnUnityIfStale("onStart") && MultiWindowSupport.isInMultiWindowMode(activity)) {
            container.onHostResume(activity)
        }
    }

    /** 恢复容器并补刷几何。 */
    fun onResume() {
        // Not prepared, or a reload just resumed everything: nothing more to do.
        if (!prepared || reloadOwnUnityIfStale("onResume")) return
        val multiWindow = MultiWindowSupport.isInMultiWindowMode(activity)
        val enteredMultiWindow = MultiWindowSupport.isMultiWindowModeChangedToTrue(activity)
        // While in multi-window mode, resume here only when the mode has just changed to true;
        // otherwise onStart handles it.
        if (multiWindow && !enteredMultiWindow) return

        container.onHostResume(activity)
        // Retries the cover geometry after coming back to the foreground.
        UnityGeometryRefreshCoordinator.refresh(
            container,
            UnityGeometryRefreshCoordinator.Mode.RESUME_CATCH_UP,
            "containerDelegate.onResume"
        )
    }

    /** 先保存多窗口状态；非多窗口时暂停容器。 */
    fun onPause() {
        // Saved before the prepared check so that the multi-window state is tracked even before a
        // game is prepared.
        MultiWindowSupport.saveMultiWindowMode(activity)
        if (!prepared || MultiWindowSupport.isInMultiWindowMode(activity)) return
        container.onHostPause(activity)
    }

    /** 多窗口模式下在 onStop 暂停容器。 */
    fun onStop() {
        // Mirrors onStart: in multi-window mode, pausing moves from onPause to onStop.
        if (prepared && MultiWindowSupport.isInMultiWindowMode(activity)) container.onHostPause(activity)
    }

    /** 解除桥接与场景数据提供者，并释放容器。 */
    fun onDestroy() {
        // Always unbinds, even when nothing was prepared.
        UnitySingleProcessBridge.unbindHostCallback(this)
        // The identity check keeps a provider registered by a newer delegate from being cleared.
        if (UnityRoomProcessHelper.sceneInitDataProvider === this) {
            UnityRoomProcessHelper.sceneInitDataProvider = null
        }
        // Container and service cleanup runs only if this delegate actually prepared a game.
        if (prepared) {
            UnityProcessMode.clearJoinInFlight("hostDestroy")
            UnityEnginePreloader.clearGameStarting()
            container.onHostDestroy(activity)
            container.releaseOverlay()
            activity.hideLoading()
            if (UnityRuntimeCompat.useUnityForegroundService()) {
                KeepUnityForegroundService.stopService()
            }
        }
    }

    /** 系统低内存时通知 Unity Player 回收内部资源。 */
    fun onLowMemory() {
        unityPlayer()?.lowMemory()
    }

    /** 处理系统 trim memory 信号并转发给 Unity Player。 */
    fun onTrimMemory(level: Int) {
        // Only the running-critical level triggers lowMemory; every other trim level is ignored.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) unityPlayer()?.lowMemory()
    }

    /** 通知 Unity 当前宿主配置变化，并按方向变化刷新容器几何。 */
    fun onConfigurationChanged(newConfig: Configuration) {
        // Forwarded whether or not the game is prepared, then followed by an orientation refresh
        // with no callbacks.
        unityPlayer()?.configurationChanged(newConfig)
        UnityGeometryRefreshCoordinator.refresh(
            container,
            UnityGeometryRefreshCoordinator.Mode.ORIENTATION_CHANGE,
            "containerDelegate.onConfigurationChanged"
        )
    }

    /** 透传窗口焦点变化给 Unity Player。 */
    fun onWindowFocusChanged(hasFocus: Boolean) {
        unityPlayer()?.windowFocusChanged(hasFocus)
    }

    /** ACTION_MULTIPLE 按键事件交给 Unity Player 注入。 */
    fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (!prepared) return false
        // Only ACTION_MULTIPLE events are injected. Anything else returns false so normal dispatch
        // continues.
        if (event.action == KeyEvent.ACTION_MULTIPLE && unityPlayer()?.injectEvent(event) == true) return true
        return false
    }

    /** 把按键抬起事件交给 Unity Player。 */
    fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean = prepared && unityPlayer()?.onKeyUp(keyCode, event) == true

    /** 把按键按下事件交给 Unity Player。 */
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean = prepared && unityPlayer()?.onKeyDown(keyCode, event) == true

    /** 把触摸事件交给附加的 UnityPlayer。 */
    fun onTouchEvent(event: MotionEvent): Boolean = prepared && unityPlayer()?.onTouchEvent(event) == true

    /** 转发手柄、鼠标等通用动作事件给 Unity Player。 */
    fun onGenericMotionEvent(event: MotionEvent): Boolean =
        prepared && unityPlayer()?.onGenericMotionEvent(event) == true

    /** Unity 引擎卸载时让宿主 Activity 退到后台。 */
    override fun onUnityPlayerUnloaded() {
        // Moves the whole task to the background rather than finishing the activity.
        activity.moveTaskToBack(true)
    }

    /** 无需处理。 */
    override fun onUnityPlayerQuitted() = Unit

    /** 把 Unity 推回的消息桥接到统一 EventBus，并处理宿主控制类指令。 */
    override fun deliverMain2UnityActivityCallback(methodType: Int, action: String?, paramsJson: String?) {
        // The callback may arrive off the main thread, so all handling is posted to the UI thread.
        activity.runOnUiThread {
            when {
                "finishActivity" == action -> {
                    if (UnityRuntimeCompat.useUnityForegroundService()) KeepUnityForegroundService.stopService()
                    activity.finish()
                }
                // 30001 and 30002 are reposted on EventBus under the same tag, with the raw params
                // as messageStr.
                methodType == 30001 -> {
                    EventBus.getDefault().post(BaseEvenTagBean(30001).apply {
                        messageStr = paramsJson
                    })
                }
                methodType == 30002 -> {
                    EventBus.getDefault().post(BaseEvenTagBean(30002).apply {
                        messageStr = paramsJson
                    })
                }
                // 30003 is handled only when params are present. A JSON parse failure is printed
                // and dropped, and any other methodType is ignored.
                methodType == 30003 &&
                    !paramsJson.isNullOrEmpty() -> {
                    try {
                        val json = JSONObject(paramsJson)
                        UnityRoomProcessHelper.dispatch(activity, 16, json)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /** 按 gameId 读取加载主题信息并准备 Unity 游戏运行数据。 */
    private fun prepareDressUpRuntimeData() {
        // Keys are suffixed with the game id; for example, gameId 90000 reads "loadThemeId_90000",
        // "loadThemeUrl_90000" and "loadThemeMd5_90000".
        val themeId = MmkvConfigUtils.getInstance().readInt("loadThemeId_$runtimeGameId")
        val themeUrl = MmkvConfigUtils.getInstance().readString("loadThemeUrl_$runtimeGameId")
        val themeMd5 = MmkvConfigUtils.getInstance().readString("loadThemeMd5_$runtimeGameId")
        JoinGameUtils.prepareUnityGameRuntimeData(
            JoinGameBean.configGameEntryParamsByGameId(runtimeGameId)
                .isU3d(1)
                .isCheckRunGame(false)
                .loadingThemeInfo(themeId, themeUrl, themeMd5)
        )
    }

    /** 统一从框架层取出当前 Unity Player，避免各回调重复判空。 */
    private fun unityPlayer(): UnityPlayer? = BrarofenUnityFramework.getPlayer() as? UnityPlayer

}
