/*
 * Routes messages between the main side and the Unity side, either through a direct in-process
 * bridge or through AIDL callback binders. Each outgoing call first asks inProcessBridge whether
 * single-process mode is on; if so it delegates and returns, otherwise it falls back to a stored
 * binder. The binders must be set through setIAIDLCallBack and setIAIDLUnityActivityCallBack first
 * (unity2Main reads one held by UnityPlayerActivity), and while they are null the calls do
 * nothing. Incoming data is fanned out to the UnityDataListener instances registered by tag in two
 * separate maps.
 */
package com.unity3d.player.bridge

import android.os.Process
import android.os.RemoteException
import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import com.unity3d.player.IAIDLCallBack
import com.unity3d.player.IAIDLUnityActivityCallback
import com.unity3d.player.UnityPlayerActivity
import kotlin.jvm.JvmStatic

object UnityBridgeHelper {
    /**
     * Java sees this as a static getter and setter; while it is null every call takes the AIDL
     * path.
     */
    @JvmStatic
    var inProcessBridge: UnityInProcessBridge? = null
    /**
     * Binder used by main2Unity and getAppManagerCurrentActivityName; it stays null until
     * setIAIDLCallBack is called.
     */
    private var mIAIDLCallBack: IAIDLCallBack? = null
    /**
     * Binder used only by callUnityActivity, set through setIAIDLUnityActivityCallBack.
     */
    private var mIAIDLUnityActivityCallBack: IAIDLUnityActivityCallback? = null

    /* Used instead of AIDL when main and Unity run in the same process */
    interface UnityInProcessBridge {
        fun isSingleProcessEnabled(): Boolean
        fun main2Unity(json: String?)
        fun unity2Main(methodType: Int, paramsJson: String?)
        fun callUnityActivity(methodType: Int, action: String?, paramsJson: String?)
        fun getAppManagerCurrentActivityName(): String?
    }
    /**
     * Holds one listener per tag, so adding under an existing tag replaces the old one:
     * addMainListener(1, a) followed by addMainListener(1, b) leaves only b to receive dispatches.
     */
    private val mUnityDataListenerMap_InMain = ConcurrentHashMap<Int, UnityDataListener>()
    /**
     * Listeners for the Unity side, kept apart from the main map and following the same rule of
     * one listener per tag.
     */
    private val mUnityDataListenerMap_InUnity = HashMap<Int, UnityDataListener>()
    /* 主进程数据变化的监听者列表 */
    @JvmStatic
    fun addMainListener(tag: Int, listener: UnityDataListener) {
        mUnityDataListenerMap_InMain[tag] = listener
    }

    /* unity进程数据变化的监听者列表 */
    @JvmStatic
    fun addUnityListener(tag: Int, listener: UnityDataListener) {
        mUnityDataListenerMap_InUnity[tag] = listener
    }

    @JvmStatic
    fun removeMainListener(tag: Int) {
        mUnityDataListenerMap_InMain.remove(tag)
    }

    @JvmStatic
    fun removeUnityListener(tag: Int) {
        mUnityDataListenerMap_InUnity.remove(tag)
    }

    @JvmStatic
    fun dispatchMainListener(methodType: Int, json: String?) {
        // A listener that adds or removes a main listener from inside onUnityData changes the map
        // during iteration; that change may or may not be seen by the current dispatch.
        mUnityDataListenerMap_InMain.forEach {
            it.value.onUnityData(methodType, json)
        }
    }

    @JvmStatic
    fun dispatchUnityListener(methodType: Int, json: String?) {
        // Every registered listener receives the same methodType and json, in the map's iteration
        // order.
        mUnityDataListenerMap_InUnity.forEach {
            it.value.onUnityData(methodType, json)
        }
    }

    @JvmStatic
    fun main2Unity(json: String?) {
        // The single-process check runs on every call, so switching isSingleProcessEnabled changes
        // the route without any re-registration.
        inProcessBridge?.let { bridge ->
            if (bridge.isSingleProcessEnabled()) {
                bridge.main2Unity(json)
                return
            }
        }
        // Logged only on the AIDL path; calls that go in-process are not logged here.
        UnityBridgeLog.a2u("multi-main-aidl", json)
        try {
            mIAIDLCallBack?.let {
                it.main2Unity(json)
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    @JvmOverloads
    fun unity2Main(methodType: Int, paramsJson: String? = "") {
        inProcessBridge?.let { bridge ->
            if (bridge.isSingleProcessEnabled()) {
                bridge.unity2Main(methodType, paramsJson)
                return
            }
        }
        try {
            UnityPlayerActivity.mIAIDLUnity2Main?.let {
                it.unity2Main(methodType, paramsJson)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    @JvmOverloads
    fun callUnityActivity(methodType: Int, action: String? = "", paramsJson: String? = null) {
        inProcessBridge?.let { bridge ->
            if (bridge.isSingleProcessEnabled()) {
                bridge.callUnityActivity(methodType, action, paramsJson)
                return
            }
        }
        try {
            mIAIDLUnityActivityCallBack?.let {
                it.main2UnityActivity(methodType, action, paramsJson)
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun setIAIDLCallBack(iAIDLCallBack: IAIDLCallBack?) {
        mIAIDLCallBack = iAIDLCallBack
    }

    @JvmStatic
    fun setIAIDLUnityActivityCallBack(iAIDLUnityActivityCallBack: IAIDLUnityActivityCallback?) {
        mIAIDLUnityActivityCallBack = iAIDLUnityActivityCallBack
    }

    @JvmStatic
    fun getAppManagerCurrentActivityName(): String? {
        inProcessBridge?.let { bridge ->
            if (bridge.isSingleProcessEnabled()) {
                // In single-process mode the bridge's answer is returned as is, even when it is
                // null.
                return bridge.getAppManagerCurrentActivityName()
            }
        }
        try {
            mIAIDLCallBack?.let {
                // As with the other remote calls, a RemoteException here is caught and null is
                // returned.
                return it.appManagerCurrentActivityName
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
        return null
    }
    @JvmStatic
    fun log(tag: String, msg: String?) {
        // With pid 1234 and tag "x" this gives "UnityBridge-pid:1234-x".
        val realTag = "UnityBridge-pid:${Process.myPid()}-$tag"
        // A null msg throws NullPointerException here.
        Log.d(realTag, msg!!)
    }
}
