/*
 * Loads diamond balance and recharge package data and runs balance, WeChat and Alipay recharges.
 * It publishes lasting state through LiveData and one-off outcomes as DimondsEven values on a
 * SharedFlow. Balance info is cached per recharge type: loadDeiamondInfo serves a cached entry,
 * and only a successful netDeiamondInfo fills the cache and both balance LiveData. Retrofit calls
 * pass through asAppResult, which runs executeWithRetry and turns a body code of 0 into Success.
 * The two payment suspend functions run their request in a separate viewModelScope coroutine and
 * resume the caller only once, from a resumed flag checked in finally.
 */
package com.brarofen.usercenter.diamond

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brarofen.android.uitl.apm.dot.ApmDotHelper
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonnet.Failure
import com.brarofen.commonnet.NetAppException
import com.brarofen.commonnet.Result
import com.brarofen.commonnet.Success
import com.brarofen.commonnet.model.BaseResp
import com.brarofen.usercenter.ApiUserCenterServiceKt
import com.brarofen.usercenter.mine.entity.AlipayRecharge
import com.brarofen.usercenter.mine.entity.DemonInfoBean
import com.brarofen.usercenter.mine.entity.DiamondRechargeData
import com.brarofen.usercenter.util.extensions.getApiUserCenterService
import com.brarofen.usercenter.util.extensions.getFailureCode
import com.brarofen.usercenter.util.extensions.getFailureMessage
import com.brarofen.usercenter.util.extensions.toast
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.awaitResponse

/**
 * Every launch uses viewModelScope, so the work is cancelled when the ViewModel is cleared and
 * runs on the main dispatcher, where setting LiveData value is allowed.
 */
class DiamondsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * 点点币信息请求
     */
    private val diamondsMutaLiveData = MutableLiveData<DemonInfoBean.DataBean>()
    val diamondsLiveData: LiveData<DemonInfoBean.DataBean> = diamondsMutaLiveData

    /**
     * 点点币信息请求（带充值类型）
     */
    private val diamondInfoMutaLiveData = MutableLiveData<DiamondInfoResult>()
    val diamondInfoLiveData: LiveData<DiamondInfoResult> = diamondInfoMutaLiveData
    /**
     * Keyed by rechargeType. Entries are added only by a successful netDeiamondInfo and removed
     * only by invalidateDeiamondInfoCache, so a cached balance stays until it is invalidated.
     */
    private val diamondInfoCache = mutableMapOf<Int, DemonInfoBean.DataBean>()

    /**
     * 点点币列表请求
     */
    private val diamondListMutaLiveData = MutableLiveData<DiamondRechargeData>()
    val diamondsListLiveData: LiveData<DiamondRechargeData> = diamondListMutaLiveData

    /**
     * 各种支付  充值成功 信息流
     */
    private val diamondsMutableSharedFlow = MutableSharedFlow<DimondsEven>()
    /**
     * With no replay and no buffer, emit suspends until current collectors take the event, and an
     * event emitted while nothing is collecting is lost.
     */
    val diamondsSharedFlow: SharedFlow<DimondsEven> = diamondsMutableSharedFlow.asSharedFlow()

    fun netUserDiamondsInfo(rechargeType: Int) {
        viewModelScope.launch {
            try {
                val accountKt = CommonServiceFactory.getInstance().createCommonService(ApiUserCenterServiceKt::class.java).getUserDimondKt()
                // A rechargeType of 1 reports the number field and any other value reports
                // diamond. Any exception is swallowed, so a failed refresh emits nothing.
                diamondsMutableSharedFlow.emit(DimondsEven.FlushDiamondInfo(if (rechargeType == 1) accountKt.number else accountKt.diamond, rechargeType))
            } catch (e: Exception) {
            }
        }
    }

    /**
     * A cache hit sets only diamondInfoLiveData, synchronously, and leaves diamondsLiveData
     * unchanged; a miss falls through to a network request.
     */
    fun loadDeiamondInfo(rechargeType: Int) {
        diamondInfoCache[rechargeType]?.let {
            diamondInfoMutaLiveData.value = DiamondInfoResult(rechargeType, it)
            return
        }
        netDeiamondInfo(rechargeType)
    }

    fun hasCachedDeiamondInfo(rechargeType: Int): Boolean {
        return diamondInfoCache.containsKey(rechargeType)
    }

    fun invalidateDeiamondInfoCache(rechargeType: Int) {
        diamondInfoCache.remove(rechargeType)
    }

    /**
     * 获取虚拟币余额
     */
    fun netDeiamondInfo(rechargeType: Int) {
        viewModelScope.launch {
            val result = getApiUserCenterService()
                    .getDeiamondKtInfo(rechargeType)
                    .asAppResult()
            // A failed request is dropped without notice, so observers keep the previous value.
            if (result.isFailure()) {
                return@launch
            }
            // A successful result with null data also leaves the cache and both LiveData
            // unchanged.
            result.get()?.let {
                diamondInfoCache[rechargeType] = it
                diamondInfoMutaLiveData.value = DiamondInfoResult(rechargeType, it)
                diamondsMutaLiveData.value = it
            }
        }
    }

    /**
     * This request is not cached, so each call fetches the list again.
     */
    fun getDeiamondListInfo(rechargeType: Int) {
        viewModelScope.launch {
            val result = getApiUserCenterService().getActivityData(rechargeType).asAppResult()
            if (result.isFailure()) {
                return@launch
            }
            result.get()?.let {
                diamondListMutaLiveData.value = it
            }
        }
    }

    /**
     * 余额充值
     */
    fun netBalancePay(money: Int, typeId: Int) {
        viewModelScope.launch {
            val result = getApiUserCenterService().diamondrRecharge(money, typeId).asAppResult()
            if (result.isSuccess()) {
                ApmDotHelper.dotUserPath("个人中心模块", "余额支付成功")
                diamondsMutableSharedFlow.emit(DimondsEven.RechargeSuccess(money, typeId))
            } else {
                // Failure code 2 shows an insufficient-balance toast, -1006 emits
                // OpenAuthenticationPop for the real-name dialog, and any other code shows the
                // failure message, or a default text when there is none.
                when (result.getFailureCode()) {
                    2 -> {
                        ApmDotHelper.dotUserPath("个人中心模块", "余额支付失败：余额不足")
                        toast("点点币不足，请重新选择充值方式")
                    }
                    -1006 -> {
                        ApmDotHelper.dotUserPath("个人中心模块", "余额支付失败：弹出实名认证弹窗")
                        diamondsMutableSharedFlow.emit(DimondsEven.OpenAuthenticationPop)
                    }
                    else -> {
                        val message = result.getFailureMessage("点点币充值失败")
                        ApmDotHelper.dotUserPath("个人中心模块", "余额支付失败，message = $message")
                        toast(message)
                    }
                }
            }
        }
    }

    /**
     * 执行请求（必要时克隆已执行的请求），仅对 429 或 IO 异常重试，并遵循 Retry-After
     */
    private suspend fun <T> Call<BaseResp<T>>.executeWithRetry(maxRetries: Int = 1, initialDelay: Long = 100L): Response<BaseResp<T>> {
        // With the default maxRetries of 1 the loop runs once and any exception is rethrown at
        // once. With 3 the delays before the second and third tries are 100 and 400 ms.
        for (attempt in 0 until maxRetries) {
            // The backoff grows with the square of the attempt index: attempt 0 waits 0, attempt 1
            // waits initialDelay, attempt 2 waits four times initialDelay.
            var delayTime = attempt * attempt * initialDelay
            try {
                // A Retrofit Call can be executed only once, so a call that has already run is
                // cloned before it is sent again.
                val call = if (isExecuted) clone() else this
                val response = call.awaitResponse()
                // A 429 is turned into an HttpException so it goes through the same retry path as
                // an IOException.
                if (response.code() == 429) throw HttpException(response)
                return response
            } catch (e: Exception) {
                // The exception is rethrown on the last attempt, for an HttpException other than
                // 429, and for anything that is not an IOException, including
                // CancellationException.
                if (attempt == maxRetries - 1 || (if (e is HttpException) e.code() != 429 else e !is IOException)) {
                    throw e
                }
                if (e is HttpException) {
                    val retryAfter = e.response()?.headers()?.get("Retry-After")
                    if (!retryAfter.isNullOrEmpty()) {
                        try {
                            // The header value in seconds is converted to milliseconds plus 10,
                            // never below initialDelay. A Retry-After of 5 gives 5010. A
                            // non-numeric header keeps the computed delay.
                            delayTime = (retryAfter.toLong() * 1000 + 10).coerceAtLeast(initialDelay)
                        } catch (e: NumberFormatException) {
                        }
                    }
                }
                delay(delayTime)
            }
        }
        // Reached only when maxRetries is 0 or less, because the loop then never runs.
        throw IllegalStateException("Unknown exception from executeWithRetry")
    }

    /**
     * 将请求结果转换为 Result：code 为 0 时成功，其余情况均为失败
     */
    private suspend fun <T : Any> Call<BaseResp<T>>.asAppResult(): Result<T> {
        // Cancellation is rethrown so the coroutine stops normally. Every other transport or
        // HTTP-retry exception becomes a Failure, and the caller never sees a throw.
        val response = try {
            executeWithRetry()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return Failure(NetAppException(e))
        }
        return try {
            if (response.isSuccessful) {
                if (!response.isSuccessful) throw HttpException(response)
                // An empty body makes the non-null assertion throw, and the outer catch turns that
                // into a Failure.
                val resp = response.body()!!
                // HTTP success is not enough: only a body code of 0 counts as success, and any
                // other code carries the server's code and message.
                if (resp.code == 0) {
                    Success(resp.data)
                } else {
                    Failure(NetAppException(code = resp.code, message = resp.message))
                }
            } else {
                // A non-2xx status with no retry left is wrapped as an HTTP failure.
                Failure(NetAppException(HttpException(response)))
            }
        } catch (e: Exception) {
            Failure(NetAppException(e))
        }
    }

    /**
     * 微信支付
     */
    fun netWChatPay(money: Int, typeId: Int, diamondPackType: Boolean, actid: String = "", rechargeType: Int = 0) {
        viewModelScope.launch {
            // When the pay info call ends in CancellationException, this launch ends quietly and
            // PayWeChat is never emitted.
            val netWChatPayInfo = netWChatPayInfo(money, typeId, diamondPackType,actid,rechargeType)
            diamondsMutableSharedFlow.emit(DimondsEven.PayWeChat(netWChatPayInfo, money, typeId))
        }
    }

    /**
     * 支付宝支付
     */
    fun netAliPay(money: Int, typeId: Int, diamondPackType: Boolean, actid: String = "", rechargeType: Int = 0) {
        viewModelScope.launch {

            val netAliPayInfoStr = netAliPayInfo(money, typeId, diamondPackType,actid,rechargeType)
            if (netAliPayInfoStr != null) {
                diamondsMutableSharedFlow.emit(DimondsEven.PayAli(netAliPayInfoStr, money, typeId))
            }
        }
    }

    /**
     * 微信支付
     */
    suspend fun netWChatPayInfo(money: Int, typeid: Int, diamondPackType: Boolean, actid: String, rechargeType: Int): AlipayRecharge.DataBean = suspendCoroutine {
        // The request runs in its own coroutine of viewModelScope while the caller stays
        // suspended. It resumes the caller with data only on success and cancels it in every other
        // case.
        viewModelScope.launch {
            // Guards the continuation so it is resumed exactly once: on success in the try,
            // otherwise in finally.
            var resumed = false
            try {

                // typeid 1 sends 2200 and any other value sends 2003; diamondPackType is sent as 1
                // or 0.
                val wechatPayResp = CommonServiceFactory.getInstance().createCommonService(ApiUserCenterServiceKt::class.java).wxpayKt(
                        "json",
                        money.toString(),
                        if (typeid == 1) 2200 else 2003,
                        4,
                        if (diamondPackType) 1 else 0,actid,rechargeType,1)
                // Success needs error 0 and non-null data. Error 0 with null data falls to the
                // last branch and shows the error message toast.
                if (wechatPayResp.error == 0 && wechatPayResp.data != null) {
                    resumed = true
                    it.resume(wechatPayResp.data)
                } else if (wechatPayResp.error == -1006) {
                    diamondsMutableSharedFlow.emit(DimondsEven.OpenAuthenticationPop)
                } else if (wechatPayResp.error == 7) {
                    // typeid 1 reads the diamond limit flag and any other value reads the number
                    // flag. A missing data object gives false.
                    val limitedFlag = if (1 == typeid) wechatPayResp.data?.isLimited_diamond else wechatPayResp.data?.isLimited_number
                    diamondsMutableSharedFlow.emit(
                        DimondsEven.RechargeLimit(
                            wechatPayResp.error_msg,
                            wechatPayResp.tips,
                            limitedFlag ?: false, typeid))
                } else if (wechatPayResp.error == 8) {
                    // Error 8 without data shows a toast and returns, and finally still cancels
                    // the caller.
                    if (wechatPayResp.data == null) {
                        toast(if (wechatPayResp.error_msg.isNullOrEmpty()) "支付失败" else wechatPayResp.error_msg)
                        return@launch
                    }
                    diamondsMutableSharedFlow.emit(DimondsEven.RechargeTips(wechatPayResp.error_msg, wechatPayResp.data.money))
                } else {
                    toast(if (wechatPayResp.error_msg.isNullOrEmpty()) "支付失败" else wechatPayResp.error_msg)
                }
            } catch (e: Exception) {
                toast("支付失败")
            } finally {
                // Any other outcome ends the waiting caller without an event.
                if (!resumed) it.resumeWithException(CancellationException())
            }
        }
    }

    /**
     * 阿里支付
     */
    suspend fun netAliPayInfo(money: Int, typeId: Int, diamondPackType: Boolean, actid: String = "", rechargeType: Int = 0): String? = suspendCoroutine {
            // Same flow as the WeChat request, but the caller is resumed with null instead of
            // cancelled, and netAliPay checks for that null.
            viewModelScope.launch {

                var resumed = false
                try {
                    val aliAppPay = CommonServiceFactory.getInstance().createCommonService(ApiUserCenterServiceKt::class.java).aliAppPay(
                            "json",
                            money.toString(),
                            if (typeId == 1) 2200 else 2003,
                            4,
                            if (diamondPackType) 1 else 0,actid,rechargeType,1)
                    // Here data is a string: the pay order on success, and a JSON object for the
                    // error 7 and 8 branches.
                    if (aliAppPay.error == 0 && !aliAppPay.data.isNullOrEmpty()) {
                        resumed = true
                        it.resume(aliAppPay.data)
                    } else if (aliAppPay.error == -1006) {
                        diamondsMutableSharedFlow.emit(DimondsEven.OpenAuthenticationPop)
                    } else if (aliAppPay.error == 7) {
                        var limitFlag = false
                        // Missing or unparsable JSON leaves limitFlag false, so RechargeLimit is
                        // still emitted, with hasLimit false.
                        if (!aliAppPay.data.isNullOrEmpty()) {
                            try {
                                val json = JSONObject(aliAppPay.data)
                                limitFlag = if (1 == typeId) {
                                    json.optBoolean("limited_diamond")
                                } else {
                                    json.optBoolean("limited_number")
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        diamondsMutableSharedFlow.emit(DimondsEven.RechargeLimit(aliAppPay.error_msg, aliAppPay.tips, limitFlag, typeId))
                    } else if (aliAppPay.error == 8) {
                        if (TextUtils.isEmpty(aliAppPay.data)) {
                            toast(if (aliAppPay.error_msg.isNullOrEmpty()) "支付失败" else aliAppPay.error_msg)
                            return@launch
                        }
                        // Falls back to an empty string when the JSON cannot be parsed or has no
                        // money key, and the tips event is still emitted.
                        var money = ""
                        try {
                            val json = JSONObject(aliAppPay.data)
                            money = json.optString("money")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        diamondsMutableSharedFlow.emit(DimondsEven.RechargeTips(aliAppPay.error_msg, money))
                    } else {
                        toast(if (aliAppPay.error_msg.isNullOrEmpty()) "支付失败" else aliAppPay.error_msg)
                    }

                } catch (e: Exception) {
                    toast("支付失败")
                } finally {
                    // Every non-success path, thrown exceptions included, ends the caller with
                    // null.
                    if (!resumed) it.resume(null)
                }
            }
        }

    /**
     * 充值信息
     */
    data class DiamondInfoResult(val rechargeType: Int, val data: DemonInfoBean.DataBean)

    /**
     * Events emitted on diamondsSharedFlow. A payment request yields at most one of them and may
     * yield only a toast.
     */
    sealed class DimondsEven {
        /**
         * 刷新点点币
         */
        data class FlushDiamondInfo(val dimond: Int, val rechargeType: Int) : DimondsEven()

        /**
         * 充值成功
         */
        data class RechargeSuccess(val money: Int, val typeId: Int) : DimondsEven()

        /**
         * 充值信息提示
         */
        data class RechargeTips(val msg: String, val tips: String) : DimondsEven()

        /**
         * 充值超过限制
         */
        data class RechargeLimit(val msg: String, val tips: String, val hasLimit: Boolean, val typeId: Int) : DimondsEven()

        /**
         * 实名认证弹窗
         */
        object OpenAuthenticationPop : DimondsEven()

        /**
         * 微信支付
         */
        data class PayWeChat(val data: AlipayRecharge.DataBean, val money: Int, val typeId: Int) : DimondsEven()

        /**
         * 支付宝支付
         */
        data class PayAli(val data: String, val money: Int, val typeId: Int) : DimondsEven()

    }

}
