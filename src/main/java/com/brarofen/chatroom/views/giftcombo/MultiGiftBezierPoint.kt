package com.brarofen.chatroom.views.giftcombo

/** A bezier handle of a Lottie keyframe (easing or spatial tangent): an x/y pair like a point. */
typealias MultiGiftBezierPoint = MultiGiftPoint
