package com.brarofen.commonlist.entity

import com.brarofen.commonlist.data.model.HallListItemResp
import com.brarofen.commonlist.data.model.HallListLiveResp

/**
 * The room lists' first screen in one answer: navigation, room list, live list and CP match.
 */
data class HomeNavAndListBean(
    val data_nav: ClHomeChatRoomLabelBean? = null,
    val data_chat: HallListItemResp? = null,
    val data_fleet: HallListLiveResp? = null,
    val data_grab: HomeListCpMatchBean? = null
)
