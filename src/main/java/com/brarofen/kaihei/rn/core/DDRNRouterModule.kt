/*
 * Lets JavaScript open a URL as an Android view intent and close the current screen.
 */
package com.brarofen.kaihei.rn.core

import android.content.Intent
import android.net.Uri
import android.util.Log
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

/**
 * 原生路由桥接模块。
 * RN 下发 (url, params, options)，原生侧负责打开/关闭页面。
 */
class DDRNRouterModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "DDRNRouter"

    @ReactMethod
    fun open(url: String, params: ReadableMap?, options: ReadableMap?) {
        Log.d(TAG, "open url=$url params=$params options=$options")
        // 以 deeplink 形式交给系统处理
        try {
            // Params and options are only logged, so the URL alone decides which activity handles
            // the ACTION_VIEW intent. NEW_TASK is added because the start goes through the
            // application context rather than an activity.
            val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)).apply {
                addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            reactContext.startActivity(intent)
        } catch (e: Exception) {
            // Failures, such as no activity matching the URL, are logged and not reported back to
            // JavaScript.
            Log.e(TAG, "open failed: ${e.message}")
        }
    }

    /**
     * 关闭当前 Activity。
     */
    @ReactMethod
    fun close(options: ReadableMap?) {
        Log.d(TAG, "close options=$options")
        // Does nothing when no activity is current.
        currentActivity?.finish()
    }

    /**
     * 与 close 同义。
     */
    @ReactMethod
    fun closeAction(options: ReadableMap?) {
        close(options)
    }

    companion object {
        private const val TAG = "DDRNRouter"
    }
}
