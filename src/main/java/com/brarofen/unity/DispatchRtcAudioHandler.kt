package com.brarofen.unity

import com.brarofen.android.uitl.GsonUtil
import com.brarofen.unity.bean.CommonData
import com.brarofen.unity.bean.ReturnResult
import io.agora.rtc2.IRtcEngineEventHandler

/** The voice engine's events of the room's channel, sent on to the game (registered by RTC subType 1). */
class DispatchRtcAudioHandler(private val returnResult: ReturnResult) : IRtcEngineEventHandler() {
    override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        returnResult.data = CommonData(rtnInt = 0, channelId = channel)
        UnityRoomProcessHelper.nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
    }

    override fun onError(err: Int) {
        returnResult.data = CommonData(rtnInt = err)
        UnityRoomProcessHelper.nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
    }
}
