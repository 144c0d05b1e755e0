/*
 * Top-level float-window message pairing an integer type with optional data.
 */
package com.brarofen.chatroom.floatwindow.live

data class LiveVideoFloatInfo(
    val type : Int = 0,
    val data : LiveVideoFloatData? = null
)
