package com.brarofen.commonlist.data.model

/**
 * A game of the game hall.
 */
data class GameHallItem(
    val gameid: Int = 0,
    val title: String? = null,
    val icon: String? = null,
    val desc: String? = null,
    val online: Int = 0
)

/** a consumable the user holds for the hall's games, with its count as shown */
data class GameHallConsumable(val icon: String? = null, val num: String? = null)

/** the game hall: the user's consumables and the games */
data class GameHallData(
    val consumableInfo: List<GameHallConsumable>? = null,
    val gameList: List<GameHallItem>? = null
)

/** the answer of the game hall request */
data class GameHallResp(val error: Int = 0, val error_msg: String? = null, val data: GameHallData? = null)
