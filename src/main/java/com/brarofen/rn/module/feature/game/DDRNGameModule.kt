/*
 * Lets React Native join a mini-game from the host. enterGame reads gameId, fid and showType
 * through intValue, which accepts numbers or numeric strings. It checks them and the current
 * activity on the calling thread and shows an error toast if any check fails. A valid request goes
 * to the chat-room service on the UI thread as a JoinGameBean built from fid and gameId with
 * entranceType 44.
 */
package com.brarofen.rn.module.feature.game

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.UiThreadUtil
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.commonservice.chartroom.bean.JoinGameBean
import com.brarofen.rn.router.ARouterUtil
import kotlin.text.toIntOrNull

/**
 * RN 进入小游戏：校验 gameId/fid/showType 后以 entranceType=44 加入游戏。
 */
class DDRNGameModule(
    reactContext: ReactApplicationContext
) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "DDRNGame"

    @ReactMethod
    fun enterGame(options: ReadableMap) {
        val gameId = options.intValue("gameId")
        val fid = options.intValue("fid")
        val showType = options.intValue("showType")
        val activity = currentActivity
        // gameId and fid must be at least 1 and showType must be 4 or 5. For example, showType 3
        // or fid 0 ends at the toast.
        if (activity == null || activity.isFinishing || activity.isDestroyed
            || gameId == null || gameId <= 0 || fid == null || fid <= 0
            || showType == null || showType !in 4..5
        ) {
            BaseToastUtils.getInstance().showToast("参数错误，无法进入游戏")
            return
        }
        UiThreadUtil.runOnUiThread {
            ARouterUtil.navigationChatRoomService()?.joinGame(
                activity,
                JoinGameBean.configGameEntryParams(fid, gameId)
                    .entranceType(44)
            )
        }
    }

    private fun ReadableMap.intValue(key: String): Int? = runCatching {
        if (!hasKey(key) || isNull(key)) return null
        when (getType(key)) {
            // A JS number arrives as a double and is truncated, so 12.9 becomes 12. Any exception
            // in the lookup becomes null through runCatching.
            ReadableType.Number -> getDouble(key).toInt()
            ReadableType.String -> getString(key)?.toIntOrNull()
            else -> null
        }
    }.getOrNull()
}
