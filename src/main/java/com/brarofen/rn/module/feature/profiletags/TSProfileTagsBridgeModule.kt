package com.brarofen.rn.module.feature.profiletags

import android.util.Log

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.brarofen.android.entity.bus.BaseReleaseBean
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.rn.router.ARouterUtil

import org.greenrobot.eventbus.EventBus

/**
 * Profile Tags Bridge Module for React Native.
 * Provides APIs for close and openUserProfile.
 *
 * - close: finish current activity; if isChange, post layout_type=1 so upstream can add entry layout.
 * - openUserProfile: navigate to user detail by userId via ARouter CommonUserCenterService.
 */
class TSProfileTagsBridgeModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "TSProfileTagsBridge"

    /**
     * Close the current React Native page.
     *
     * @param options isChange, labelNum, labelTotalNum
     *
     * isChange / labelNum / labelTotalNum are logged; when isChange is true a release
     * event is posted via EventBus before closing.
     */
    @ReactMethod
    fun close(options: ReadableMap?) {
        // Each key is read only when present, so JS may omit any of them; null options or a
        // missing key give false or 0.
        val isChange = options?.takeIf { it.hasKey("isChange") }?.getBoolean("isChange") ?: false
        val labelNum = options?.takeIf { it.hasKey("labelNum") }?.getInt("labelNum") ?: 0
        val labelTotalNum = options?.takeIf { it.hasKey("labelTotalNum") }?.getInt("labelTotalNum") ?: 0
        Log.d(TAG, "close isChange=$isChange labelNum=$labelNum labelTotalNum=$labelTotalNum")
        if (isChange) {
            // The event is posted before the activity finishes, and only when isChange is true.
            val releaseBean = BaseReleaseBean(6000)
            releaseBean.layout_type = 1
            EventBus.getDefault().post(releaseBean)
        }
        // With no current activity nothing is finished, and JS gets no error.
        getCurrentActivity()?.finish()
    }

    /**
     * Navigate to user profile (user detail) page.
     *
     * @param options userId (String or Number) - used to jump to user detail page.
     */
    @ReactMethod
    fun openUserProfile(options: ReadableMap) {
        // A missing, null or non-string, non-number userId comes back as null and shows the same
        // toast as an invalid id.
        val userId = parseUserId(options)
        Log.d(TAG, "openUserProfile userId=$userId")
        try {
            if (userId.isNullOrEmpty()) {
                BaseToastUtils.getInstance().showToast("用户id异常")
                return
            }
            // toInt throws on a non-numeric string such as "abc", and the catch below turns that
            // into the toast. If the service lookup gives null, nothing happens.
            ARouterUtil.navigationCommonUserCenterService()
                ?.startUserCenterActivity(userId.toInt())
        } catch (e: Exception) {
            e.printStackTrace()
            BaseToastUtils.getInstance().showToast("用户id异常")
        }
    }

    // -----------------------------------------------------------------------
    // Helpers: safe ReadableMap getters
    // -----------------------------------------------------------------------

    private fun parseUserId(options: ReadableMap): String? {
        return try {
            if (!options.hasKey("userId") || options.isNull("userId")) return null
            when (options.getType("userId")) {
                ReadableType.String -> options.getString("userId")
                // Numeric ids become decimal text, e.g. 1024 becomes "1024", so both input forms
                // reach toInt the same way.
                ReadableType.Number -> options.getInt("userId").toString()
                else -> null
            }
        } catch (_: Throwable) {
            // Any read failure yields null instead of throwing into the bridge.
            null
        }
    }

    companion object {
        private const val TAG = "TSProfileTagsBridge"
    }
}
