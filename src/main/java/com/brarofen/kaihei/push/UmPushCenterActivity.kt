/*
 * Receives Umeng push clicks as an activity, handling both standard messages and vendor-channel
 * intents, and turns each one into a route to the splash screen plus a report event. Both
 * onMessage overloads extract the title, text and custom data, pass them to handlePushMessage, and
 * then call addReport. handlePushMessage parses the custom data as JSON, hands it to
 * PushClickUtil.clickNotifyHandle and calls gotoSplash. Because gotoSplash calls finish in a
 * finally block, the activity does not stay open after a message. Failures are logged and end in
 * gotoSplash without push data.
 */
package com.brarofen.kaihei.push

import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.brarofen.android.uitl.ThreadUtils
import com.brarofen.android.uitl.reportlog.ReportEvenUtils
import com.brarofen.kaihei.R
import com.brarofen.publish.router.yuewan.ModelYue
import com.umeng.message.UmengNotifyClickActivity
import com.umeng.message.entity.UMessage

import java.util.HashMap

import org.json.JSONObject

/**
 * 友盟消息中心Activity
 * 继承自 UmengNotifyClickActivity 处理推送点击事件
 */
class UmPushCenterActivity : UmengNotifyClickActivity() {
    
    companion object {
        /**
         * The fully qualified class name is used as the log tag.
         */
        private val TAG = UmPushCenterActivity::class.java.name
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mipush)
        Log.i(TAG, "UmPushWolfCenterActivity onCreate")
    }
    
    override fun onMessage(uMessage: UMessage) {
        super.onMessage(uMessage)
        try {
            android.util.Log.i(TAG, "收到友盟标准推送消息")
            handlePushMessage("umeng_standard", uMessage.title, uMessage.text, uMessage.custom)
            // This runs after handlePushMessage has already called finish(); a null title, bigTitle
            // or text is replaced with an empty string.
            addReport( uMessage.title ?: "" , uMessage.bigTitle ?: "", uMessage.text ?: "" , uMessage.msg_id)
        } catch (e: Exception) {
            android.util.Log.e(TAG, "处理友盟标准推送消息异常: ${e.message}")
            gotoSplash()
        }
    }
    
    @Deprecated("Deprecated in Java")
    override fun onMessage(intent: Intent) {
        super.onMessage(intent)
        try {
            // 处理厂商通道消息
            val message = intent.getStringExtra("body")
            // The vendor body must be a JSON object holding msg_id, a nested body object with
            // title and text, and an extra field. If the body object is missing, getJSONObject
            // throws, which leads to gotoSplash with no push data and no report.
            val jsonObject = JSONObject(message)
            val msgId = jsonObject.optString("msg_id")
            val title = jsonObject.getJSONObject("body").optString("title")
            val text = jsonObject.getJSONObject("body").optString("text")
            // optString returns an empty string when extra is absent. handlePushMessage then fails
            // to parse it, so the click reaches the splash screen without its data bundle.
            val custom = jsonObject.optString("extra")
            Log.d(TAG, "厂商推送数据 -__message:$message")
            handlePushMessage("vendor_channel", title, text, custom)
            // This channel has no subtitle, so an empty string is reported for it.
            addReport( title , "", text , msgId)
        } catch (e: Exception) {
            Log.e(TAG, "处理厂商通道推送消息异常: ${e.message}")
            gotoSplash()
        }
    }
    
    /**
     * 处理推送消息的通用方法
     * @param source 推送来源
     * @param title 推送标题
     * @param content 推送内容
     * @param customData 自定义数据
     */
    private fun handlePushMessage(source: String?, title: String?, content: String?, customData: String?) {
        try {
            Log.i(TAG, "处理推送消息 - 来源: $source")
            
            // 创建跳转数据Bundle
            val pushData = Bundle().apply {
                putString("push_source", source)
                putString("push_title", title)
                putString("push_content", content)
                putString("push_custom_data", customData)
                putLong("push_click_time", System.currentTimeMillis()) // 添加点击时间戳
            }

            // customData must be a JSON object string; anything else throws before PushClickUtil
            // runs.
            val customAgent = JSONObject(customData)
            PushClickUtil.clickNotifyHandle(customAgent)
            gotoSplash(pushData)

        } catch (e: Exception) {
            Log.e(TAG, "处理推送消息业务逻辑异常: ${e.message}")
            gotoSplash()
        }
    }
    
    /**
     * 跳转到启动页
     * @param pushData 可选的推送数据Bundle
     */
    private fun gotoSplash(pushData: Bundle? = null) {
        try {
            if (pushData != null) {
                Log.i(TAG, "携带推送数据跳转到启动页")
                val intent = Intent()
                // Copying the bundle into an Intent and reading intent.extras back hands
                // routerToSplash a Bundle with the same keys.
                intent.putExtras(pushData)
                ModelYue.routerToSplash(intent.extras)
            } else {
                Log.i(TAG, "直接跳转到启动页")
                ModelYue.routerToSplash()
            }
        } catch (e: Exception) {
            Log.e(TAG, "跳转启动页异常: ${e.message}")
            // 最后的降级方案
            try {
                // The retry routes without push data. When pushData was already null, this repeats
                // the same call that just failed, and a second failure is only logged.
                ModelYue.routerToSplash()
            } catch (fallbackException: Exception) {
                Log.e(TAG, "降级跳转也失败: ${fallbackException.message}")
            }
        } finally {
            // finish runs on every path, so each message closes this activity whether or not
            // routing succeeded.
            finish()
        }
    }


    fun addReport( push_maintitle : String,  push_subtitle : String,  push_content : String,  push_d : String) {
        try {
            // The four fixed keys carry the title, the subtitle, the content and the message id.
            var hashMap = HashMap<String, String>()
            hashMap?.put("push_maintitle", push_maintitle)
            hashMap?.put("push_subtitle", push_subtitle)
            hashMap?.put("push_content", push_content)
            hashMap?.put("push_d", push_d)
            // The report is not sent inline but handed to ThreadUtils.runOnUiThread along with the
            // value 500. By this point gotoSplash has already called finish.
            ThreadUtils.runOnUiThread({
                ReportEvenUtils.reportEven("push_window", hashMap)
            }, 500)
        } catch ( e : Exception) {
            e.printStackTrace()
        }
    }
}
