/*
 * Reacts to user actions on push notifications through UmengNotificationClickHandler. launchApp
 * and dismissNotification both forward the raw payload to a NotificationBroadcast receiver loaded
 * by class name, with ACTION 10 for launch and 11 for dismiss. openActivity reads open_type from
 * the message extras and dispatches to a URL, a named activity or a deep link, or otherwise to
 * launchApp. launchApp also serves as the fallback for a null payload, for an unknown type and for
 * failures in openActivity or openSpecificActivity. Because of that chain, a default open records
 * statistics twice: once as open_activity and again as launch_app.
 */
package com.brarofen.umen.push

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage
import org.json.JSONObject

open class BaseNotificationClickHandler : UmengNotificationClickHandler() {
    
    companion object {
        private const val TAG = "ClickHandler"
        /**
         * Extra key that carries the payload string to the receiver and to activities started by
         * openSpecificActivity.
         */
        const val EXTRA_KEY_MSG = "MSG"
    }
    
    /**
     * Unlike the other actions, a null payload here becomes an empty string rather than ending the
     * method. Statistics parsing then fails and is logged, but the broadcast is still sent with an
     * empty message.
     */
    override fun launchApp(context: Context, msg: UMessage) {
        try {
            // 处理应用启动逻辑
            val messageContent = msg.raw?.toString() ?: run {
                Log.d(TAG, "Message raw data is null")
                ""
            }
            Log.i(TAG, "Message content: $messageContent")
            
            // 记录点击统计
            recordClickStatistics(messageContent, "launch_app")
            
            // 发送广播给应用
            val intent = Intent().apply {
                // Class.forName throws if the named class cannot be loaded; the catch below then
                // hands over to SimplePushHandler.
                setClass(context, Class.forName("com.brarofen.kaihei.push.NotificationBroadcast"))
                putExtra(EXTRA_KEY_MSG, messageContent)
                putExtra("ACTION", 10)
            }
            context.sendBroadcast(intent)
            Log.i(TAG, "Broadcast sent to NotificationBroadcast")
            
            Log.i(TAG, "Using simplified launch method")
            
        } catch (e: Exception) {
            Log.e(TAG, "Launch app failed: ${e.message}")
            
            // 备用启动方案
            try {
                // This fallback receives the payload string, which can be null at this point.
                SimplePushHandler.launchApp(context, msg.raw?.toString())
            } catch (e2: Exception) {
                Log.e(TAG, "Fallback launch also failed: ${e2.message}")
            }
        }
    }
    
    /**
     * 处理消息忽略操作
     */
    override fun dismissNotification(context: Context, msg: UMessage) {
        try {
            Log.i(TAG, "Notification dismissed")
            
            // 处理消息忽略逻辑
            val messageContent = msg.raw?.toString() ?: run {
                Log.d(TAG, "Message raw data is null for dismiss")
                // Dismiss returns early on a null payload, so no broadcast is sent for it.
                return
            }
            recordClickStatistics(messageContent, "dismiss")
            
            // 发送广播给应用
            val intent = Intent().apply {
                setClass(context, Class.forName("com.brarofen.kaihei.push.NotificationBroadcast"))
                putExtra(EXTRA_KEY_MSG, messageContent)
                // ACTION 11 marks a dismissal, distinguishing it from the launch value 10.
                putExtra("ACTION", 11)
            }
            context.sendBroadcast(intent)
            Log.i(TAG, "Dismiss notification broadcast sent")
            
        } catch (e: Exception) {
            Log.e(TAG, "Dismiss notification failed: ${e.message}")
        }
    }
    
