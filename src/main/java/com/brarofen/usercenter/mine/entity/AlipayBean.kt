package com.brarofen.usercenter.mine.entity

/**
 * An Alipay order: data is the signed order string for the Alipay app (error 0), or a JSON of
 * the limit (error 7) or tip (error 8).
 */
data class AlipayBean(
    val error: Int = 0,
    val error_msg: String = "",
    val tips: String = "",
    val data: String? = null
)
