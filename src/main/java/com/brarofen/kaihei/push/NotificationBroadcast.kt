/*
 * Receives notification broadcasts and routes them by an integer action extra. A click either
 * sends a logged-out user to phone login, or stores and dispatches the JSON payload and then
 * routes on the main thread. A dismissal only logs the message id. onReceive picks which extra
 * holds the payload based on the intent action, handleNotificationAction dispatches on
 * ACTION_CLICK or ACTION_DISMISS, and each later helper parses the same JSON string again on its
 * own. Every step catches and logs its own exceptions, so a malformed payload never escapes
 * onReceive.
 */
package com.brarofen.kaihei.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.brarofen.android.base.AppManager
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.android.uitl.reportlog.ReportEvenUtils
import com.brarofen.kaihei.ui.activitykotlin.HomeActivity
import com.brarofen.publish.router.login.ModelLogin
import com.brarofen.publish.router.yuewan.ModelYue
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils
import com.brarofen.publish.utils.mmkv.key.MmkvInfoKey
import com.brarofen.umen.push.PushErrorHandler

import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

class NotificationBroadcast : BroadcastReceiver() {

    companion object {
        const val TAG = "NotificationBroadcast"
        /**
         * Senders of this broadcast must use these extra names and action codes; any other action
         * value is ignored, including the default 0 when the extra is absent.
         */
        const val EXTRA_KEY_MSG = "MSG"
        const val EXTRA_KEY_ACTION = "ACTION"
        const val ACTION_CLICK = 10
        const val ACTION_DISMISS = 11
    }

