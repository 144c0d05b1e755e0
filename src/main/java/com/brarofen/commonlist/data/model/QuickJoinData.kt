package com.brarofen.commonlist.data.model

/**
 * Where a quick join leads: a room (typeid, channel_name) or, with roomId > 0, a game table.
 */
data class QuickJoinData(
    val typeid: Int = 0,
    val channel_name: String? = null,
    val roomId: Int = 0,
    val cid: Int = 0,
    val is_u3d: Int = 0
)
