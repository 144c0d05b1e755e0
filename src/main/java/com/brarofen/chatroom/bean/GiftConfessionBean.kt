package com.brarofen.chatroom.bean

/**
 * A pop owed to the sender after a gift: tips_type 1 the gift-title pop, 2 the confession pop,
 * for the receivers, the gift, the platform and the gift's tid.
 */
data class GiftConfessionBean(
    val listUids: List<Int>,
    val giftId: Int,
    val platform: Int,
    val tid: Int,
    val tips_type: Int,
)
