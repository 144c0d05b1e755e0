package com.brarofen.commonlist.fragment

/**
 * A werewolf game table: its room number and channel, the game, and how many sit at it.
 */
data class WolfTableItemUiState(
    val roomNum: Int = 0,
    val roomCid: Int = 0,
    val is_u3d: Int = 0,
    val title: String? = null,
    val gameName: String? = null,
    val icon: String? = null,
    val players: Int = 0,
    val maxPlayers: Int = 0
)
