package com.brarofen.commonnet

import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs a request: its answer as Success, or the exception as a Failure of NetAppException.
 */
suspend fun <T : Any> apiCall(call: suspend () -> T): Result<T> {
    return try {
        Success(call())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Failure(if (e is NetAppException) e else NetAppException(e))
    }
}
