/*
 * Opens the host's native withdrawal-record and withdrawal pages for React Native. Both methods
 * follow the same path on the UI thread. They take the current activity, look up the common
 * user-center service through ARouterUtil, and call the matching jump method. When the service is
 * null, the call is logged as an error and nothing opens.
 */
package com.brarofen.rn.module.feature.ddcoinrecord

import android.util.Log
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.brarofen.rn.router.ARouterUtil

/**
 * 桥接 DD 币出入记录、提现入口到原生页面。
 */
class DDRNDDCoinRecordBridgeModule(
    reactContext: ReactApplicationContext
) : ReactContextBaseJavaModule(reactContext) {

    private companion object {
        const val TAG = "DDRNDDCoinRecordBridge"
    }

    override fun getName(): String = "DDRNDDCoinRecordBridge"

    /** 打开原生「出入记录」页。 */
    @ReactMethod
    fun openNativeRecord() {
        UiThreadUtil.runOnUiThread {
            val activity = currentActivity
            // With no attached activity, reactApplicationContext is used instead, so the page is
            // then started from a non-activity context.
            val context: android.content.Context = activity ?: reactApplicationContext
            val service = ARouterUtil.navigationCommonUserCenterService()
            if (service == null) {
                Log.e(TAG, "CommonUserCenterService unavailable")
                return@runOnUiThread
            }
            service.jumpToWithdrawRecordActivity(context)
        }
    }

    /** 打开原生「提现」页。 */
    @ReactMethod
    fun openWithdraw() {
        UiThreadUtil.runOnUiThread {
            val activity = currentActivity
            val context: android.content.Context = activity ?: reactApplicationContext
            val service = ARouterUtil.navigationCommonUserCenterService()
            if (service == null) {
                Log.e(TAG, "CommonUserCenterService unavailable")
                return@runOnUiThread
            }
            service.startWithdrawalsActivity(context)
        }
    }
}
