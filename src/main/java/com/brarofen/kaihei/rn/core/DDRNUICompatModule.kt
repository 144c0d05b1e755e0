/*
 * Gives JavaScript a refresh header height constant and show and hide calls for a loading dialog
 * tied to the current activity.
 */
package com.brarofen.kaihei.rn.core

import android.util.Log
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.brarofen.android.widget.dialog.CommonDialog as RoomLoadingDialog

/**
 * DDRNUICompat 模块：提供 RN 侧所需的 UI 常量与加载框。
 */
class DDRNUICompatModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "DDRNUICompat"

    @Suppress("unused")
    override fun getConstants(): MutableMap<String, Any?> {
        return mutableMapOf(
            // 提供默认下拉刷新头高度，避免 RN 读取不到常量
            "refreshHeaderHeight" to DEFAULT_REFRESH_HEADER_HEIGHT
        )
    }

    @ReactMethod
    fun showLoading() {
        // Skips showing when there is no current activity or it is finishing, and logs a warning
        // instead of opening a dialog on a closing screen.
        val activity = currentActivity?.takeUnless { it.isFinishing } ?: run {
            Log.w(TAG, "showLoading ignored: activity is null/finishing")
            return
        }
        // The dialog is shown on the UI thread because React methods do not run on it.
        activity.runOnUiThread {
            RoomLoadingDialog.show(activity, "", false, null)
        }
    }

    @ReactMethod
    fun hideLoading() {
        // Cancels through the dialog class directly, without needing the current activity.
        RoomLoadingDialog.cancelDialog()
    }

    companion object {
        private const val TAG = "DDRNUICompat"

        // 默认下拉刷新头高度
        private const val DEFAULT_REFRESH_HEADER_HEIGHT = 64
    }
}
