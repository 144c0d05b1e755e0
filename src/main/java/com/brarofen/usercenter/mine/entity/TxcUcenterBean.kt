package com.brarofen.usercenter.mine.entity

import com.brarofen.commonservice.chartroom.bean.BaseBanner

/**
 * The "mine" page's data: the user, the function grid, the bottom list, the act banner and the
 * settings entries.
 */
data class TxcUcenterBean(
    val error: Int = 0,
    val error_msg: String = "",
    val data: Data = Data()
) {
    data class Data(
        val userinfo: TxcUcenterInfoBean? = null,
        val normal_function: List<BaseBanner>? = null,
        val bottom_function: List<BaseBanner>? = null,
        val act_banner: List<BaseBanner>? = null,
        val settingsFunction: List<MineTabItemBean>? = null
    )
}
