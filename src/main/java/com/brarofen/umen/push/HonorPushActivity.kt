/*
 * A trampoline activity opened by the self-built notification. It finds the app's launcher intent,
 * attaches the payload, starts the app, and finishes at once, on first creation and on re-delivery
 * alike. The payload is looked up under the extra MSG, then message, then body. When a payload is
 * found, it is passed on as push_message together with from_push.
 */
package com.brarofen.umen.push

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity

class HonorPushActivity : AppCompatActivity() {
    
    companion object {
        private const val TAG = "HonorPushActivity"
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        Log.i(TAG, "=== HonorPushActivity.onCreate CALLED ===")
        
        // The finally block calls finish even if handling throws, so this activity never stays on
        // screen.
        try {
            // 处理推送消息
            handlePushMessage()
            
        } catch (e: Exception) {
            Log.e(TAG, "Handle push message failed: ${e.message}")
        } finally {
            // 处理完成后退出当前Activity
            finish()
        }
    }
    
    private fun handlePushMessage() {
        try {
            Log.i(TAG, "Handling push message in HonorPushActivity")
            
            // 获取启动Intent
            val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
            // Null when the package has no launcher activity; then nothing is started and the
            // activity just finishes.
            if (launchIntent != null) {
                // 设置启动标志
                launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or 
                                   // CLEAR_TOP brings an existing instance of the launcher
                                   // activity forward and removes any activities above it.
                                   Intent.FLAG_ACTIVITY_CLEAR_TOP
                
                // 获取推送消息内容
                val messageContent = intent.getStringExtra("MSG") 
                    ?: intent.getStringExtra("message") 
                    ?: intent.getStringExtra("body")
                
                // A missing or empty payload still launches the app, just without the push extras.
                if (!messageContent.isNullOrEmpty()) {
                    // 添加推送消息
                    launchIntent.putExtra("push_message", messageContent)
                    launchIntent.putExtra("from_push", true)
                }
                
                // 启动应用
                startActivity(launchIntent)
                Log.i(TAG, "App launched successfully from HonorPushActivity")
                
            } else {
                Log.e(TAG, "Launch intent not found")
            }
            
        } catch (e: Exception) {
            Log.e(TAG, "Handle push message failed: ${e.message}")
        }
    }
    
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        
        Log.i(TAG, "=== HonorPushActivity.onNewIntent CALLED ===")
        
        // Replacing the stored intent makes handlePushMessage read this tap's extras instead of
        // those from the first launch.
        this.intent = intent
        
        try {
            handlePushMessage()
        } catch (e: Exception) {
            Log.e(TAG, "Handle new intent failed: ${e.message}")
        } finally {
            finish()
        }
    }
}
