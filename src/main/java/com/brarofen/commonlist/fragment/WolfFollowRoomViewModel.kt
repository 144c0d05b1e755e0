/*
 * Runs the followed-rooms tab: it asks CommonListService for the tab's filter conditions and for
 * pages of rooms on viewModelScope, and reports each result as a one-off Event on uiEvent. uiState
 * carries only whether the empty view shows. A filter load emits the whole TabFilterData, which is
 * null on failure. When that data is present it also emits a short list of quick tags, and
 * generateFilter passes copies of the same data to the filter pop. Chosen filter ids are held in
 * memory through rememberFilterIds. getFollowRoomList turns the page number into a refresh or a
 * load-more.
 */
package com.brarofen.commonlist.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarofen.android.uitl.loaddata.LoadDataAction
import com.brarofen.commonlist.CommonListService
import com.brarofen.commonlist.entity.Condition
import com.brarofen.commonlist.entity.FindRoomItem
import com.brarofen.commonlist.entity.TabFilterData
import com.brarofen.commonlist.entity.ViewSimpleFilterTag
import com.brarofen.commonnet.CommonServiceFactory
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The followed-rooms tab: its filters (quick tags and the full filter pop) and its rooms, page by
 * page, for the chosen filters.
 */
class WolfFollowRoomViewModel : ViewModel() {
    /**
     * noDataText keeps its default here, because page-1 loads rebuild the state with only
     * isViableNoDataView set.
     */
    data class UiState(val isViableNoDataView: Boolean = false, val noDataText: String = "暂无关注的房间")

    /**
     * One-off results for the page; each is emitted once and never replayed.
     */
    sealed class Event {
        data class LoadFilterTagData(val tabFilterData: TabFilterData?) : Event()
        data class SetSimpleFilter(val filterList: List<ViewSimpleFilterTag>) : Event()
        data class ShowFilterPop(
            val meteFilterList: List<Condition>,
            val gameWayFilterList: List<Condition>,
            val isPlayersSelected: Boolean
        ) : Event()

        data class LoadData(val list: List<FindRoomItem>, val loadDataAction: LoadDataAction) : Event()
    }

    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * With no replay, events emitted while nothing collects are dropped, so the page must be
     * collecting before it triggers a load; the 8 extra slots let emit return without waiting on a
     * slow collector.
     */
    private val _uiEvent = MutableSharedFlow<Event>(extraBufferCapacity = 8)
    val uiEvent: SharedFlow<Event> = _uiEvent.asSharedFlow()

    /**
     * Null means nothing remembered yet; an empty string still counts as saved for hasSavedFilter.
     */
    private var savedFilterIds: String? = null

    /**
     * Asks the factory on every access; this class keeps no service instance of its own.
     */
    private val service: CommonListService
        get() = CommonServiceFactory.getInstance().createService(CommonListService::class.java)

    /**
     * loads the tab's filters: the tab itself, then its quick tags (two partner kinds, then four
     * play styles)
     */
    fun getFollowRoomConditional() {
        viewModelScope.launch {
            // A thrown call and a response whose code isn't 0 both end as null data.
            val data = try {
                service.getFollowRoomConditional().takeIf { it.code == 0 }?.data
            } catch (e: Exception) {
                null
            }
            // Emitted even when data is null, so the page also learns that the load failed.
            _uiEvent.emit(Event.LoadFilterTagData(data))
            if (data != null) {
                // Missing lists count as empty; e.g. 3 partner and 5 gameWay conditions give the
                // first 2 plus the first 4, so 6 quick tags in that order.
                val simple = data.partner.orEmpty().take(2) + data.gameWay.orEmpty().take(4)
                _uiEvent.emit(Event.SetSimpleFilter(simple.map { ViewSimpleFilterTag(it.id, it.name) }))
            }
        }
    }

    /** opens the full filter pop on copies of the tab's filters */
    fun generateFilter(tabFilterData: TabFilterData?, isPlayersSelected: Boolean) {
        // Each Condition is copied so that changes the pop makes to these objects don't reach the
        // lists held in tabFilterData.
        viewModelScope.launch {
            _uiEvent.emit(
                Event.ShowFilterPop(
                    tabFilterData?.partner.orEmpty().map { it.copy() },
                    tabFilterData?.gameWay.orEmpty().map { it.copy() },
                    isPlayersSelected
                )
            )
        }
    }

    fun rememberFilterIds(filterIds: String) {
        savedFilterIds = filterIds
    }

    fun hasSavedFilter(): Boolean = savedFilterIds != null

    fun getSavedFilterIdsStr(): String? = savedFilterIds

    /** page 1 replaces the list (and shows the empty view when it has no room), later pages extend it */
    fun getFollowRoomList(type: Int, page: Int, filterIds: String) {
        viewModelScope.launch {
            // Failure or a non-zero code becomes an empty list, so the page still gets a LoadData.
            val list = try {
                service.getFollowRoomList(type, page, filterIds).takeIf { it.code == 0 }?.data
            } catch (e: Exception) {
                null
            }.orEmpty()
            // Page 0 or 1 gives Refresh and page 2 or later gives LoadMore.
            val action = if (page <= 1) LoadDataAction.Refresh else LoadDataAction.LoadMore
            // Only a refresh touches the empty view, so a failed page-1 load shows it too; a
            // load-more never shows or hides it.
            if (action == LoadDataAction.Refresh) _uiState.value = UiState(isViableNoDataView = list.isEmpty())
            _uiEvent.emit(Event.LoadData(list, action))
        }
    }
}
