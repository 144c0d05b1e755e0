package com.brarofen.post.bean

import com.google.gson.annotations.SerializedName

/**
 * The home tab's banners by position: the big one on the left, and the two on the right.
 */
data class JavaTxcHomeBannerConfigData(
    @SerializedName("new_home_left") val left: List<HomeBannerItem>? = null,
    @SerializedName("new_home_right_top") val rightTop: List<HomeBannerItem>? = null,
    @SerializedName("new_home_right_bottom") val rightBottom: List<HomeBannerItem>? = null
)

/** a banner: its picture and title, and where a tap leads (typeid, value) */
data class HomeBannerItem(val title: String? = null, val img: String? = null, val typeid: Int = 0, val value: String? = null)
