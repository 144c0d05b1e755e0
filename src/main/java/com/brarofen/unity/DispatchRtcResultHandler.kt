package com.brarofen.unity

import com.brarofen.android.uitl.GsonUtil
import com.brarofen.unity.bean.CommonData
import com.brarofen.unity.bean.ReturnResult
import io.agora.rtc2.IRtcEngineEventHandler

/** The voice engine's events of a channel the game joined, sent on to the game with that channel. */
open class DispatchRtcResultHandler(
    private val returnResult: ReturnResult,
    private val channelName: String,
) : IRtcEngineEventHandler() {
    override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        returnResult.data = CommonData(rtnInt = 0, channelId = channel)
        UnityRoomProcessHelper.nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
    }

    override fun onError(err: Int) {
        returnResult.data = CommonData(rtnInt = err, channelId = channelName)
        UnityRoomProcessHelper.nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
    }
}
