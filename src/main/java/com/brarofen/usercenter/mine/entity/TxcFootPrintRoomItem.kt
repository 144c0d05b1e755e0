package com.brarofen.usercenter.mine.entity

/**
 * A room the viewer visited: its type and channel, title, cover and when (tid, seconds).
 */
data class TxcFootPrintRoomItem(
    val typeid: Int = 0,
    val channel_name: String? = null,
    val title: String? = null,
    val cover: String? = null,
    val tid: Long = 0
)
