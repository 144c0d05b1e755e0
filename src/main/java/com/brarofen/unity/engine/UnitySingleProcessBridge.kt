/*
 * Connects the Unity library to the main process when both run in one process. install makes this
 * object the library's in-process bridge and points the room helper's native call at
 * BrarofenUnityFramework.sendToGame. Messages from Unity go through unity2Main to the library's
 * main listeners. Activity-directed calls go to the bound host activity first, then to a bound
 * callback. Host and callback are held weakly and are bound or unbound by the host's lifecycle.
 */
package com.brarofen.unity.engine

import com.brarofen.android.base.AppManager
import com.brarofen.unity.UnityRoomProcessHelper
import com.unity3d.player.bridge.UnityBridgeHelper
import com.unity3d.player.bridge.UnityBridgeLog
import java.lang.ref.WeakReference

/**
 * 单进程 Unity 消息桥：注册 [UnityInProcessBridge] 供 brarofen-unity 库调用。
 */
object UnitySingleProcessBridge : UnityBridgeHelper.UnityInProcessBridge {

    /**
     * Weak, so a host destroyed without unbinding can still be collected; resolveHost then falls
     * back to AppManager.
     */
    private var hostActivityRef: WeakReference<UnityGameHostActivity>? = null
    private var hostCallbackRef: WeakReference<UnityContainerHostCallback>? = null

    @JvmStatic
    fun install() {
        UnityBridgeHelper.inProcessBridge = this
        UnityRoomProcessHelper.nativeCallUnity = { json ->
            BrarofenUnityFramework.sendToGame(json)
        }
        // 注册 Unity → 主进程回调监听器
        UnityGameContainer.ensureListenerRegistered()
    }

    @JvmStatic
    fun bindHost(activity: UnityGameHostActivity) {
        hostActivityRef = WeakReference(activity)
    }

    @JvmStatic
    fun unbindHost(activity: UnityGameHostActivity) {
        // Cleared only if the same instance is bound, so a late unbind from an old host does not
        // drop a newer binding.
        if (hostActivityRef?.get() === activity) {
            hostActivityRef = null
        }
    }

    /** 绑定 Bridge 回调接收器 */
    @JvmStatic
    fun bindHostCallback(callback: UnityContainerHostCallback) {
        hostCallbackRef = WeakReference(callback)
    }

    @JvmStatic
    fun unbindHostCallback(callback: UnityContainerHostCallback) {
        // Same identity check as unbindHost, for the callback.
        if (hostCallbackRef?.get() === callback) {
            hostCallbackRef = null
        }
    }

    override fun isSingleProcessEnabled(): Boolean = UnityProcessMode.isSingleProcessEnabled()

    override fun main2Unity(json: String?) {
        // Null or empty payloads are dropped before they reach the game.
        if (json.isNullOrEmpty()) return
        BrarofenUnityFramework.sendToGame(json)
    }

    override fun unity2Main(methodType: Int, paramsJson: String?) {
        // Each message is counted and logged before it is dispatched.
        UnityEngineDiag.onU2A(methodType)
        UnityBridgeLog.u2a("single-main-dispatch", methodType, paramsJson)
        UnityBridgeHelper.dispatchMainListener(methodType, paramsJson)
    }

    override fun callUnityActivity(methodType: Int, action: String?, paramsJson: String?) {
        // Delivery goes to a live host first, then to a live callback; with neither, the call is
        // dropped.
        val host = resolveHost()
        if (host != null) {
            host.deliverMain2UnityActivityCallback(methodType, action, paramsJson)
            return
        }
        // Activity 未就绪时，交给已绑定的回调接收器
        val cb = resolveHostCallback()
        if (cb != null) {
            cb.deliverMain2UnityActivityCallback(methodType, action, paramsJson)
            return
        }
        if (action == "finishActivity") {
            return
        }
    }

    private fun resolveHostCallback(): UnityContainerHostCallback? {
        val cb = hostCallbackRef?.get()
        // A callback whose host reports that it is not alive is treated as absent.
        return cb?.takeIf { it.isUnityHostAlive() }
    }

    private fun resolveHost(): UnityGameHostActivity? {
        val host = hostActivityRef?.get()
        if (host != null && !host.isFinishing && !host.isDestroyed) {
            return host
        }
        // When the weak reference is empty or dead, the host is looked up in AppManager and
        // accepted only if it is neither finishing nor destroyed.
        val found = AppManager.getAppManager().findActivity(UnityGameHostActivity::class.java)
        return (found as? UnityGameHostActivity)?.takeIf { !it.isFinishing && !it.isDestroyed }
    }

    override fun getAppManagerCurrentActivityName(): String? {
        return AppManager.getAppManager().currentActivityName
    }
}
