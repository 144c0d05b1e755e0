package com.brarofen.usercenter.mine.entity

import com.google.gson.annotations.SerializedName

/**
 * A WeChat Pay order: the parameters the WeChat app needs (error 0), or the limit (error 7) or
 * tip (error 8).
 */
data class AlipayRecharge(
    val error: Int = 0,
    val error_msg: String = "",
    val tips: String = "",
    val data: DataBean? = null
) {
    data class DataBean(
        val appid: String = "",
        val partnerid: String = "",
        val prepayid: String = "",
        val noncestr: String = "",
        val timestamp: String = "",
        val sign: String = "",
        @SerializedName("package") val packageX: String = "",
        val money: String = "",
        @SerializedName("limited_diamond") val isLimited_diamond: Boolean? = null,
        @SerializedName("limited_number") val isLimited_number: Boolean? = null
    )
}
