package com.brarofen.usercenter.mine.entity

/**
 * The recharge page: the amounts on offer, the balances, notices and the page's activities.
 */
class DemonInfoBean {
    data class DataBean(
        val list: List<ListBean>? = null,
        val explain: String? = null,
        val diamond: Int = 0,
        val number: Int = 0,
        val money: Int = 0,
        val vip_tips: String? = null,
        val recharge_tips: String? = null,
        val recharge_h5: String = "",
        val attent: String? = null,
        val activity: List<ActivityBean>? = null
    ) {
        /** an amount on offer: the diamonds (or amethysts) for the money (yuan) */
        data class ListBean(val diamond: Int = 0, val money: Int = 0, val extraData: List<ExtraData>? = null)

        data class ExtraData(val title: String? = null)

        data class ActivityBean(val icon: String? = null, val title: String? = null, val url: String? = null)
    }
}
