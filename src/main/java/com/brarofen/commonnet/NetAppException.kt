package com.brarofen.commonnet

/**
 * A failed request: the exception that ended it, or the error code and message the server answered.
 * The message falls back to the cause's.
 */
class NetAppException @JvmOverloads constructor(
    cause: Throwable? = null,
    val errCode: Int = -1,
    val errMsg: String? = null
) : AppException(errCode, errMsg ?: cause?.message, cause) {
    constructor(code: Int, message: String?) : this(null, code, message)
}
