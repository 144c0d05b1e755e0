package com.brarofen.chatroom.views.giftcombo

/** The size, in pixels, a rose SVGA frame is drawn at in the atlas. */
data class RoseSvgaFrameSize(val width: Int, val height: Int)
