package com.brarofen.commonnet

/**
 * A failed request, with the server's code (or -1) and the message to show.
 */
open class AppException(val code: Int, message: String?, cause: Throwable?) : Exception(message, cause)
