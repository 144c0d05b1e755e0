package com.brarofen.chatroom.bean

/** -------- PHP 房间信息对应实体 -------- **/

data class RoomPhpInfo(
    val cid: Int,
    val roomId: Int,
    val roomName: String,
    val roomType: Int,
    val gameType: Int,
    val gameTitle: String,
    val roomBgImg: Int,
    val roomTypes: List<PhpRoomType>,
    val rewardInfo: PhpRewardInfo?
)
