package com.brarofen.post.bean

/**
 * The home tab's top area: its banners by position, season and tags, tool entries (code 0 success).
 */
data class JavaTxcHomeBannerBean(val code: Int = 0, val message: String? = null, val data: JavaTxcHomeBannerData? = null)
