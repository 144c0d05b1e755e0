package com.brarofen.usercenter.mine.entity

/**
 * The competitions a user's home page advertises.
 */
data class CompTxcBannerListBean(val matchList: List<Match>? = null) {
    data class Match(val title: String? = null, val url: String? = null)
}
