/*
 * Opens native IM conversations from React Native: a one-to-one chat by userId or a match team
 * chat by matchGroupId. Each method reads its key only when present and shows a toast when the
 * value is missing or empty. Otherwise it hands the id to the IM service from ARouterUtil, and a
 * null service means nothing opens.
 */
package com.brarofen.rn.module.feature.im

import android.text.TextUtils
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.rn.router.ARouterUtil

/**
 * IM 会话：打开单聊、赛事群聊页面。
 */
class DDRNIMModule(
    private val reactContext: ReactApplicationContext
) : ReactContextBaseJavaModule(reactContext) {

    companion object {
        private const val TAG = "DDRNIMModule"
    }

    override fun getName(): String = "DDRNIM"

    @ReactMethod
    fun openP2PSession(options: ReadableMap) {
        val userId = if (options.hasKey("userId")) options.getString("userId") else null
        // TextUtils.isEmpty treats null as empty, so an absent key and an explicit null both end
        // here.
        if (TextUtils.isEmpty(userId)) {
            BaseToastUtils.getInstance().showToast("对方UserId异常")
            return
        }
        ARouterUtil.navigationImService()?.startP2PMessageActivity(false, userId)
    }

    @ReactMethod
    fun openTeamSession(options: ReadableMap) {
        val matchGroupId = if (options.hasKey("matchGroupId")) options.getString("matchGroupId") else null
        if (TextUtils.isEmpty(matchGroupId)) {
            BaseToastUtils.getInstance().showToast("暂无赛事群聊")
            return
        }
        ARouterUtil.navigationImService()?.startTeamMessageActivity(0, matchGroupId)
    }
}
