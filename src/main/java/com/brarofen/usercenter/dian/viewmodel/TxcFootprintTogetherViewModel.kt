/*
 * Backs a screen that lists "together" footprint items, exposing a list state, a time-title string
 * and a per-item follow state as read-only StateFlows. Each network action creates a service call
 * and passes it through apiCall, which runs executeWithRetry and turns the response into Success
 * or Failure. Success paths update a StateFlow, or in the delete case reload the list, while
 * failures either set an error flag or show a toast. The date helpers turn second-based timestamps
 * into 今天, 昨天 or a yyyy-MM-dd label.
 */
package com.brarofen.usercenter.dian.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.commonnet.Failure
import com.brarofen.commonnet.NetAppException
import com.brarofen.commonnet.Result
import com.brarofen.commonnet.Success
import com.brarofen.commonnet.model.BaseResp
import com.brarofen.usercenter.ApiUserCenterServiceKt
import com.brarofen.usercenter.mine.entity.TxcTogetherItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.awaitResponse
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException

class TxcFootprintTogetherViewModel : ViewModel() {

    /**
     * Holds the list data, the load-complete marker and the error flag.
     */
    private val _uiList = MutableStateFlow(FootprintTogetherItemListUiState())

    // 对外暴露
    val uiList = _uiList.asStateFlow()


    /**
     * Stays null until updateItemTimeTitle first runs.
     */
    private val _itemTile = MutableStateFlow<String?>(null)

    // 对外暴露
    val itemTile = _itemTile.asStateFlow()


    // 内部可变
    private val _itemTogether = MutableStateFlow(TogetherItemUiState())

    // 对外暴露
    val itemTogether = _itemTogether.asStateFlow()


    // Retries only on HTTP 429 or I/O errors, honouring a Retry-After header when present.
    private suspend fun <T> Call<T>.executeWithRetry(
        maxRetries: Int = 1,
        initialDelay: Long = 100L
    ): Response<T> {
        for (attempt in 0 until maxRetries) {
            // The delay grows with the square of the attempt: with 100 ms it is 0, 100, then 400
            // ms for attempts 0, 1 and 2.
            var delayMs = attempt * attempt * initialDelay
            try {
                // A Retrofit Call can run only once, so attempts after the first use a clone.
                val request = if (isExecuted) clone() else this
                return request.awaitResponse()
            } catch (e: Exception) {
                val retryable = if (e is HttpException) e.code() == 429 else e is IOException
                // On the last attempt, or for any non-retryable error, the original exception goes
                // to the caller.
                if (attempt == maxRetries - 1 || !retryable) {
                    throw e
                }
                if (e is HttpException) {
                    val retryAfter = e.response()?.headers()?.get("Retry-After")
                    if (retryAfter != null && retryAfter.isNotEmpty()) {
                        try {
                            // The header value plus 10 replaces the quadratic delay but never
                            // drops below initialDelay: "3" gives 13, raised to 100, while "500"
                            // gives 510. A value that is not a number keeps the quadratic delay.
                            delayMs = (retryAfter.toLong() + 10).coerceAtLeast(initialDelay)
                        } catch (_: NumberFormatException) {
                        }
                    }
                }
                delay(delayMs)
            }
        }
        // Reached only when maxRetries is 0 or less, because otherwise the loop either returns or
        // throws.
        throw IllegalStateException("Unknown exception from executeWithRetry")
    }

    // Maps the response to Success when the server code is 0, otherwise to Failure.
    private suspend fun <T : Any> apiCall(call: Call<BaseResp<T>>): Result<T> {
        val response = try {
            call.executeWithRetry()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return Failure(NetAppException(e))
        }
        return try {
            if (response.isSuccessful) {
                if (!response.isSuccessful) {
                    throw HttpException(response)
                }
                // Any exception while reading the body here is caught below and wrapped as a
                // Failure.
                val body = response.body()!!
                // The server's own code decides the outcome even for HTTP-success responses, and a
                // nonzero code carries its code and message into the exception.
                if (body.code == 0) {
                    Success(body.data)
                } else {
                    Failure(
                        NetAppException(
                            code = body.code,
                            message = body.message
                        )
                    )
                }
            } else {
                Failure(NetAppException(HttpException(response)))
            }
        } catch (e: Exception) {
            Failure(NetAppException(e))
        }
    }

