package com.brarofen.post.bean

/**
 * A room the home tab recommends.
 */
data class RecHallListItemBean(
    val typeid: Int = 0,
    val channel_name: String? = null,
    val title: String? = null,
    val cover: String? = null,
    val online: Int = 0
)
