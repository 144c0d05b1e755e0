/*
 * Loads a werewolf tab's tables one page at a time, plus the tab's game entries, and exposes them
 * as flows. flushSubWolfTableList numbers the pages (1 on refresh, then the last loaded page plus
 * one) and calls the service in viewModelScope. On success it publishes a new WolfTablePageState
 * and updates dataLoadComplete; on failure it emits a toast event. refreshed turns false when a
 * request starts, and every request ends with refreshed true and a LoadComplete event, whether it
 * succeeded or not. getTabGameEnterInfo fills hallListTopGameInfoState, which
 * resolveHallListTopGameInfo reads with null as an empty list.
 */
package com.brarofen.commonlist.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarofen.commonlist.CommonListService
import com.brarofen.commonlist.data.model.HallListTopGameItem
import com.brarofen.commonlist.data.repostory.HallListRepository
import com.brarofen.commonlist.home.list.HallListEvent
import com.brarofen.commonnet.CommonServiceFactory
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * A werewolf tab's tables, page by page, and its game entries.
 */
class SubListViewModel : ViewModel() {
    /** the list as shown: loading, empty, or a page that replaces (isRefresh) or extends it */
    data class WolfTablePageState(
        val isLoading: Boolean = false,
        val isEmpty: Boolean = false,
        val isRefresh: Boolean = true,
        val wolfTableItems: MutableList<WolfTableItemUiState> = mutableListOf()
    )

    /** true once the last page was loaded */
    var dataLoadComplete = false

    /**
     * The state starts as loading, so the first collector sees a loading state before any request
     * returns.
     */
    private val _wolfTablePage = MutableStateFlow(WolfTablePageState(isLoading = true))
    val wolfTablePage: StateFlow<WolfTablePageState> = _wolfTablePage.asStateFlow()

    private val _hallListTopGameInfoState = MutableStateFlow<List<HallListTopGameItem>?>(null)
    val hallListTopGameInfoState: StateFlow<List<HallListTopGameItem>?> = _hallListTopGameInfoState.asStateFlow()

    /**
     * This flow has no replay: a toast or LoadComplete emitted while nothing collects is not
     * delivered later.
     */
    private val _hallListEvent = MutableSharedFlow<HallListEvent>()
    val hallListEvent: SharedFlow<HallListEvent> = _hallListEvent.asSharedFlow()

    private val _refreshed = MutableStateFlow(false)
    val refreshed: StateFlow<Boolean> = _refreshed.asStateFlow()

    /**
     * page holds the last page loaded with success. A failure leaves it unchanged, so the next
     * call asks for the same page again.
     */
    private var page = 0
    private var loading = false

    fun resolveHallListTopGameInfo(): List<HallListTopGameItem> = _hallListTopGameInfoState.value.orEmpty()

    /** the first page (isRefresh) or the next one; a next page waits for the one in flight */
    fun flushSubWolfTableList(isRefresh: Boolean, navId: Int, subId: Int) {
        // A next-page call is dropped while a request is in flight or once the last page has come;
        // a refresh passes both checks.
        if (loading && !isRefresh) return
        if (!isRefresh && dataLoadComplete) return
        loading = true
        _refreshed.value = false
        // For example, after pages 1 and 2 have loaded, a next-page call asks for page 3, while a
        // refresh asks for page 1 whatever page holds.
        val nextPage = if (isRefresh) 1 else page + 1
        viewModelScope.launch {
            // A thrown exception is turned into a null answer, so it takes the same failure path
            // as a non-zero code.
            val resp = try {
                CommonServiceFactory.getInstance().createService(CommonListService::class.java).getWolfTableList(navId, subId, nextPage)
            } catch (e: Exception) {
                null
            }
            loading = false
            val data = resp?.data
            if (resp == null || resp.code != 0 || data == null) {
                val shown = _wolfTablePage.value
                // The list turns to the empty state only when a refresh failed and no rows are
                // shown yet. A failed next page, or a failed refresh over shown rows, leaves the
                // list as it is.
                if (isRefresh && shown.isRefresh && shown.wolfTableItems.isEmpty()) _wolfTablePage.value = WolfTablePageState(isEmpty = true)
                _hallListEvent.emit(HallListEvent.ToastMessage(resp?.message ?: "加载失败"))
            } else {
                page = nextPage
                val items = data.list.orEmpty().toMutableList()
                // For example, totalPage 3 with page 3 gives true. totalPage 0 falls outside
                // 1..page, so in that case only an empty page ends loading.
                dataLoadComplete = items.isEmpty() || (data.totalPage in 1..page)
                _wolfTablePage.value = WolfTablePageState(
                    isEmpty = isRefresh && items.isEmpty(),
                    isRefresh = isRefresh,
                    wolfTableItems = items
                )
            }
            _refreshed.value = true
            _hallListEvent.emit(HallListEvent.LoadComplete)
        }
    }

    fun getTabGameEnterInfo(navId: Int, subId: Int) {
        viewModelScope.launch {
            // A null answer is stored as an empty list, so the state stays null only until the
            // first answer arrives.
            _hallListTopGameInfoState.value = HallListRepository.getHomeTopTabGameEnterInfo(navId, subId).get().orEmpty()
        }
    }
}
