/*
 * Handles clicks and dismissals of Umeng push notifications, turning each event into a log entry,
 * a statistics step and then either a broadcast or an activity launch. launchApp and
 * dismissNotification both send the raw message JSON to NotificationBroadcast in an explicit
 * broadcast; the two differ only in their ACTION value, 10 for a launch and 11 for a dismissal.
 * openActivity reads open_type from the message extras and routes to openUrl, openDeeplink or
 * openSpecificActivity. It falls back to launchApp when there is no raw data, no known type or an
 * error. Each handler calls recordClickStatistics once it has message text, before broadcasting or
 * dispatching.
 */
package com.brarofen.kaihei.push

import android.content.Context
import android.content.Intent
import android.util.Log

import com.brarofen.umen.push.SimplePushHandler
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage

import org.json.JSONObject

/**
 * 友盟推送通知点击处理类
 * 继承自UmengNotificationClickHandler类，实现自定义的通知点击行为。
 */
open class TxcNotificationClickHandler : UmengNotificationClickHandler() {
    
    companion object {
        private const val TAG = "ClickHandler"
        /**
         * Extra key under which the raw message JSON is sent, both in broadcasts to
         * NotificationBroadcast and in intents that open a specific activity.
         */
        const val EXTRA_KEY_MSG = "MSG"
    }
    
    /**
     * 启动应用
     * @param context
     * @param msg 消息
     */
    override fun launchApp(context: Context, msg: UMessage) {
        try {
            // A null raw payload becomes an empty string, so the broadcast still goes out.
            // recordClickStatistics then fails to parse the empty string and only logs an error.
            val messageMsg = if (msg.raw == null) {
                android.util.Log.d(TAG, "Message raw data is null")
                ""
            } else {
                msg.raw.toString()
            }
            
            android.util.Log.i(TAG, "Message content: $messageMsg")
            
            // 统计点击事件
            recordClickStatistics(messageMsg, "launch_app")
            
            // 发送消息给 NotificationBroadcast 处理
            val intent = Intent().apply {
                // The receiver class is looked up by name at runtime. If it cannot be loaded,
                // Class.forName throws and control goes to the fallback in the catch block.
                setClass(context, Class.forName("com.brarofen.kaihei.push.NotificationBroadcast"))
                putExtra(EXTRA_KEY_MSG, messageMsg)
                // ACTION 10 marks this broadcast as a launch. dismissNotification sends an intent
                // of the same shape with 11.
                putExtra("ACTION", 10)
            }
            context.sendBroadcast(intent)
            android.util.Log.i(TAG, "Broadcast sent to NotificationBroadcast")
            
            android.util.Log.i(TAG, "Using simplified launch method")
            
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Launch app failed: ${e.message}")
            
            // 简化的降级处理
            try {
                // The fallback passes the raw payload as a string, or null when there is none, to
                // SimplePushHandler. If that also fails, the failure is only logged, so launchApp
                // ends with a log line rather than an exception.
                SimplePushHandler.launchApp(context, msg.raw?.toString())
            } catch (fallbackException: Exception) {
                android.util.Log.e(TAG, "Fallback launch also failed: ${fallbackException.message}")
            }
        }
    }
    
    /**
     * 通知被删除
     * @param context
     * @param msg 消息
     */
    override fun dismissNotification(context: Context, msg: UMessage) {
        try {
            android.util.Log.i(TAG, "Notification dismissed")
            
            // Unlike launchApp, a dismissal without raw data is dropped entirely, with no
            // statistics and no broadcast.
            val messageMsg = if (msg.raw == null) {
                android.util.Log.d(TAG, "Message raw data is null for dismiss")
                return
            } else {
                msg.raw.toString()
            }
            
            // 统计关闭事件
            recordClickStatistics(messageMsg, "dismiss")
            
            // 发送消息给 NotificationBroadcast 处理
            val intent = Intent().apply {
                setClass(context, Class.forName("com.brarofen.kaihei.push.NotificationBroadcast"))
                putExtra(EXTRA_KEY_MSG, messageMsg)
                putExtra("ACTION", 11)
            }
            context.sendBroadcast(intent)
            android.util.Log.i(TAG, "Dismiss notification broadcast sent")
            
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Dismiss notification failed: ${e.message}")
        }
    }
    
