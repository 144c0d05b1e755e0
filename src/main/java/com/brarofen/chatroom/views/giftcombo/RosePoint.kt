package com.brarofen.chatroom.views.giftcombo

/** A point of a rose formation, in units of the formation's width. */
typealias RosePoint = MultiGiftPoint
