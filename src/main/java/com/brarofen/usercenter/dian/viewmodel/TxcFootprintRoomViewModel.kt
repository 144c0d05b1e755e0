/*
 * Loads a paged footprint list from the user-center API into a StateFlow, deletes that footprint
 * data on request, and turns second-based timestamps into a today, yesterday or date label. Each
 * network method launches in viewModelScope and wraps its Retrofit call in an inline retry loop.
 * It maps the response to Success or Failure and then updates state. A successful clear calls the
 * list fetch for page 1, so the list refreshes after deletion. The UI sets isSetListComplete
 * through loadComplete, and every later fetch result resets it to false.
 */
package com.brarofen.usercenter.dian.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.commonnet.Failure
import com.brarofen.commonnet.NetAppException
import com.brarofen.commonnet.Success
import com.brarofen.usercenter.ApiUserCenterServiceKt
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import retrofit2.HttpException
import retrofit2.awaitResponse
import kotlin.coroutines.cancellation.CancellationException

/**
 * Exposes two flows the screen observes: the list state in uiList and the header time label in
 * itemTile.
 */
class TxcFootprintRoomViewModel : ViewModel() {

    /**
     * Only this class writes list state; callers read the read-only view and change it through the
     * public methods.
     */
    private val _uiList = MutableStateFlow(FootprintRoomItemListUiState())
    val uiList = _uiList.asStateFlow()

    // 头部时间显示
    private val _itemTile = MutableStateFlow<String?>(null)
    /**
     * Null until updateItemTimeTitle is first called.
     */
    val itemTile: StateFlow<String?> = _itemTile.asStateFlow()