    /**
     * For the push-received action the payload is read from "message", and for any other action
     * from MSG; a null or empty payload is dropped without handling.
     */
    override fun onReceive(context: Context, intent: Intent) {
        try {
            when {
                intent.action == "com.brarofen.yuewan.PUSH_RECEIVED" -> {
                    val message = intent.getStringExtra("message")
                    if (!message.isNullOrEmpty()) {
                        Log.d(TAG, "receive message: $message")
                        handleNotificationAction(context, intent, message)
                    }
                }
                else -> {
                    val message = intent.getStringExtra(EXTRA_KEY_MSG)
                    if (!message.isNullOrEmpty()) {
                        handleNotificationAction(context, intent, message)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Handle notification failed: ${e.message}")
        }
    }

    private fun handleNotificationAction(context: Context, intent: Intent, message: String) {
        try {
            // When the extra is absent this defaults to 0, which falls into the empty else branch,
            // so nothing is handled.
            val action = intent.getIntExtra(EXTRA_KEY_ACTION, 0)

            Log.i(TAG, "Handling notification action: $action")

            when (action) {
                ACTION_CLICK -> handleNotificationClick(context, message)
                ACTION_DISMISS -> handleNotificationDismiss(message)
                else -> {
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Handle notification action failed: ${e.message}")
        } finally {
            Log.d(TAG, "Notification service management handled by PushMessageService")
        }
    }

    /**
     * Parses the payload, saves the raw string under push_message and hands its extra object to
     * PushClickUtil; without an extra field nothing is stored. JSON errors are only logged, while
     * other failures also go to PushErrorHandler with the msg_id extracted from the same string.
     */
    private fun handleLegacyPushMessage(context: Context, message: String) {
        try {
            Log.d(TAG, "Parsing push message: $message")
            val jsonObject = JSONObject(message)
            if (jsonObject.has("extra")) {
                MmkvDataUtils.getInstance().writeString("push_message", message)
                PushClickUtil.clickNotifyHandle(jsonObject.getJSONObject("extra"))
            } else {
                Log.d(TAG, "Push message missing 'extra' field")
            }
        } catch (e: JSONException) {
            Log.e(TAG, "Failed to parse push message JSON: ${e.message}")
        } catch (e: Exception) {
            Log.e(TAG, "Handle legacy push message failed: ${e.message}")
            PushErrorHandler.handleMessageError(extractMsgId(message), e)
        }
    }
    
    /**
     * Treats any non-empty stored cookie value as logged in; a failure while reading counts as
     * logged out.
     */
    private fun checkLoginStatus(): Boolean {
        return try {
            val token = MmkvInfoUtils.getInstance().readString(MmkvInfoKey.INFOKEY_COOKIE)
            !token.isNullOrEmpty()
        } catch (e: Exception) {
            Log.e(TAG, "Failed to check login status: ${e.message}")
            false
        }
    }
    
    private fun handleNotificationClick(context: Context, message: String) {
        try {
            Log.i(TAG, "Handling notification click")
            // The login check runs first, so a logged-out click neither stores the message nor
            // records statistics.
            if (!checkLoginStatus()) {
                Log.i(TAG, "User not logged in on click, redirecting to login")
                ModelLogin.routerToPhoneLoginNewTask()
                return
            }

            handleLegacyPushMessage(context, message)
            recordPushStatistics(message, "click")

            // 读取消息字段，缺少 body 时跳过
            val jsonObject = JSONObject(message)
            jsonObject.optString("msg_id")
            // A missing "body" is skipped, so the main-thread routing below still runs after the
            // message has been stored and dispatched above.
            jsonObject.optJSONObject("body")?.optString("title")
            jsonObject.optJSONObject("body")?.optString("text")

            // Routing is posted to the main looper and runs after this method returns: if
            // HomeActivity is alive, PushClickUtil handles the click in place, otherwise the app
            // is started through the splash route.
            Handler(Looper.getMainLooper()).post {
                if (AppManager.getAppManager().activityClassIsLive(HomeActivity::class.java)) {
                    PushClickUtil.clickPushMsgHandle()
                } else {
                    ModelYue.routerToSplash()
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Handle notification click failed: ${e.message}")
        }
    }

    private fun handleNotificationDismiss(message: String) {
        try {
            Log.i(TAG, "Handling notification dismiss")
            
            // 提取消息ID用于调试
            val jsonObject = JSONObject(message)
            // Falls back to "unknown" when msg_id is absent, so the log line always has a value.
            val msgId = jsonObject.optString("msg_id", "unknown")
            Log.i(TAG, "Notification dismissed - msgId: $msgId")
            
            // 记录通知关闭统计
            recordPushStatistics(message, "dismiss")
        } catch (e: JSONException) {
            Log.e(TAG, "Failed to parse dismiss message: ${e.message}")
        } catch (e: Exception) {
            Log.e(TAG, "Handle notification dismiss failed: ${e.message}")
        }
    }
    
    /**
     * Only logs msg_id and the action label; an unparsable message is caught and logged here
     * rather than thrown back to the caller.
     */
    private fun recordPushStatistics(message: String, action: String) {
        try {
            // 记录推送消息的统计信息
            val jsonObject = JSONObject(message)
            val msgId = jsonObject.optString("msg_id", "")
            Log.d(TAG, "Recording push statistics - msgId: $msgId, action: $action")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to record push statistics: ${e.message}")
        }
    }
    
    /**
     * Returns "unknown" both for a missing msg_id and for a payload that is not valid JSON, so the
     * error handler always receives an id.
     */
    private fun extractMsgId(message: String): String {
        return try {
            val jsonObject = JSONObject(message)
            jsonObject.optString("msg_id", "unknown")
        } catch (e: Exception) {
            Log.e(TAG, "Extract msg id failed: ${e.message}")
            "unknown"
        }
    }

    /**
     * Copies the four arguments into a map, using keys that match their parameter names, and
     * reports the map as a push_window event; any exception is printed and swallowed.
     */
    fun addReport(push_maintitle: String, push_subtitle: String, push_content: String, push_d: String) {
        try {
            val map = HashMap<String, String>()
            map["push_maintitle"] = push_maintitle
            map["push_subtitle"] = push_subtitle
            map["push_content"] = push_content
            map["push_d"] = push_d
            ReportEvenUtils.reportEven("push_window", map)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
