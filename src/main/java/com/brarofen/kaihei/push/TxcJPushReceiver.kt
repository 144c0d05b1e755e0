/*
 * Handles JPush callbacks by storing and forwarding the registration id, and by turning opened
 * notifications and JSON custom messages into a stored "push_message" record and a call to
 * PushClickUtil.clickNotifyHandle with the extra object. For an opened notification, an empty
 * stored cookie sends the user to phone login instead. Otherwise a main-thread post picks
 * PushClickUtil.clickPushMsgHandle when HomeActivity is live, or the splash route when it is not.
 * The remaining callbacks only log.
 */
package com.brarofen.kaihei.push

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.brarofen.android.base.AppManager
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils
import com.brarofen.publish.utils.mmkv.key.MmkvInfoKey
import com.brarofen.kaihei.ui.activitykotlin.HomeActivity
import com.brarofen.publish.router.login.ModelLogin
import com.brarofen.publish.router.yuewan.ModelYue
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils
import com.brarofen.publish.utils.mmkv.key.MmkvConfigKey

import org.json.JSONObject

/**
 * JPush message receiver.
 */
class TxcJPushReceiver : JPushMessageReceiver() {

    override fun onRegister(context: Context, registrationId: String) {
        Log.i(TAG, "JPush register success, registrationId: $registrationId")
        // The same id is stored under two keys, then passed to PushManager for submission.
        MmkvConfigUtils.getInstance().writeString("device_token_push", registrationId)
        MmkvConfigUtils.getInstance().writeString(MmkvConfigKey.CONFIGKEY_DEVICE_TOKEN, registrationId)
        PushManager.commitPushDeviceToken(registrationId)
    }

    override fun onNotifyMessageArrived(context: Context, message: NotificationMessage) {
        Log.d(TAG, "Notification arrived: ${message.notificationTitle}")
    }

    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {
        Log.i(TAG, "Notification opened: ${message.notificationTitle}")
        try {
            // Missing extras become "{}", so JSONObject(extras) gives an empty object rather than
            // throwing; a non-JSON extras string throws, and the catch routes to splash.
            val extras = message.notificationExtras ?: "{}"
            val msgBody = JSONObject().apply {
                put("msg_id", message.msgId ?: "")
                put("body", JSONObject().apply {
                    put("title", message.notificationTitle ?: "")
                    put("text", message.notificationContent ?: "")
                })
                put("extra", JSONObject(extras))
            }

            // The record is written before the login check, so it is kept even when the user is
            // sent to login.
            MmkvDataUtils.getInstance().writeString("push_message", msgBody.toString())

            // The as? cast turns a null or non-String value into null, which the check below
            // treats like an empty cookie.
            val cookie = MmkvInfoUtils.getInstance().readString(MmkvInfoKey.INFOKEY_COOKIE) as? String
            if (cookie.isNullOrEmpty()) {
                ModelLogin.routerToPhoneLoginNewTask()
                return
            }

            val extra = JSONObject(extras)
            PushClickUtil.clickNotifyHandle(extra)
            // The choice runs on the main looper, after clickNotifyHandle has already returned.
            Handler(Looper.getMainLooper()).post {
                if (AppManager.getAppManager().activityClassIsLive(HomeActivity::class.java)) {
                    PushClickUtil.clickPushMsgHandle()
                } else {
                    ModelYue.routerToSplash()
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Handle notification opened failed: ${e.message}")
            ModelYue.routerToSplash()
        }
    }

    override fun onMessage(context: Context, customMessage: CustomMessage) {
        Log.d(TAG, "Custom message received: ${customMessage.message}")
        try {
            // A null message returns at once; trimming lets a message with leading whitespace
            // before "{" still count as JSON.
            val rawMessage = customMessage.message?.trim() ?: return
            if (!rawMessage.startsWith("{")) {
                Log.d(TAG, "Custom message is plain text, skip extra parsing")
                return
            }
            val extra = JSONObject(rawMessage)
            // Messages without an "extra" key are dropped and not stored.
            if (!extra.has("extra")) return
            MmkvDataUtils.getInstance().writeString("push_message", rawMessage)
            // "extra" may be a nested object or a JSON string; for example {"extra":"{\"a\":1}"}
            // yields {"a":1}. A blank string or any other type ends here without calling
            // clickNotifyHandle, although the raw message is already stored.
            val extraJson = when (val raw = extra.opt("extra")) {
                is JSONObject -> raw
                is String -> if (raw.isBlank()) null else JSONObject(raw)
                else -> null
            } ?: return
            PushClickUtil.clickNotifyHandle(extraJson)
        } catch (e: Exception) {
            // Malformed JSON is only logged; nothing is routed.
            Log.e(TAG, "Handle custom message failed: ${e.message}")
        }
    }

    override fun onConnected(context: Context, isConnected: Boolean) {
        Log.d(TAG, "JPush connected: $isConnected")
    }

    override fun onCommandResult(context: Context, cmdMessage: CmdMessage?) {
        Log.d(TAG, "onCommandResult: $cmdMessage")
    }

    companion object {
        private const val TAG = "TxcJPushReceiver"
    }
}