    // 获取列表数据
    fun getFootprintRoomItemData(page: Int) {
        // Runs on viewModelScope, so the request is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            // Building the Call does not send it; awaitResponse below sends it and suspends until
            // the reply arrives.
            val call = ApiUserCenterServiceKt.create().getFootprintRoomItemData(page)
            val retries = 1
            val initialDelay = 100L
            val result = try {
                // 请求失败时按退避时间重试，429 时优先使用 Retry-After
                val response = run {
                    // With retries at 1 the loop runs once with attempt 0, which gives a delay of
                    // 0, and any exception meets the last-attempt test and is rethrown. With a
                    // larger count, attempt 2 would wait 2*2*100 = 400 ms.
                    for (attempt in 0 until retries) {
                        var delayTime = attempt * attempt * initialDelay
                        try {
                            // A Retrofit Call can be executed only once, so later attempts run a
                            // clone.
                            val request = if (call.isExecuted) call.clone() else call
                            return@run request.awaitResponse()
                        } catch (e: Exception) {
                            // Only an HTTP 429 or an IOException may be retried; any other error,
                            // or any error on the last attempt, goes to the outer catch.
                            if (attempt == retries - 1 || (if (e is HttpException) e.code() != 429 else e !is IOException)) {
                                throw e
                            }
                            if (e is HttpException) {
                                val retryAfter = e.response()?.headers()?.get("Retry-After")
                                if (retryAfter != null && retryAfter.isNotEmpty()) {
                                    try {
                                        // Adds 10 to the header value and keeps at least
                                        // initialDelay, so a header of 5 gives 15, which is raised
                                        // to 100. A non-numeric header leaves the backoff value
                                        // unchanged.
                                        delayTime = (retryAfter.toLong() + 10).coerceAtLeast(initialDelay)
                                    } catch (ignored: NumberFormatException) {
                                    }
                                }
                            }
                            delay(delayTime)
                        }
                    }
                    // Reached only when the loop ends without returning or throwing, which happens
                    // when retries is 0.
                    throw IllegalStateException("Unknown exception from executeWithRetry")
                }
                try {
                    if (response.isSuccessful) {
                        if (!response.isSuccessful) {
                            throw HttpException(response)
                        }
                        // A null body throws here and is caught below as a Failure.
                        val resp = response.body()!!
                        // A successful HTTP response can still carry an app error: only code 0
                        // counts as success, and other codes keep the server code and message.
                        if (resp.code == 0) {
                            Success(resp.data)
                        } else {
                            Failure(NetAppException(code = resp.code, message = resp.message))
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
            // Failure keeps the current data and only raises the error flag.
            when (result) {
                is Failure -> {
                    _uiList.update {
                        it.copy(
                            isLoadError = true,
                            isSetListComplete = false
                        )
                    }
                }
                is Success -> {
                    val data = result.get()
                    // Success replaces the whole list with this page's data, whatever page number
                    // was passed, and clears the error flag.
                    _uiList.update {
                        it.copy(
                            data = data.toMutableList(),
                            isLoadError = false,
                            isSetListComplete = false
                        )
                    }
                }
            }
        }
    }

    // 清除数据
    fun clearRoomFootprint() {
        // Sends the delete request through the same retry loop and result mapping as the list
        // fetch.
        viewModelScope.launch {
            val call = ApiUserCenterServiceKt.create().deleteFootprintRoomData()
            val retries = 1
            val initialDelay = 100L
            val result = try {
                // 请求失败时按退避时间重试，429 时优先使用 Retry-After
                val response = run {
                    for (attempt in 0 until retries) {
                        var delayTime = attempt * attempt * initialDelay
                        try {
                            val request = if (call.isExecuted) call.clone() else call
                            return@run request.awaitResponse()
                        } catch (e: Exception) {
                            if (attempt == retries - 1 || (if (e is HttpException) e.code() != 429 else e !is IOException)) {
                                throw e
                            }
                            if (e is HttpException) {
                                val retryAfter = e.response()?.headers()?.get("Retry-After")
                                if (retryAfter != null && retryAfter.isNotEmpty()) {
                                    try {
                                        delayTime = (retryAfter.toLong() + 10).coerceAtLeast(initialDelay)
                                    } catch (ignored: NumberFormatException) {
                                    }
                                }
                            }
                            delay(delayTime)
                        }
                    }
                    throw IllegalStateException("Unknown exception from executeWithRetry")
                }
                try {
                    if (response.isSuccessful) {
                        if (!response.isSuccessful) {
                            throw HttpException(response)
                        }
                        val resp = response.body()!!
                        if (resp.code == 0) {
                            Success(resp.data)
                        } else {
                            Failure(NetAppException(code = resp.code, message = resp.message))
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
            // Failure leaves list state untouched; only a NetAppException shows a toast, with
            // fallback text when its message is null.
            when (result) {
                is Failure -> {
                    (result.exception as? NetAppException)?.let {
                        BaseToastUtils.show(it.message ?: "数据删除失败~")
                    }
                }
                is Success -> {
                    // Starts a separate fetch of page 1, so the list shown after deletion comes
                    // from the server.
                    getFootprintRoomItemData(1)
                }
            }
        }
    }

    // 加载完毕
    fun loadComplete(){
        // Stays true until the next fetch result sets it back to false.
        _uiList.update {
            it.copy(isSetListComplete = true)
        }
    }

    // 更新 item 时间标题
    fun updateItemTimeTitle(tid: Long) {
        // Uses the same conversion as getShowTime, and the result replaces the header label.
        _itemTile.value = getShowTime(tid)
    }

    // 获取动态时间显示
    fun getShowTime(tid: Long): String {
        // tid is taken as seconds and scaled to milliseconds, so tid 86400 becomes 86,400,000.
        return getDisplayTime(tid * 1000)
    }

    /**
     * Compares calendar year and day of year in the default time zone, so the label follows
     * calendar days, not a 24-hour span.
     */
    private fun getDisplayTime(time: Long): String {
        val currentTime = Date()
        val displayTime = Date(time)
        val calendar = Calendar.getInstance()
        // 获取当前时间的年份和一年中的第几天
        calendar.time = currentTime
        val currentYear = calendar.get(Calendar.YEAR)
        val currentDay = calendar.get(Calendar.DAY_OF_YEAR)
        // 获取昨天的年份和一年中的第几天
        calendar.add(Calendar.DAY_OF_YEAR, -1)
        // Read after the one-day roll-back, which also rolls the year, so on a year's first day
        // yesterday is the previous year's last day.
        val yesterdayYear = calendar.get(Calendar.YEAR)
        val yesterdayDay = calendar.get(Calendar.DAY_OF_YEAR)
        // 获取指定时间的年份和一年中的第几天
        calendar.time = displayTime
        val displayYear = calendar.get(Calendar.YEAR)
        val displayDay = calendar.get(Calendar.DAY_OF_YEAR)
        // 同一天返回今天，前一天返回昨天，否则返回日期
        return if (displayYear == currentYear && displayDay == currentDay) {
            "今天"
        } else if (displayYear == yesterdayYear && displayDay == yesterdayDay) {
            "昨天"
        } else {
            // Any day other than today or yesterday, including future days, is formatted as
            // year-month-day.
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            sdf.format(displayTime)
        }
    }
}
