/*
 * Starts the app's own launcher activity from any context, optionally attaching the push message
 * text as extras.
 */
package com.brarofen.umen.push

import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * 简单的推送处理器
 * 提供简化的推送消息处理和应用启动功能
 */
object SimplePushHandler {

    private const val TAG = "SimplePushHandler"

    /**
     * 启动应用
     * @param context 应用上下文
     * @param messageContent 推送消息内容
     */
    fun launchApp(context: Context, messageContent: String? = null) {
        try {
            Log.i(TAG, "Launching app with simple method")
            
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            if (intent != null) {
                // NEW_TASK is needed because the context may not be an activity, and CLEAR_TOP
                // drops activities above an existing launcher instance in the task.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                
                // 传递推送消息数据
                if (!messageContent.isNullOrEmpty()) {
                    // Both extras are set only for non-empty content, so from_push appears only
                    // together with push_message.
                    intent.putExtra("push_message", messageContent)
                    intent.putExtra("from_push", true)
                }
                
                context.startActivity(intent)
                Log.i(TAG, "App launched successfully")
            } else {
                Log.e(TAG, "Launch intent not found for package: ${context.packageName}")
            }
        } catch (e: Exception) {
            // Failures are only logged, so callers get no signal that the launch did not happen.
            Log.e(TAG, "Launch app failed: ${e.message}")
        }
    }
}
