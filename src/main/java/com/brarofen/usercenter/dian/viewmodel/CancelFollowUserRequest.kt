/*
 * Sends the cancel-follow request for a uid and turns the outcome into a Result. The Retrofit call
 * is awaited inside a retry loop. The HTTP status and the body's code then choose between Success,
 * carrying the body's data, and Failure, wrapping a NetAppException. Every exception except
 * coroutine cancellation ends as a Failure.
 */
package com.brarofen.usercenter.dian.viewmodel

import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonnet.Failure
import com.brarofen.commonnet.NetAppException
import com.brarofen.commonnet.Result
import com.brarofen.commonnet.Success
import com.brarofen.commonnet.model.BaseResp
import com.brarofen.commonnet.model.RespNoData
import com.brarofen.usercenter.ApiUserCenterService
import java.io.IOException
import kotlinx.coroutines.delay
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.awaitResponse
import kotlin.coroutines.cancellation.CancellationException

suspend fun cancelFollowUserServer(uid: Int): Result<RespNoData> {
    val call = CommonServiceFactory.getInstance().createCommonService(ApiUserCenterService::class.java)
        .cancelFollowUser(uid)
    return try {
        val maxAttempts = 1
        val baseDelayMs = 100L
        var response: Response<BaseResp<RespNoData>>? = null
        // Retries only on I/O errors or HTTP 429, honouring a Retry-After header when present
        for (attempt in 0 until maxAttempts) {
            // The wait grows with the square of the attempt index: attempt 2 would wait 2*2*100 =
            // 400 ms.
            var delayMs = attempt * attempt * baseDelayMs
            try {
                // A Retrofit Call can run only once, so a repeat attempt needs a fresh clone.
                val request = if (call.isExecuted) call.clone() else call
                response = request.awaitResponse()
                break
            } catch (e: Exception) {
                val retryable = if (e is HttpException) e.code() == 429 else e is IOException
                // A non-retryable error, or any error on the last attempt, goes to the outer catch
                // and becomes a Failure.
                if (attempt == maxAttempts - 1 || !retryable) {
                    throw e
                }
                if (e is HttpException) {
                    val retryAfter = e.response()?.headers()?.get("Retry-After")
                    if (!retryAfter.isNullOrEmpty()) {
                        try {
                            // A numeric header value plus 10 becomes the wait, with a floor of 100
                            // ms, so "0" gives 100; a non-numeric value keeps the computed delay.
                            delayMs = (retryAfter.toLong() + 10).coerceAtLeast(baseDelayMs)
                        } catch (ignored: NumberFormatException) {
                        }
                    }
                }
                delay(delayMs)
            }
        }
        if (response == null) {
            throw IllegalStateException("Unknown exception from executeWithRetry")
        }
        try {
            if (response.isSuccessful) {
                if (!response.isSuccessful) {
                    throw HttpException(response)
                }
                // A null body throws here, and the catch below turns that into a Failure.
                val resp = response.body()!!
                // Body code 0 means success; any other code is reported with the server's code and
                // message.
                if (resp.code == 0) {
                    Success(resp.data)
                } else {
                    Failure(NetAppException(null, resp.code, resp.message))
                }
            } else {
                Failure(NetAppException(HttpException(response)))
            }
        } catch (e: Exception) {
            Failure(NetAppException(e))
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Failure(NetAppException(e))
    }
}
