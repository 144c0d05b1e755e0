package com.brarofen.usercenter.setting.entity

/**
 * The start of a face verification: the order the verification service is given.
 */
data class WXCertifyInitBean(
    val error: Int = 0,
    val error_msg: String? = null,
    val data: DataBean? = null
) {
    data class DataBean(
        val orderNo: String = "",
        val faceId: String? = null,
        val nonce: String? = null,
        val userId: String? = null,
        val sign: String? = null
    )
}
