/*
 * Loads a user's home page info for a uid and selected index and maps the response into Success or
 * Failure. The request goes through awaitWithRetry, and only cancellation escapes as an exception.
 */
package com.brarofen.usercenter.dian.viewmodel

import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonnet.Failure
import com.brarofen.commonnet.NetAppException
import com.brarofen.commonnet.Result
import com.brarofen.commonnet.Success
import com.brarofen.usercenter.ApiUserCenterService
import com.brarofen.usercenter.userhome.entity.UserHomeInfoEntity
import retrofit2.HttpException
import java.util.concurrent.CancellationException

/**
 * 获取用户主页信息，请求或解析出错时返回 [Failure]。
 */
suspend fun getUserHomeInfoServer(uid: Int, selectIndex: Int): Result<UserHomeInfoEntity> {
    return try {
        // This call uses createCommonService, while the red-dot request uses createService.
        val getUserHomeInfoResponse =
            CommonServiceFactory.getInstance().createCommonService(ApiUserCenterService::class.java)
                .getUserHomeInfo(uid, selectIndex).awaitWithRetry()

        if (getUserHomeInfoResponse.isSuccessful) {
            if (!getUserHomeInfoResponse.isSuccessful) throw HttpException(getUserHomeInfoResponse)
            // A null body throws here, and the generic catch turns it into a Failure.
            val body = getUserHomeInfoResponse.body()!!
            // Code 0 yields Success with body.data; any other code yields a Failure holding the
            // server code and message.
            if (body.code == 0) {
                Success(body.data)
            } else {
                Failure(NetAppException(errCode = body.code, errMsg = body.message))
            }
        } else {
            // Non-2xx responses, including a final 429, are wrapped as HttpException inside a
            // Failure.
            Failure(NetAppException(HttpException(getUserHomeInfoResponse)))
        }
    } catch (e: CancellationException) {
        // On the JVM this is the same type as Kotlin's CancellationException, and rethrowing it
        // before the generic catch keeps coroutine cancellation working.
        throw e
    } catch (e: Exception) {
        // Every other exception, including ones rethrown by the retry helper, comes back as a
        // Failure instead of propagating.
        Failure(NetAppException(e))
    }
}
