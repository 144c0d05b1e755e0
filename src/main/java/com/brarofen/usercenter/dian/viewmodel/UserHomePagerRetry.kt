/*
 * Retries a Retrofit call with growing waits and returns the final Response. The public extension
 * passes the call to a private inline function, and @JvmName keeps the two from clashing on the
 * JVM. The loop runs the call, clones it if it has already been executed, and sends a 429 or an
 * IOException back through the catch block to wait and try again. Any other error, and the error
 * on the last attempt, is thrown to the caller.
 */
package com.brarofen.usercenter.dian.viewmodel

import kotlinx.coroutines.delay
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.awaitResponse
import java.io.IOException

/**
 * Total attempts, not extra retries: attempts 0, 1 and 2.
 */
private const val MAX_RETRIES = 3
/**
 * The wait is BASE_BACKOFF_MS * attempt², so it is 0 ms after attempt 0 and 100 ms after attempt
 * 1.
 */
private const val BASE_BACKOFF_MS = 100L

/**
 * 委托 [awaitWithRetry] 实现重试与 429 处理。
 */
suspend fun <T> Call<T>.awaitWithRetry(): Response<T> = awaitWithRetry(this)

/**
 * 带自动重试的 awaitResponse，处理 429 与 IOException 等可恢复错误。
 * 等待时间按尝试次数的平方退避，429 可按 Retry-After 调整；不可恢复错误立即抛出。
 */
@JvmName("awaitCallWithRetry")
private suspend inline fun <T> awaitWithRetry(call: Call<T>): Response<T> {
    for (attempt in 0 until MAX_RETRIES) {
        try {
            // A Retrofit Call can only be executed once, so later attempts run a fresh clone.
            val callToExecute = if (call.isExecuted) call.clone() else call
            val response = callToExecute.awaitResponse()
            // On the last attempt a 429 is returned as an ordinary response instead of being
            // thrown.
            if (response.code() == 429 && attempt < MAX_RETRIES - 1) {
                throw HttpException(response)
            }
            return response
        } catch (e: Exception) {
            val isRecoverable = (e is HttpException && e.code() == 429) || e is IOException
            if (attempt == MAX_RETRIES - 1 || !isRecoverable) {
                throw e
            }
            var wait = BASE_BACKOFF_MS * attempt * attempt
            if (e is HttpException) {
                val retryAfter = e.response()?.headers()?.get("Retry-After")
                if (!retryAfter.isNullOrEmpty()) {
                    try {
                        // The header value in seconds as milliseconds plus 10, at least
                        // BASE_BACKOFF_MS: "5" gives 5010.
                        wait = (retryAfter.toLong() * 1000 + 10).coerceAtLeast(BASE_BACKOFF_MS)
                    } catch (ignored: NumberFormatException) { /* 沿用默认 wait */
                    }
                }
            }
            delay(wait)
        }
    }
    throw IllegalStateException("Unknown exception from executeWithRetry")
}
