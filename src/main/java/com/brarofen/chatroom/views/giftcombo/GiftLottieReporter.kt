package com.brarofen.chatroom.views.giftcombo

/**
 * Reporter contract for business-side tracking of gift Lottie playback.
 */
internal interface GiftLottieReporter {
    /**
     * The session calls this at most once, with its first terminal result.
     */
    fun reportPlayback(data: GiftLottiePlaybackData, result: String)

    fun reportError(error: GiftLottieError, reason: String?, traceId: String)
}
