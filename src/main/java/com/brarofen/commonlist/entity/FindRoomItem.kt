package com.brarofen.commonlist.entity

/**
 * A room of the followed-rooms list.
 */
data class FindRoomItem(
    val typeid: Int = 0,
    val channel_name: String? = null,
    val title: String? = null,
    val cover: String? = null,
    val online: Int = 0,
    val tags: List<String>? = null
)
