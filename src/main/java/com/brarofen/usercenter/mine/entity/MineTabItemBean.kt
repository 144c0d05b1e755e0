package com.brarofen.usercenter.mine.entity

import com.brarofen.commonservice.chartroom.bean.BaseBanner
import java.io.Serializable

/**
 * A group of entries on the settings screen: its title and the entries, opened like banners.
 */
data class MineTabItemBean(
    val title: String? = null,
    val list: List<BaseBanner>? = null
) : Serializable
