/*
 * Holds two flows for the post footprint screen. itemTile is the day title computed from a
 * timestamp, and isCallRefresh is signalled after a successful clear so the screen can reload.
 */
package com.brarofen.usercenter.dian.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.usercenter.ApiUserCenterServiceKt
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.awaitResponse
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The browsed-posts footprint: the day title of the first post shown (今天, 昨天 or the date), and
 * the clearing of all of them, after which the list reloads (isCallRefresh).
 */
class TxcFootprintPostViewModel : ViewModel() {
    private val _itemTile = MutableStateFlow("")
    val itemTile = _itemTile.asStateFlow()
    /**
     * One buffered slot lets emit return at once even if a collector is busy.
     */
    private val _isCallRefresh = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    val isCallRefresh = _isCallRefresh.asSharedFlow()

    /** timeStamp in seconds */
    fun updateItemTimeTitle(timeStamp: Long) {
        // Seconds are scaled to milliseconds; for example, 1700000000 becomes 1700000000000.
        val day = Calendar.getInstance().apply { timeInMillis = timeStamp * 1000 }
        val today = Calendar.getInstance()
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }
        // Days match on both year and day of year, so the same calendar day in different years is
        // not confused.
        fun Calendar.sameDay(other: Calendar) = get(Calendar.YEAR) == other.get(Calendar.YEAR) && get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR)
        _itemTile.value = when {
            day.sameDay(today) -> "今天"
            day.sameDay(yesterday) -> "昨天"
            else -> SimpleDateFormat("M月d日", Locale.CHINA).format(day.time)
        }
    }

    fun clearPostFootprint() {
        viewModelScope.launch {
            // Any exception while creating or awaiting the call becomes null. Like a non-zero
            // code, that leads to a toast with the server message or the network-error text.
            val answer = try {
                ApiUserCenterServiceKt.create().clearPostFootprint().awaitResponse().body()
            } catch (e: Exception) {
                null
            }
            if (answer?.code == 0) {
                _isCallRefresh.emit(true)
            } else {
                BaseToastUtils.getInstance().showToast(answer?.message ?: "网络异常")
            }
        }
    }
}
