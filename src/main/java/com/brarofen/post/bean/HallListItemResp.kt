package com.brarofen.post.bean

/**
 * The home tab's hall: the area tags of the fleets, the fleets, and the recommended rooms.
 */
data class HallListItemResp(val error: Int = 0, val error_msg: String? = null, val data: HallListData? = null) {
    data class HallListData(
        val area_tag_list: List<HallFleetTagItem>? = null,
        val fleet_list: List<HallFleetItem>? = null,
        val chatroom_list: List<RecHallListItemBean>? = null
    )
}
