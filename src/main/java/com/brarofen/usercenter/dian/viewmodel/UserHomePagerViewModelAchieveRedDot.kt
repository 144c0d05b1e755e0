/*
 * Loads the achievement-tab red-dot state and turns every outcome into a Result. Cancellation is
 * the only thing thrown to the caller.
 */
package com.brarofen.usercenter.dian.viewmodel

import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonnet.Failure
import com.brarofen.commonnet.NetAppException
import com.brarofen.commonnet.Result
import com.brarofen.commonnet.Success
import com.brarofen.usercenter.ApiUserCenterService
import com.brarofen.usercenter.mine.entity.AchieveTabRedBean
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * 刷新成就 tab 红点状态。
 */
internal suspend fun refreshAchieveRedDotServer(): Result<AchieveTabRedBean> {
    return try {
        // Goes through awaitWithRetry, so a 429 or IOException may already have been retried
        // before this point.
        val response = CommonServiceFactory.getInstance()
            .createService(ApiUserCenterService::class.java)
            .refreshAchieveRedDotServer()
            .awaitWithRetry()

        if (response.isSuccessful) {
            if (!response.isSuccessful) throw HttpException(response)
            // A null body throws NullPointerException here, and the generic catch below turns it
            // into a Failure.
            val data = response.body()!!
            // Only code 0 counts as success; any other code becomes a Failure carrying the
            // server's code and message.
            if (data.code == 0) {
                Success(data.data)
            } else {
                Failure(NetAppException(errCode = data.code, errMsg = data.message))
            }
        } else {
            // A non-2xx status, including a 429 left after the last retry, becomes a Failure
            // wrapping an HttpException.
            Failure(NetAppException(HttpException(response)))
        }
    } catch (c: CancellationException) {
        // Rethrown before the generic catch so that coroutine cancellation still propagates.
        throw c
    } catch (t: Exception) {
        // Any other exception, including one rethrown by the retry helper, is returned as a Failure;
        // only cancellation reaches callers as a throw.
        Failure(NetAppException(t))
    }
}
