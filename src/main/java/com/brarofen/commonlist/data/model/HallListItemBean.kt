package com.brarofen.commonlist.data.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One row of a hall's room list: a room (itemType 0), or the title of the hot rooms that follow
 * (itemType 4). is_follow 0 shows the follow button on the owner, 1 the message button.
 */
data class HallListItemBean(
    override val itemType: Int = 0,
    val typeid: Int = 0,
    val channel_name: String? = null,
    val uid: Int = 0,
    val title: String? = null,
    val nickname: String? = null,
    val avatar: String? = null,
    val cover: String? = null,
    val online: Int = 0,
    val tags: List<String>? = null,
    val bg_img: String? = null,
    var is_follow: Int = 1,
    var hotData: Boolean? = null
) : MultiItemEntity {
    val isHotData: Boolean?
        get() = hotData

    val isShowFollowIcon: Boolean
        get() = is_follow == 0 && uid > 0

    fun setFollowed() {
        is_follow = 1
    }
}
