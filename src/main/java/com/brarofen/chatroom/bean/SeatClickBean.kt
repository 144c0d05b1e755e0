package com.brarofen.chatroom.bean

import android.view.View

/**
 * A tap on a seat: the seat's view, its place ([index] is the seated uid or -1) and state; [position]
 * is the seat position (1 = host).
 */
data class SeatClickBean(
    val view: View,
    val direction: Int,
    val index: Int,
    val isRightDirection: Boolean,
    val isOcuppied: Boolean,
    val isSeatLocked: Boolean
) {
    var position: Int = -1
}
