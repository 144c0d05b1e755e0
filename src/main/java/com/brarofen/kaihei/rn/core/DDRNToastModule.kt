/*
 * Shows a toast with a string passed from JavaScript through the shared toast utility.
 */
package com.brarofen.kaihei.rn.core

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.brarofen.android.uitl.BaseToastUtils

/**
 * Toast 桥接，复用 BaseToastUtils.getInstance() 显示提示。
 */
class DDRNToastModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "DDRNToast"

    @ReactMethod
    fun show(message: String) {
        // The message is passed as given, and no duration or context is chosen here.
        BaseToastUtils.getInstance().showToast(message)
    }
}
