package com.brarofen.commonlist.entity

/**
 * The CP-match banner: how many look for a partner now, and some of their avatars.
 */
data class HomeListCpMatchBean(val userNum: Int = 0, val userList: List<CpUserInfo>? = null)

/** a user looking for a partner */
data class CpUserInfo(val uid: Int = 0, val nickname: String? = null, val avatar: String? = null)

/** the partner a CP match found, and the room the two meet in */
data class CpMatchResultBean(
    val uid: Int = 0,
    val nickname: String? = null,
    val avatar: String? = null,
    val typeid: Int = 0,
    val channel_name: String? = null
)
