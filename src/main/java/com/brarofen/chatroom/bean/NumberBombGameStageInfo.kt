/*
 * Game stage ids, detail and gift list; every property defaults to zero or null.
 */
package com.brarofen.chatroom.bean

data class NumberBombGameStageInfo(
    val code: Int = 0,
    val cd: Int = 0,
    val cid: Int = 0,
    val globalId: Long = 0L,
    val gameId: Long = 0L,
    val data: NumberBombGameStageDetail? = null,
    val giftList: List<GameGiftBean>? = null
)
