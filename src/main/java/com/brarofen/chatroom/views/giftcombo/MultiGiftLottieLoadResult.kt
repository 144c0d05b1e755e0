/*
 * Result of loading a multi-gift Lottie model: either the model, or a GiftLottieError with a text
 * reason.
 */
package com.brarofen.chatroom.views.giftcombo

internal sealed class MultiGiftLottieLoadResult {
    data class Success(val model: MultiGiftLottieModel) : MultiGiftLottieLoadResult()
    data class Failure(val error: GiftLottieError, val reason: String) : MultiGiftLottieLoadResult()
}
