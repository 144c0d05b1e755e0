package com.brarofen.chatroom.views.giftcombo

/** A point in the multi-gift Lottie composition's coordinates. */
data class MultiGiftPoint(val x: Float, val y: Float)
