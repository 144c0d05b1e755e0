/*
 * Tells Unity when the host Activity pauses or resumes, only in single-process mode. Each notify
 * call builds a HostLifecyclePayload carrying the event name and the Activity's simple class name.
 * dispatch wraps the payload in a ReturnResult tagged with a back type and serializes it with
 * GsonUtil. It then logs the JSON and sends it to a fixed Unity listener object and method.
 */
package com.brarofen.unity.engine

import android.app.Activity
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.unity.bean.ReturnResult
import com.unity3d.player.UnityPlayer
import com.unity3d.player.bridge.UnityBridgeLog

/**
 * 单进程 Unity 引擎生命周期桥：宿主 Activity 进出前台时通知 Unity。
 */
object UnityEngineBridge {

    private const val UNITY_LISTENER = "Singleton_TW_SDKListener"
    private const val UNITY_METHOD = "ReceviceNativeData"

    /**
     * The backType values let the receiving side tell a pause message from a resume message.
     */
    const val BACK_TYPE_HOST_PAUSED = 90001
    const val BACK_TYPE_HOST_RESUMED = 90002

    fun notifyHostPaused(activity: Activity) {
        dispatch(BACK_TYPE_HOST_PAUSED, HostLifecyclePayload(
            event = "host_pause",
            activity = activity.javaClass.simpleName
        ))
    }

    /**
     * attachOnly is only set here; pause payloads always carry the default false.
     */
    fun notifyHostResumed(activity: Activity, attachOnly: Boolean) {
        dispatch(BACK_TYPE_HOST_RESUMED, HostLifecyclePayload(
            event = "host_resume",
            activity = activity.javaClass.simpleName,
            attachOnly = attachOnly
        ))
    }

    private fun dispatch(backType: Int, payload: HostLifecyclePayload) {
        // In multi-process mode nothing is built, serialized or logged.
        if (!UnityProcessMode.isSingleProcessEnabled()) return
        val data = ReturnResult().apply {
            this.backType = backType
            this.data = payload
        }
        val json = GsonUtil.toJson(data)
        UnityBridgeLog.a2u("single-lifecycle", json)
        // Send errors are dropped, so callers get no signal that Unity missed the message.
        try {
            UnityPlayer.UnitySendMessage(UNITY_LISTENER, UNITY_METHOD, json)
        } catch (_: Exception) {
            // 发送失败时忽略
        }
    }

    /**
     * Gson uses these property names as the JSON keys inside data.
     */
    data class HostLifecyclePayload(
        val event: String,
        val activity: String,
        val attachOnly: Boolean = false
    )
}
