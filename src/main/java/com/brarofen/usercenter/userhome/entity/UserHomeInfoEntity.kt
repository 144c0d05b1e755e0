package com.brarofen.usercenter.userhome.entity

/**
 * A user's home page: profile, counts, whether the viewer follows them, and the page's tabs.
 */
data class UserHomeInfoEntity(
    val uid: Int = 0,
    val nickname: String? = null,
    val avatar: String? = null,
    val sex: Int = 0,
    val age: Int = 0,
    val desc: String? = null,
    val is_apply_desc: Int = 0,
    val location: String? = null,
    val fans_count: String? = null,
    val like_count: String? = null,
    val is_follow: Int = 0,
    val tab_list: List<String>? = null,
    val achieveSwitch: Int = 0
)
