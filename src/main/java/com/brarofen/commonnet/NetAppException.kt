package com.brarofen.commonnet

/**
 * A failed request: the server's error code and message, or the exception that ended it.
 */
class NetAppException(
    cause: Throwable? = null,
    val errCode: Int = -1,
    val errMsg: String? = null
) : Exception(errMsg ?: cause?.message, cause) {
    constructor(code: Int, message: String?) : this(null, code, message)
}
