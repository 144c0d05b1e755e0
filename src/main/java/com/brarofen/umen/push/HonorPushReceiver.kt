/*
 * Receives broadcasts for Honor push clicks, Honor push deliveries, Honor messaging events and
 * device boot, and turns each one into a relayed broadcast, an app launch or a service start.
 * onReceive picks a handler by the intent's action. The click handler and the system-event handler
 * pull message text from the extras and call launchApp, which opens the package's launcher
 * activity with the text attached. The receive handler rebroadcasts to the same action that
 * PushMessageService uses. Each handler catches and logs its own exceptions.
 */
package com.brarofen.umen.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * 荣耀推送接收器
 * 用于处理荣耀推送的点击事件和系统事件
 */
class HonorPushReceiver : BroadcastReceiver() {

    /**
     * Custom action strings this receiver routes on; senders must use these exact values for the
     * click and receive branches to run.
     */
    companion object {
        private const val TAG = "HonorPushReceiver"
        const val ACTION_HONOR_PUSH_CLICK = "com.brarofen.yuewan.HONOR_PUSH_CLICK"
        const val ACTION_HONOR_PUSH_RECEIVE = "com.brarofen.yuewan.HONOR_PUSH_RECEIVE"
    }

    override fun onReceive(context: Context, intent: Intent) {
        try {
            Log.i(TAG, "=== HonorPushReceiver.onReceive CALLED ===")
            Log.i(TAG, "Action: ${intent.action}")
            Log.i(TAG, "Intent extras: ${intent.extras}")
            
            // Any action not listed falls through to a debug log and is otherwise ignored.
            when (intent.action) {
                ACTION_HONOR_PUSH_CLICK -> {
                    handlePushClick(context, intent)
                }
                ACTION_HONOR_PUSH_RECEIVE -> {
                    handlePushReceive(context, intent)
                }
                "com.hihonor.push.action.MESSAGING_EVENT" -> {
                    // 处理荣耀推送系统事件
                    handleHonorPushEvent(context, intent)
                }
                Intent.ACTION_BOOT_COMPLETED -> {
                    // 系统重启后重新初始化推送服务
                    handleBootCompleted(context)
                }
                else -> {
                    Log.d(TAG, "Unknown action: ${intent.action}")
                }
            }
            
        } catch (e: Exception) {
            // Outer guard so that no exception from logging or dispatch escapes onReceive.
            Log.e(TAG, "Handle honor push failed: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * 处理推送点击事件
     */
    fun handlePushClick(context: Context, intent: Intent) {
        // Tries the message, MSG and body extras in that order, then falls back to the intent's
        // data URI string; for example, an intent with only body set uses body. launchApp runs
        // even when no text was found, but then without push extras.
        try {
            Log.i(TAG, "Handling Honor push click")
            
            // 从Intent中获取推送消息
            val message = intent.getStringExtra("message") 
                ?: intent.getStringExtra("MSG") 
                ?: intent.getStringExtra("body")
                ?: intent.dataString
            
            Log.i(TAG, "Message content: $message")
            
            // 直接广播消息到NotificationBroadcast处理
            if (!message.isNullOrEmpty()) {
                val broadcastIntent = Intent()
                // The target class is looked up by name at run time. If it cannot be loaded,
                // Class.forName throws and the catch below logs it, and launchApp is skipped
                // because it is in the same try block.
                broadcastIntent.setClass(context, Class.forName("com.brarofen.kaihei.push.NotificationBroadcast"))
                broadcastIntent.putExtra("MSG", message)
                broadcastIntent.putExtra("ACTION", 10)
                broadcastIntent.putExtra("from_honor_receiver", true)
                context.sendBroadcast(broadcastIntent)
                Log.i(TAG, "Broadcast sent from HonorPushReceiver")
            }
            
            // 启动应用
            launchApp(context, message)
            
        } catch (e: Exception) {
            Log.e(TAG, "Handle push click failed: ${e.message}")
        }
    }

    /**
     * 处理推送接收事件
     */
    private fun handlePushReceive(context: Context, intent: Intent) {
        // Unlike the click path, this does not use the data URI. The broadcast goes out even when
        // no text was found, carrying a null message extra.
        try {
            Log.i(TAG, "Handling Honor push receive")
            
            // 从Intent中获取推送消息
            val message = intent.getStringExtra("message") 
                ?: intent.getStringExtra("MSG") 
                ?: intent.getStringExtra("body")
            
            Log.i(TAG, "Received message: $message")
            
            // 广播消息到应用
            val receiveIntent = Intent("com.brarofen.yuewan.PUSH_RECEIVED")
            receiveIntent.putExtra("message", message)
            receiveIntent.putExtra("from_honor_receiver", true)
            // setPackage limits delivery to receivers inside this app.
            receiveIntent.setPackage(context.packageName)
            context.sendBroadcast(receiveIntent)
            
        } catch (e: Exception) {
            Log.e(TAG, "Handle push receive failed: ${e.message}")
        }
    }

    /**
     * 处理荣耀推送系统事件
     */
    private fun handleHonorPushEvent(context: Context, intent: Intent) {
        try {
            Log.i(TAG, "Handling Honor push system event")
            
            // 获取推送相关数据
            val bundle = intent.extras
            // click_action only decides whether to launch; only body is forwarded, so a
            // click_action without a body opens the app without push extras.
            val action = bundle?.getString("click_action")
            val body = bundle?.getString("body")
            
            if (!action.isNullOrEmpty() || !body.isNullOrEmpty()) {
                Log.i(TAG, "Honor push click detected via system event")
                launchApp(context, body)
            }
            
        } catch (e: Exception) {
            Log.e(TAG, "Handle Honor push system event failed: ${e.message}")
        }
    }

    /**
     * 处理系统重启完成事件
     */
    private fun handleBootCompleted(context: Context) {
        try {
            Log.i(TAG, "System boot completed, reinitializing Honor push")
            
            // 启动推送消息服务
            val serviceIntent = Intent(context, PushMessageService::class.java)
            // Any exception from startService, for example when background service starts are not
            // allowed, is caught and logged below.
            context.startService(serviceIntent)
            
        } catch (e: Exception) {
            Log.e(TAG, "Handle boot completed failed: ${e.message}")
        }
    }

    /**
     * 启动应用
     */
    private fun launchApp(context: Context, messageContent: String?) {
        try {
            Log.i(TAG, "Launching app from Honor push receiver")
            
            // This is null when the package declares no launcher activity, and in that case
            // nothing is started.
            val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            if (launchIntent != null) {
                // NEW_TASK is required to start an activity from a receiver context. CLEAR_TOP
                // drops any activities above an existing instance of the target in its task.
                launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                
                // from_push and push_message are absent whenever the text is null or empty.
                if (!messageContent.isNullOrEmpty()) {
                    launchIntent.putExtra("push_message", messageContent)
                    launchIntent.putExtra("from_push", true)
                }
                
                context.startActivity(launchIntent)
                Log.i(TAG, "App launched successfully from HonorPushReceiver")
            } else {
                Log.e(TAG, "Launch intent not found")
            }
            
        } catch (e: Exception) {
            Log.e(TAG, "Launch app from Honor receiver failed: ${e.message}")
        }
    }
}