    /**
     * 打开Activity
     * @param context
     * @param msg 消息
     */
    override fun openActivity(context: Context, msg: UMessage) {
        try {
            android.util.Log.i(TAG, "Opening activity from notification")
            
            // Without raw data there is nothing to route on, so control goes to launchApp, which
            // still broadcasts an empty message.
            val messageMsg = if (msg.raw == null) {
                android.util.Log.d(TAG, "Message raw data is null for open activity")
                // 如果没有消息数据，回退到启动应用逻辑
                launchApp(context, msg)
                return
            } else {
                msg.raw.toString()
            }
            
            // 统计点击事件
            recordClickStatistics(messageMsg, "open_activity")
            
            // 根据消息中的自定义数据确定要打开的页面
            val customData = msg.extra
            // open_type selects the target, and null extras give a null openType. For example,
            // extras with open_type "activity" and an activity_name go to openSpecificActivity,
            // while a missing or unknown open_type such as "web" ends in launchApp.
            val openType = customData?.get("open_type")
            
            android.util.Log.d(TAG, "Open type: $openType")
            
            when (openType) {
                "url" -> {
                    val url = customData?.get("url")
                    android.util.Log.i(TAG, "Opening URL: $url")
                    // openUrl and openDeeplink return quietly on empty input and catch their own
                    // errors. A bad url therefore does not fall back to launchApp, unlike the
                    // activity case.
                    openUrl(context, url)
                }
                "deeplink" -> {
                    val deeplink = customData?.get("deeplink")
                    android.util.Log.i(TAG, "Opening deeplink: $deeplink")
                    openDeeplink(context, deeplink)
                }
                "activity" -> {
                    val activityName = customData?.get("activity_name")
                    android.util.Log.i(TAG, "Opening specific activity: $activityName")
                    openSpecificActivity(context, activityName, msg)
                }
                else -> {
                    android.util.Log.i(TAG, "No specific open type, launching app")
                    // 默认启动主页面
                    launchApp(context, msg)
                }
            }
            
        } catch (e: Exception) {
            // Errors thrown while reading the extras or dispatching end in a launchApp call, which
            // keeps the click from being lost.
            android.util.Log.e(TAG, "Open activity failed: ${e.message}")
            // 异常时回退到启动应用
            launchApp(context, msg)
        }
    }
    
    /**
     * 打开URL
     */
    private fun openUrl(context: Context, url: String?) {
        if (url.isNullOrEmpty()) {
            android.util.Log.d(TAG, "URL is null or empty")
            return
        }
        
        try {
            android.util.Log.d(TAG, "Opening URL: $url")
            // Uri.parse does not validate the string. A URL that no app can handle fails at
            // startActivity, and that error is caught and logged below.
            val intent = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url))
            // NEW_TASK is needed because the given context is a plain Context and not necessarily
            // an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
            android.util.Log.i(TAG, "URL opened successfully")
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Open url failed: ${e.message}")
        }
    }
    
    /**
     * 打开特定Activity
     */
    private fun openSpecificActivity(context: Context, activityName: String?, msg: UMessage) {
        if (activityName.isNullOrEmpty()) {
            android.util.Log.d(TAG, "Activity name is null or empty")
            return
        }
        
        try {
            android.util.Log.d(TAG, "Opening specific activity: $activityName")
            val intent = Intent().apply {
                // The class is resolved inside this app's own package, so activity_name must be
                // the fully qualified name of an activity in this app.
                setClassName(context.packageName, activityName)
                // CLEAR_TOP brings an existing instance of the target to the front by closing the
                // activities above it in the task.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                // raw is non-null here because openActivity returns before dispatching when raw is
                // null.
                putExtra(EXTRA_KEY_MSG, msg.raw.toString())
                putExtra("from_push", true)
                
                // 添加自定义参数
                msg.extra?.forEach { (key, value) ->
                    when (value) {
                        // A null value throws here. The exception is caught below and leads to a
                        // launchApp call instead of the activity start.
                        null -> throw NoWhenBranchMatchedException()
                        else -> putExtra(key, value)
                    }
                }
            }
            context.startActivity(intent)
            android.util.Log.i(TAG, "Specific activity opened successfully")
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Open specific activity failed: ${e.message}")
            // 回退到启动主页面
            launchApp(context, msg)
        }
    }
    
    /**
     * 打开Deeplink
     */
    private fun openDeeplink(context: Context, deeplink: String?) {
        if (deeplink.isNullOrEmpty()) {
            android.util.Log.d(TAG, "Deeplink is null or empty")
            return
        }
        
        try {
            android.util.Log.d(TAG, "Opening deeplink: $deeplink")
            // This is handled the same way as openUrl: the deeplink's scheme decides which
            // installed app, possibly this one, resolves the view intent.
            val intent = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(deeplink))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
            android.util.Log.i(TAG, "Deeplink opened successfully")
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Open deeplink failed: ${e.message}")
        }
    }
    
    /**
     * 统计点击事件
     * @param messageContent 消息内容
     * @param action 点击动作类型
     */
    fun recordClickStatistics(messageContent: String, action: String) {
        try {
            // 解析消息内容，提取统计所需信息
            val jsonObject = JSONObject(messageContent)
            // A payload without msg_id, such as {"body":{}}, is logged with msgId "unknown". Only
            // this debug log line is written.
            val msgId = jsonObject.optString("msg_id", "unknown")
            
            android.util.Log.d(TAG, "Recording click statistics - msgId: $msgId, action: $action")
            
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Record click statistics failed: ${e.message}")
        }
    }
}
