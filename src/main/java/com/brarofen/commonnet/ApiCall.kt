package com.brarofen.commonnet

/**
 * Runs a request: its answer as Success, or the exception as a Failure of NetAppException.
 */
suspend fun <T : Any> apiCall(call: suspend () -> T): Result<T> {
    return try {
        Success(call())
    } catch (e: Exception) {
        Failure(if (e is NetAppException) e else NetAppException(e))
    }
}
