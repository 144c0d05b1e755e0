package com.brarofen.commonlist.data.model

import com.brarofen.commonservice.chartroom.bean.BaseBanner

/**
 * A hall's room list: the rooms, the hot rooms shown after them, and the hall's banners.
 */
data class HallListItemResp(
    val error: Int = 0,
    val error_msg: String? = null,
    val data: List<HallListItemBean>? = null,
    val hots: List<HallListItemBean>? = null,
    val banner: List<BaseBanner>? = null
)
