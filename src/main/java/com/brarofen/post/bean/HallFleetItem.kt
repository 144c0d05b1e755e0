package com.brarofen.post.bean

/**
 * A fleet looking for players: its captain, the game and what it asks for, and its room.
 */
data class HallFleetItem(
    val fid: Int = 0,
    val token: String? = null,
    val fleet_num: Int = 0,
    val uid: Int = 0,
    val nickname: String? = null,
    val avatar: String? = null,
    val title: String? = null,
    val game_name: String? = null,
    val need_num: Int = 0,
    val typeid: Int = 0,
    val channel_name: String? = null
)
