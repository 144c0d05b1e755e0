/*
 * Bridges React Native calls from system-message screens to native navigation and emits a
 * message-arrival event back to JS. Each handler first drops the call when the current Activity is
 * missing, finishing or destroyed, then reads optional fields from the ReadableMap. It posts the
 * router-service call onto that Activity's UI thread. handleMessagePress checks the link for a
 * customer-service marker before switching on jumpType, and type 2 hands off to handleExtJump,
 * which parses JSON. notifyMessageReceived sends an empty event and logs rather than throws on
 * failure.
 */
package com.brarofen.rn.module.feature.systemmessage

import android.app.Activity
import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.brarofen.commonservice.chartroom.bean.JoinGameBean
import com.brarofen.rn.router.ARouterUtil
import org.json.JSONObject

/**
 * 系统消息模块，负责处理系统消息点击跳转并向 RN 派发消息到达事件。
 */
class DDRNSystemMessageModule(
    reactContext: ReactApplicationContext
) : ReactContextBaseJavaModule(reactContext) {

    companion object {
        /**
         * JS subscribes to this name through the device event emitter.
         */
        const val EVENT_MESSAGE_RECEIVED = "DDRNSystemMessageDidReceive"
        private const val TAG = "DDRNSystemMessage"
    }

    /**
     * JS reaches the module by this name, which differs from the event name above.
     */
    override fun getName(): String = "DDRNSystemMessage"

    /**
     * 点击系统消息后执行跳转逻辑。
     *
     * @param options 包含 jumpType/link/ext 字段的参数对象。
     */
    @ReactMethod
    fun handleMessagePress(options: ReadableMap) {
        // Missing keys default to jumpType 0, which is the web-page branch, and to a null link and
        // ext.
        val jumpType = if (options.hasKey("jumpType")) options.getInt("jumpType") else 0
        val link = if (options.hasKey("link")) options.getString("link") else null
        val ext = if (options.hasKey("ext")) options.getString("ext") else null
        Log.d(TAG, "handleMessagePress jumpType=$jumpType link=$link ext=$ext")
        // A finishing or destroyed Activity cannot host new screens, so it is treated the same as
        // having none.
        val safeActivity = currentActivity?.takeIf { !it.isFinishing && !it.isDestroyed }
        if (safeActivity == null) {
            Log.w(TAG, "handleMessagePress cannot navigate: no active activity")
            return
        }
        // This check wins over jumpType, so a link containing customerservice=1 opens the support
        // page even when jumpType is 2.
        if (link?.contains("customerservice=1") == true) {
            safeActivity.runOnUiThread {
                ARouterUtil.navigationImService()?.launchQiYuKfPage(safeActivity, "我的客服")
            }
            return
        }
        // Types 0 and 1 do nothing without a non-empty link. Type 0 starts a web activity, and
        // type 1 opens an H5 pop-up over the current Activity.
        when (jumpType) {
            0 -> {
                if (!link.isNullOrEmpty()) {
                    safeActivity.runOnUiThread {
                        ARouterUtil.navigationChatRoomService()?.startWebActivity(link, false)
                    }
                }
            }
            1 -> {
                if (!link.isNullOrEmpty()) {
                    safeActivity.runOnUiThread {
                        ARouterUtil.navigationChatRoomService()?.openCommonH5Pop(
                            safeActivity,
                            link,
                            null
                        )
                    }
                }
            }
            // Type 2 ignores link and takes its target only from ext.
            2 -> handleExtJump(safeActivity, ext)
            else -> Log.w(TAG, "handleMessagePress unsupported jumpType=$jumpType")
        }
    }

    /**
     * 解析扩展字段并触发内部页面跳转。
     *
     * @param activity 当前可用的 Activity。
     * @param ext 系统消息携带的扩展 JSON 字段。
     */
    private fun handleExtJump(activity: Activity?, ext: String?) {
        // An empty or null ext is a silent no-op, with no log.
        if (ext.isNullOrEmpty() || activity == null) {
            return
        }
        try {
            val extObj = JSONObject(ext)
            // optInt yields 0 for absent or non-numeric fields, so a missing jump_page matches no
            // branch and a missing game_id is stopped by the check below. For example,
            // {"jump_page":305,"game_id":12} joins game 12.
            val pageType = extObj.optInt("jump_page")
            val gameId = extObj.optInt("game_id")
            when (pageType) {
                in 300..399 -> {
                    if (gameId <= 0) return
                    ARouterUtil.navigationChatRoomService()?.joinGame(
                        activity,
                        JoinGameBean
                            .configGameEntryParams(0, gameId)
                            .isU3d(1)
                    )
                }
            }
        } catch (error: Exception) {
            // Malformed JSON ends up here and is logged, so a bad ext never reaches JS as an
            // error.
            Log.e(TAG, "handleExtJump failed: ${error.message}", error)
        }
    }

    /**
     * 响应互动提醒点击，跳转到帖子详情或 LineUp 页面。
     */
    @ReactMethod
    fun handleInteractionReminderPress(options: ReadableMap) {
        val safeActivity = currentActivity?.takeIf { !it.isFinishing && !it.isDestroyed }
        val postId = getStringOrNull(options, "postId")
        val postType = getIntOrNull(options, "postType")
        // A postId of "0" counts as absent, just like null or blank.
        if (safeActivity == null || postId.isNullOrBlank() || postId == "0") {
            Log.w(TAG, "handleInteractionReminderPress invalid options=$options")
            return
        }
        safeActivity.runOnUiThread {
            val service = ARouterUtil.navigationCommonGroupService()
            // Only postType 1 opens LineUp. A null postType, or any other value, opens post
            // detail.
            if (postType == 1) {
                service?.startTxcLineUpActivity(postId, false)
            } else {
                service?.startPostDetailActivity(postId, "", false, 0)
            }
        }
    }

    /**
     * 响应 RN 侧图片预览请求。
     */
    @ReactMethod
    fun previewImage(options: ReadableMap) {
        val safeActivity = currentActivity?.takeIf { !it.isFinishing && !it.isDestroyed } ?: return
        val previewUrl = getStringOrNull(options, "url")
        // A non-empty urls list takes precedence over url, and null entries in the array are
        // skipped.
        val previewUrls = if (options.hasKey("urls") && !options.isNull("urls")) {
            val array = options.getArray("urls")
            buildList<String> {
                if (array != null) {
                    for (index in 0 until array.size()) {
                        array.getString(index)?.let(::add)
                    }
                }
            }
        } else {
            null
        }
        // The index is clamped only in the list branch. With 3 urls, an index of 5 becomes 2 and
        // -1 becomes 0, which is safe because the list was checked to be non-empty.
        val previewIndex = getIntOrNull(options, "index") ?: 0
        safeActivity.runOnUiThread {
            val commonUserCenterService = ARouterUtil.navigationCommonUserCenterService()
            if (!previewUrls.isNullOrEmpty()) {
                commonUserCenterService?.startPreviewImageActivity(
                    safeActivity,
                    previewUrls,
                    previewIndex.coerceIn(0, previewUrls.size - 1)
                )
            } else if (!previewUrl.isNullOrBlank()) {
                commonUserCenterService?.startPreviewImageActivity(
                    safeActivity,
                    previewUrl
                )
            }
        }
    }

    /**
     * 兼容 null 值读取 ReadableMap 字段。
     */
    private fun getStringOrNull(options: ReadableMap, key: String): String? {
        // Checking both conditions turns a missing key and an explicit null into the same null
        // result.
        if (!options.hasKey(key) || options.isNull(key)) return null
        return options.getString(key)
    }

    /**
     * 兼容 null 值读取整型字段。
     */
    private fun getIntOrNull(options: ReadableMap, key: String): Int? {
        // Without this guard, reading a missing or null key as an int would fail instead of giving
        // null.
        if (!options.hasKey(key) || options.isNull(key)) return null
        return options.getInt(key)
    }

    /**
     * RN 端 addListener 入口。
     */
    @ReactMethod
    fun addListener(eventName: String) {
        // No-op
    }

    /**
     * RN 端 removeListeners 入口。
     */
    @ReactMethod
    fun removeListeners(count: Int) {
        // No-op
    }

    /**
     * 通知RN有新的系统消息到达。
     */
    fun notifyMessageReceived() {
        // The event carries an empty map, so listeners learn only that a message arrived, and a
        // failed emit is logged instead of propagating to the caller.
        try {
            reactApplicationContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit(EVENT_MESSAGE_RECEIVED, Arguments.createMap())
        } catch (error: Exception) {
            Log.e(TAG, "notifyMessageReceived failed: ${error.message}", error)
        }
    }
}
