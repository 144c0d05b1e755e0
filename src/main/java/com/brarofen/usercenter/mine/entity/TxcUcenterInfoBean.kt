package com.brarofen.usercenter.mine.entity

/**
 * The user on the "mine" page: profile, counts, balances and VIP / wealth icons.
 */
data class TxcUcenterInfoBean(
    val id: Int = 0,
    val nickname: String? = null,
    val avatar: String? = null,
    val sex: Int = 0,
    val age: Int = 0,
    val desc: String? = null,
    val is_apply_desc: Int = 0,
    val vip_level: Int = 0,
    val vip_icon: String? = null,
    val is_teacher: Boolean? = null,
    val diamond_str: String? = null,
    val number_str: String? = null,
    val money: String = "0",
    val money_str: String? = null,
    val follow_count: String? = null,
    val fans_count: String? = null,
    val post_count: String? = null,
    val vipWealthUrl: String? = null,
    val vipWealthShowType: Int = 0,
    val vipWealthRatio: Float = 1f
)
