/*
 * Umeng push service that relays each non-empty message body from onMessage as a broadcast limited
 * to this app's package, using the action and extra name that HonorPushReceiver's receive path
 * also sends. It returns START_STICKY from onStartCommand, does not allow binding and removes any
 * foreground notification when destroyed.
 */
package com.brarofen.umen.push

import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.umeng.message.UmengMessageService

/**
 * 推送消息服务
 */
class PushMessageService : UmengMessageService() {
    
    companion object {
        private const val TAG = "PushMessageService"
        /**
         * Must stay equal to the action HonorPushReceiver broadcasts, so in-app listeners receive
         * messages from both sources.
         */
        const val ACTION_MESSAGE_RECEIVED = "com.brarofen.yuewan.PUSH_RECEIVED"
        const val EXTRA_MESSAGE = "message"
    }

    override fun onCreate() {
        super.onCreate()
        Log.i(TAG, "PushMessageService created in process: ${android.os.Process.myPid()}")
    }

    /**
     * super.onStartCommand is not called, so the start intent is only logged here.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.i(TAG, "PushMessageService started")
        // 返回START_STICKY确保服务被杀死后会重启
        return START_STICKY
    }

    override fun onMessage(context: Context, intent: Intent) {
        try {
            Log.i(TAG, "Received push message")
            
            // Only the body extra is read. If it is absent or empty, the message is logged and no
            // broadcast is sent.
            val message = intent.getStringExtra("body")
            if (!message.isNullOrEmpty()) {
                Log.d(TAG, "Push message content: $message")
                
                // 发送广播通知应用
                val broadcastIntent = Intent(ACTION_MESSAGE_RECEIVED)
                broadcastIntent.putExtra(EXTRA_MESSAGE, message)
                broadcastIntent.setPackage(context.packageName)
                context.sendBroadcast(broadcastIntent)
                
                Log.i(TAG, "Push message broadcast sent successfully")
            } else {
                Log.d(TAG, "Received empty push message")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Handle push message failed: ${e.message}")
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        Log.i(TAG, "PushMessageService destroyed")
        
        // STOP_FOREGROUND_REMOVE also removes the notification if the service was running in the
        // foreground.
        stopForeground(STOP_FOREGROUND_REMOVE)
    }
    
    /**
     * Returning null means clients cannot bind, so the service is reached only through starts and
     * onMessage.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
