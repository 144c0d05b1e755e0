/*
 * Opens the host's native user profile page from React Native. parseUserId turns a string or
 * number userId into a string, or null when it is absent, null, of another type or unreadable.
 * openUserProfile shows a toast on an empty result and otherwise converts the id to Int for the
 * user-center service.
 */
package com.brarofen.rn.module.feature.profile

import android.text.TextUtils
import android.util.Log
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.rn.router.ARouterUtil

/**
 * RN 打开原生用户主页。
 * 入参：{ userId: string | number }。
 */
class DDRNProfileModule(
    private val reactContext: ReactApplicationContext
) : ReactContextBaseJavaModule(reactContext) {

    companion object {
        private const val TAG = "DDRNProfileModule"
    }

    override fun getName(): String = "DDRNProfile"

    @ReactMethod
    fun openUserProfile(options: ReadableMap) {
        val userId = parseUserId(options)
        Log.d(TAG, "openUserProfile userId=$userId")
        try {
            if (TextUtils.isEmpty(userId)) {
                BaseToastUtils.getInstance().showToast("用户id异常")
                return
            }
            // toInt throws for non-numeric or out-of-range text such as "abc", and the catch below
            // shows the same toast as for an empty id.
            ARouterUtil.navigationCommonUserCenterService()?.startUserCenterActivity(userId!!.toInt())
        } catch (e: Exception) {
            e.printStackTrace()
            BaseToastUtils.getInstance().showToast("用户id异常")
        }
    }

    /** 兼容 string/number 两种 userId */
    private fun parseUserId(options: ReadableMap): String? = runCatching {
        if (!options.hasKey("userId") || options.isNull("userId")) {
            return null
        }
        when (options.getType("userId")) {
            ReadableType.String -> options.getString("userId")
            // A numeric id comes through as its decimal string, for example 1024 becomes "1024",
            // so both input types reach the same toInt path.
            ReadableType.Number -> options.getInt("userId").toString()
            else -> null
        }
    }.getOrNull()
}
