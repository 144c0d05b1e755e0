package com.brarofen.chatroom.views.giftcombo

/** A bezier handle of a Lottie keyframe (easing or spatial tangent). */
data class MultiGiftBezierPoint(val x: Float, val y: Float)
