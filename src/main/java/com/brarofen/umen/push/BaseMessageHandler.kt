/*
 * Handles push messages delivered through UmengMessageHandler. For both custom and notification
 * messages, the raw payload is turned into a string, its msg_id is logged, and the string is
 * rebroadcast as a PUSH_RECEIVED intent limited to this app's package. Notification messages are
 * split by a foreground flag. The SDK-facing override always passes false, so the foreground
 * branch runs only when a caller uses the three-argument overload. In the background branch the
 * broadcast goes out first. The handler then posts its own notification, shows nothing, or hands
 * over to the base class's default display. Each step catches and logs its own exceptions instead
 * of throwing them back to the SDK.
 */
package com.brarofen.umen.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.umeng.message.UmengMessageHandler
import com.umeng.message.entity.UMessage
import org.json.JSONObject

/**
 * appName is the notification title used when the message has none; smallIcon is the drawable
 * resource id for the self-built notification.
 */
open class BaseMessageHandler(
    private val appName: String,
    private val smallIcon: Int
) : UmengMessageHandler() {
    
    companion object {
        private const val TAG = "CustomMessageHandler"
    }
    
    override fun dealWithCustomMessage(context: Context, message: UMessage) {
        try {
            Log.i(TAG, "Handling custom message")
            
            // 处理自定义消息逻辑
            val messageContent = message.raw?.toString() ?: run {
                // The run block returns from the whole method, so a null raw payload stops before
                // statistics are recorded or any broadcast is sent.
                Log.d(TAG, "Custom message raw data is null")
                return
            }
            Log.d(TAG, "Custom message content: $messageContent")
            
            // 记录消息统计
            recordMessageStatistics(messageContent, "custom_received")
            
            // 发送广播给应用
            val intent = Intent("com.brarofen.yuewan.PUSH_RECEIVED").apply {
                putExtra("message", messageContent)
                // setPackage limits delivery to receivers inside this app, so the payload is not
                // broadcast to other apps.
                setPackage(context.packageName)
            }
            context.sendBroadcast(intent)
            Log.i(TAG, "Custom message broadcast sent successfully")
            
        } catch (e: Exception) {
            Log.e(TAG, "Deal with custom message failed: ${e.message}")
        }
    }
    
    /**
     * This override carries no foreground information, so it routes every message to the
     * background branch.
     */
    override fun dealWithNotificationMessage(context: Context, msg: UMessage) {
        // 默认按后台消息处理
        dealWithNotificationMessage(context, msg, false)
    }
    
    /**
     * Overload for callers that know whether the app is visible: true only broadcasts, while false
     * broadcasts and may also show a notification.
     */
    fun dealWithNotificationMessage(context: Context, msg: UMessage, isAppForeground: Boolean) {
        try {
            Log.i(TAG, "Handling notification message - App in foreground: $isAppForeground")
            
            // 处理通知消息逻辑
            val messageContent = msg.raw?.toString() ?: run {
                Log.d(TAG, "Notification message raw data is null")
                // Same early return as the custom path, so a null payload is only logged.
                return
            }
            Log.d(TAG, "Notification message - Title: ${msg.title}, Text: ${msg.text}")
            
            // 记录消息统计
            recordMessageStatistics(messageContent, "notification_received")
            
            // 处理前台和后台的不同逻辑
            if (isAppForeground) {
                handleForegroundMessage(context, msg)
            } else {
                handleBackgroundMessage(context, msg, appName, smallIcon)
            }
            
            Log.i(TAG, "Notification message handled successfully")
            
        } catch (e: Exception) {
            Log.e(TAG, "Deal with notification message failed: ${e.message}")
        }
    }
    
    /**
     * The foreground path deliberately shows no system notification; receivers learn the state
     * from is_foreground set to true.
     */
    private fun handleForegroundMessage(context: Context, msg: UMessage) {
        try {
            Log.i(TAG, "Handling foreground message")
            
            // 前台消息处理 - 发送广播，不显示系统通知
            val messageContent = msg.raw.toString()
            val intent = Intent("com.brarofen.yuewan.PUSH_RECEIVED").apply {
                putExtra("message", messageContent)
                putExtra("is_foreground", true)
                setPackage(context.packageName)
            }
            context.sendBroadcast(intent)
            
        } catch (e: Exception) {
            Log.e(TAG, "Handle foreground message failed: ${e.message}")
        }
    }
    
    /**
     * When called from the notification path, these parameters carry the same values as the
     * constructor fields they shadow.
     */
    private fun handleBackgroundMessage(
        context: Context, 
        msg: UMessage, 
        appName: String, 
        smallIcon: Int
    ) {
        try {
            Log.i(TAG, "Handling background message")
            
            // 后台消息处理 - 发送广播
            val messageContent = msg.raw.toString()
            val intent = Intent("com.brarofen.yuewan.PUSH_RECEIVED").apply {
                putExtra("message", messageContent)
                putExtra("is_foreground", false)
                setPackage(context.packageName)
            }
            context.sendBroadcast(intent)
            
            // 荣耀设备直接创建自定义通知
            if (isHonorDevice()) {
                Log.i(TAG, "Honor device detected, creating custom notification")
                // The "honor" check takes precedence, so the custom_display extra is ignored on
                // those devices.
                createHonorNotification(context, msg, appName, smallIcon)
            } else if (shouldCustomizeNotification(msg)) {
                // 自定义显示时不展示系统通知
                Log.i(TAG, "Using custom notification display for background message")
            } else {
                // 使用系统默认显示方式
                Log.i(TAG, "Using system notification display for background message")
                // super reaches UmengMessageHandler's own display; calling the two-argument
                // override on this class would loop back into the background branch.
                super.dealWithNotificationMessage(context, msg)
            }
            
        } catch (e: Exception) {
            Log.e(TAG, "Handle background message failed: ${e.message}")
        }
    }
    
    /**
     * Lowercasing makes the match case-insensitive, and a hit in any one of the three fields is
     * enough; e.g. a BRAND of "HONOR" becomes "honor" and matches.
     */
    private fun isHonorDevice(): Boolean {
        val brand = Build.BRAND.lowercase()
        val manufacturer = Build.MANUFACTURER.lowercase()
        val model = Build.MODEL.lowercase()
        
        return brand.contains("honor") || 
               manufacturer.contains("honor") || 
               model.contains("honor")
    }
    
    /**
     * Builds the notification by hand so that tapping it opens HonorPushActivity with the payload,
     * title and text as extras.
     */
    private fun createHonorNotification(
        context: Context, 
        msg: UMessage, 
        appName: String, 
        smallIcon: Int
    ) {
        try {
            Log.i(TAG, "Creating Honor device custom notification")
            
            // 创建指向Push专用Activity的Intent
            val pushActivityIntent = Intent(context, HonorPushActivity::class.java)
                .apply {
                    // SINGLE_TOP lets a running HonorPushActivity receive the tap through
                    // onNewIntent instead of a new instance being created.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or 
                           Intent.FLAG_ACTIVITY_CLEAR_TOP or 
                           Intent.FLAG_ACTIVITY_SINGLE_TOP
                    // 传递消息数据
                    putExtra("MSG", msg.raw.toString())
                    putExtra("from_honor_notification", true)
                    putExtra("title", msg.title)
                    putExtra("text", msg.text)
                }
            
            // The request code is the current time truncated to Int. A millisecond value above
            // 2147483647 keeps only its low 32 bits and can come out negative. Distinct codes stop
            // FLAG_UPDATE_CURRENT from overwriting the extras of an earlier pending tap.
            // FLAG_IMMUTABLE supplies the explicit mutability flag that newer Android versions
            // require.
            val pendingIntent = PendingIntent.getActivity(
                context,
                System.currentTimeMillis().toInt(),
                pushActivityIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            
            // 获取NotificationManager
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            
            // Android 8.0+需要创建通知渠道
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // This ID must match the one passed to the builder below. Re-creating an existing
                // channel on each call does not reset settings the user has changed.
                val channelId = "honor_push_channel"
                val channel = NotificationChannel(
                    channelId,
                    "荣耀推送通知",
                    NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    description = "荣耀设备推送通知"
                    enableLights(true)
                    enableVibration(true)
                }
                notificationManager.createNotificationChannel(channel)
            }
            
            // 创建通知
            val notification = NotificationCompat.Builder(context, "honor_push_channel")
                .setContentTitle(msg.title ?: appName)
                .setContentText(msg.text ?: "您有新消息")
                .setSmallIcon(smallIcon)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .build()
            
            // 显示通知
            val notificationId = System.currentTimeMillis().toInt()
            // The ID comes from the clock, so each message gets its own entry; two messages posted
            // in the same millisecond would share an ID, and the later one would replace the
            // earlier.
            notificationManager.notify(notificationId, notification)
            
            Log.i(TAG, "Honor custom notification created successfully")
            
        } catch (e: Exception) {
            // If building or posting fails, the message falls back to the SDK's default display.
            Log.e(TAG, "Create Honor notification failed: ${e.message}")
            // 降级处理，使用默认处理
            super.dealWithNotificationMessage(context, msg)
        }
    }
    
    /**
     * Returns true only when the custom_display extra equals the exact string "true"; a missing
     * extras map, a missing key or "TRUE" all give false.
     */
    private fun shouldCustomizeNotification(msg: UMessage): Boolean {
        // 根据扩展参数判断是否需要自定义通知显示
        return try {
            val extra = msg.extra
            val customDisplayFlag = extra?.get("custom_display")
            customDisplayFlag == "true"
        } catch (e: Exception) {
            Log.e(TAG, "Check custom notification failed: ${e.message}")
            false
        }
    }
    
    /**
     * Parses the payload as JSON and reads msg_id, defaulting to "unknown". A non-JSON payload
     * throws, and that is caught and logged. The method only logs and returns nothing.
     */
    private fun recordMessageStatistics(messageContent: String, action: String) {
        try {
            val messageJson = JSONObject(messageContent)
            val msgId = messageJson.optString("msg_id", "unknown")
            
            Log.d(TAG, "Recording message statistics - msgId: $msgId, action: $action")
            
        } catch (e: Exception) {
            Log.e(TAG, "Record message statistics failed: ${e.message}")
        }
    }
}