    fun getTogetherItemData() {
        viewModelScope.launch {
            val result = apiCall(ApiUserCenterServiceKt.create().getTogetherItemData())
            when (result) {
                is Success -> {
                    val data = result.get()
                    _uiList.update {
                        // Replaces the whole list, clears any earlier error and sets a non-null
                        // loadComplete marker that loadComplete() later resets to null.
                        it.copy(data = data.toMutableList(), loadComplete = "", isLoadError = false)
                    }
                }

                is Failure -> {
                    _uiList.update {
                        // Only the error flag changes, so the previously shown data stays in
                        // place.
                        it.copy(isLoadError = true)
                    }

                }
            }
        }
    }

    fun clearTogetherFootprint() {
        viewModelScope.launch {
            val result = apiCall(ApiUserCenterServiceKt.create().deleteFootprintTogetherData())
            when (result) {
                is Success -> getTogetherItemData()
                is Failure -> {
                    val exception = result.exception
                    if (exception is NetAppException) {
                        BaseToastUtils.show(exception.message ?: "数据删除失败~")
                    }
                }
            }
        }
    }

    fun loadComplete() {
        // Resets the marker so the UI can tell a new load from one it has already handled.
        _uiList.update { it.copy(loadComplete = null) }
    }

    fun updateItemTimeTitle(timeStamp: Long) {
        // Timestamps arrive in seconds and are converted to milliseconds for Date.
        val time = getDisplayTime(timeStamp * 1000)
        _itemTile.value = time
    }

    fun getShowTime(timeStamp: Long): String {
        return getDisplayTime(timeStamp * 1000)
    }

    /**
     * Reads year and day-of-year for now and for the target. An earlier year gives a full date,
     * the same day gives 今天, and one day before gives 昨天. For example, with today as day 100, a
     * target on day 99 of the same year shows 昨天.
     */
    fun getDisplayTime(timestamp: Long): String {
        val date = Date(timestamp)
        val now = Date()
        val calendar = Calendar.getInstance()
        calendar.time = now
        val currentDayOfYear = calendar.get(Calendar.DAY_OF_YEAR)
        val currentYear = calendar.get(Calendar.YEAR)

        calendar.time = date
        val targetDayOfYear = calendar.get(Calendar.DAY_OF_YEAR)
        val targetYear = calendar.get(Calendar.YEAR)
        val yesterdayOfYear = currentDayOfYear - 1
        val timeFormat = if (targetYear < currentYear) {
            SimpleDateFormat(
                "yyyy-MM-dd",
                Locale.getDefault()
            ).format(date)
        } else if (targetDayOfYear == currentDayOfYear) {
            "今天"
        } else if (targetDayOfYear == yesterdayOfYear) {
            "昨天"
        } else {
            SimpleDateFormat(
                "yyyy-MM-dd",
                Locale.getDefault()
            ).format(date)
        }
        return timeFormat
    }


    fun followUserItemData(item: TxcTogetherItem, position: Int) {
        viewModelScope.launch {
            // A null uid is sent as 0.
            val result = apiCall(ApiUserCenterServiceKt.create().followUser(item.uid?.toInt() ?: 0))
            when (result) {
                is Success -> {
                    // The item is changed in place, and the position is emitted so the UI can
                    // refresh just that row.
                    item.followStatus = 1
                    _itemTogether.update {
                        it.copy(position = position, isFollow = true)
                    }
                }
                is Failure -> {
                    val exception = result.exception
                    if (exception is NetAppException) {
                        BaseToastUtils.show(exception.message  ?: "关注失败~")
                    }
                }
            }
        }
    }

    fun cancelFollowUser(item: TxcTogetherItem, position: Int) {
        viewModelScope.launch {
            val result = apiCall(ApiUserCenterServiceKt.create().cancelFollowUser(item.uid?.toInt() ?: 0))
         when (result) {
                is Success -> {
                    // Mirrors the follow path, resetting the status to 0 and emitting isFollow =
                    // false for the same row.
                    item.followStatus = 0
                    _itemTogether.update { it.copy(position = position, isFollow = false) }
                }
                is Failure -> {
                    val exception = result.exception
                    if (exception is NetAppException) {
                        BaseToastUtils.show(exception.message ?: "取消关注失败~")
                    }
                }
            }
        }
    }

}
