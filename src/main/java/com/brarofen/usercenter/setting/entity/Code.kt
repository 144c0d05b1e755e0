package com.brarofen.usercenter.setting.entity

/**
 * A bare answer: error 0 is success.
 */
data class Code(val error: Int = 0, val error_msg: String? = null)
