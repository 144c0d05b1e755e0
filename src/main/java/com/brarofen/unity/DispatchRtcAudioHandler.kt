package com.brarofen.unity

import com.brarofen.unity.bean.ReturnResult

/**
 * The voice engine's events of the room's channel, sent on to the game (registered by RTC subType 1):
 * DispatchRtcResultHandler's answers, with no channel of the game's own.
 */
class DispatchRtcAudioHandler(returnResult: ReturnResult) : DispatchRtcResultHandler(returnResult, "")