    /**
     * 处理消息打开操作
     * 根据扩展参数open_type打开URL、指定页面、深度链接或启动应用
     */
    override fun openActivity(context: Context, msg: UMessage) {
        try {
            Log.i(TAG, "Opening activity from notification")
            
            // 处理打开页面逻辑
            val messageContent = msg.raw?.toString() ?: run {
                Log.d(TAG, "Message raw data is null for open activity")
                // With no payload there is nothing to route on, so the app is launched instead.
                launchApp(context, msg)
                return
            }
            recordClickStatistics(messageContent, "open_activity")
            
            // 获取扩展参数
            val extra = msg.extra
            // A null extras map gives a null openType, which falls into the else branch.
            val openType = extra?.get("open_type")
            Log.d(TAG, "Open type: $openType")
            
            // The url, activity and deeplink branches do not fall back to launchApp when their
            // target value is empty; e.g. open_type "url" with no url extra only logs.
            when (openType) {
                "url" -> {
                    val url = extra?.get("url")
                    Log.i(TAG, "Opening URL: $url")
                    openUrl(context, url)
                }
                "activity" -> {
                    val activityName = extra?.get("activity_name")
                    Log.i(TAG, "Opening specific activity: $activityName")
                    openSpecificActivity(context, activityName, msg)
                }
                "deeplink" -> {
                    val deeplink = extra?.get("deeplink")
                    Log.i(TAG, "Opening deeplink: $deeplink")
                    openDeeplink(context, deeplink)
                }
                else -> {
                    Log.i(TAG, "No specific open type, launching app")
                    // 默认启动应用
                    launchApp(context, msg)
                }
            }
            
        } catch (e: Exception) {
            Log.e(TAG, "Open activity failed: ${e.message}")
            // 出错时直接启动应用作为备选方案
            launchApp(context, msg)
        }
    }
    
    /**
     * 打开指定URL
     */
    private fun openUrl(context: Context, url: String?) {
        // A null or empty URL returns without any fallback launch.
        if (url.isNullOrEmpty()) {
            Log.d(TAG, "URL is null or empty")
            return
        }
        
        try {
            Log.d(TAG, "Opening URL: $url")
            
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                // NEW_TASK is needed because the context here may not be an Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
            Log.i(TAG, "URL opened successfully")
            
        } catch (e: Exception) {
            Log.e(TAG, "Open url failed: ${e.message}")
        }
    }
    
    /**
     * 打开指定Activity
     */
    private fun openSpecificActivity(context: Context, activityName: String?, msg: UMessage) {
        // A missing activity_name returns silently, with no fallback launch.
        if (activityName.isNullOrEmpty()) {
            Log.d(TAG, "Activity name is null or empty")
            return
        }
        
        try {
            Log.d(TAG, "Opening specific activity: $activityName")
            
            val intent = Intent().apply {
                // activity_name must be a fully qualified class name inside this app's package,
                // because the package name is fixed to context.packageName.
                setClassName(context.packageName, activityName)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra(EXTRA_KEY_MSG, msg.raw.toString())
                putExtra("from_push", true)
                // 传递额外参数
                msg.extra?.forEach { (key, value) ->
                    if (value != null) {
                        // Every non-null extra is copied as a string extra, including open_type
                        // and activity_name. A key named MSG or from_push would overwrite the
                        // values set just above, because later putExtra calls win.
                        putExtra(key, value)
                    }
                }
            }
            context.startActivity(intent)
            Log.i(TAG, "Specific activity opened successfully")
            
        } catch (e: Exception) {
            // Covers, for example, an activity that is not declared, and launches the app instead.
            Log.e(TAG, "Open specific activity failed: ${e.message}")
            // 失败时启动主应用
            launchApp(context, msg)
        }
    }
    
    /**
     * 打开深度链接
     */
    private fun openDeeplink(context: Context, deeplink: String?) {
        // A null or empty deep link returns without any fallback launch.
        if (deeplink.isNullOrEmpty()) {
            Log.d(TAG, "Deeplink is null or empty")
            return
        }
        
        try {
            Log.d(TAG, "Opening deeplink: $deeplink")
            
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
            Log.i(TAG, "Deeplink opened successfully")
            
        } catch (e: Exception) {
            Log.e(TAG, "Open deeplink failed: ${e.message}")
        }
    }
    
    /**
     * 记录点击统计
     */
    fun recordClickStatistics(messageContent: String, action: String) {
        try {
            val messageJson = JSONObject(messageContent)
            val msgId = messageJson.optString("msg_id", "unknown")
            
            Log.d(TAG, "Recording click statistics - msgId: $msgId, action: $action")
            
        } catch (e: Exception) {
            Log.e(TAG, "Record click statistics failed: ${e.message}")
        }
    }
}
