/*
 * Backs the hall list screens by turning repository flows and locally cached defaults into UI
 * state and one-shot events. Separate StateFlows hold the latest common list, activities and game
 * hall state, while SharedFlows with no buffer carry LoadComplete signals and the Event payloads
 * for the live list, banners, sub tabs and match results. Repository flows are collected in
 * viewModelScope with launchIn, and each load emits LoadComplete in onCompletion. The live list
 * keeps its own paging state (page, total pages, typeId), which onHallLiveListRefresh resets
 * before onHallLiveListLoadMore advances it. The cache paths show KhHomeDataCacheUtils defaults
 * first; the live list falls back to the network when they are incomplete.
 */
package com.brarofen.commonlist.home.list

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.commonlist.data.model.AreaTag
import com.brarofen.commonlist.data.model.HallListItemBean
import com.brarofen.commonlist.data.model.HallListLiveItem
import com.brarofen.commonlist.data.model.HallListTopGameItem
import com.brarofen.commonlist.data.repostory.HallListRepository
import com.brarofen.commonlist.entity.CpMatchResultBean
import com.brarofen.commonlist.entity.HomeListCpMatchBean
import com.brarofen.commonlist.utils.KhHomeDataCacheUtils
import com.brarofen.commonnet.AppException
import com.brarofen.commonnet.Failure
import com.brarofen.commonnet.Success
import com.brarofen.commonservice.chartroom.bean.BaseBanner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class HallListViewModel: ViewModel() {

    /**
     * All network reads and the join and match calls go through this repository object.
     */
    private val chatRoomScreenRepo = HallListRepository
    private val _hallListUiState = MutableStateFlow<HallListComUiState>(HallListComUiState.Loading)
    val hallListUiState: StateFlow<HallListComUiState> = _hallListUiState.asStateFlow()
    /**
     * True when the last Success list set here was non-empty. The cache path reads it on an IO
     * coroutine to decide whether a cache miss may replace visible content with Error; it is also
     * written from collectors in viewModelScope, hence Volatile.
     */
    @Volatile
    private var hallListHasData = false
    /**
     * Created with no replay or buffer, so emit suspends until current collectors take the value,
     * and a value emitted while nobody collects is dropped.
     */
    private val _hallListEvent = MutableSharedFlow<HallListEvent>()
    val hallListEvent: SharedFlow<HallListEvent> = _hallListEvent.asSharedFlow()
    private val _hallListActivitiesUiState = MutableStateFlow<HallListActivitiesUiState>(HallListActivitiesUiState.Loading)
    val hallListActivitiesUiState: StateFlow<HallListActivitiesUiState> =
        _hallListActivitiesUiState.asStateFlow()
    private val _hallListActivitiesEvent = MutableSharedFlow<HallListEvent>()
    val hallListActivitiesEvent: SharedFlow<HallListEvent> = _hallListActivitiesEvent.asSharedFlow()

    // game hall
    private val _gameHallUiState = MutableStateFlow<GameHallUiState>(GameHallUiState.Loading)
    val gameHallUiState = _gameHallUiState.asStateFlow()
    private val _gameHallEvent = MutableSharedFlow<HallListEvent>()
    val gameHallEvent = _gameHallEvent.asSharedFlow()


    /**
     * Set by refresh and load-more, then read when each live page is requested, so later pages
     * reuse the last typeId given.
     */
    private var typeId: Int = 0//其他玩法id
    /**
     * One-shot payloads sent through _event; the live list, its header rows and banners arrive
     * here instead of in a StateFlow.
     */
    sealed interface Event{
        data class HallListComTop(val topListData: List<HallListTopGameItem>?) : Event
        data class CPMatchHomeBanner(val data: HomeListCpMatchBean?, val isTopListHeader: Boolean) : Event
        data class LiveList(val data: List<HallListLiveItem>, val page: Int, val totalPage: Int = 0) : Event
        data class Banner(val data: List<BaseBanner>) : Event
        data class CPMatchResult(val cpMatchResult: CpMatchResultBean) : Event
        data class TxcSubTab(val data: List<AreaTag>) : Event
    }
    private val _event = MutableSharedFlow<Event>()
    val event = _event.asSharedFlow()
    /**
     * Last known top game list; null until a non-empty list or the cached default has been stored.
     */
    private val _hallListComTopState = MutableStateFlow<List<HallListTopGameItem>?>(null)
    val hallListComTopState: StateFlow<List<HallListTopGameItem>?> = _hallListComTopState.asStateFlow()

    /**
     * hall list other game
     */
    fun resolveHallListComTop(): List<HallListTopGameItem>? {
        // Falls back to the cached default without storing it into the state.
        return _hallListComTopState.value ?: KhHomeDataCacheUtils.getDefaultTopGameData()
    }

    /**
     * Picks the list to publish in priority order: a non-empty argument, then the stored state,
     * then the non-empty cached default, else null. Example: called with an empty list, state
     * null, default [a, b] gives state [a, b] and an event carrying [a, b].
     */
    private suspend fun emitHallListComTop(topListData: List<HallListTopGameItem>?){
        if (!topListData.isNullOrEmpty()) {
            _hallListComTopState.value = topListData
            _event.emit(Event.HallListComTop(topListData))
            return
        }
        val stateTopData = _hallListComTopState.value
        //数据已经准备好的值
        if (stateTopData != null){
            _event.emit(Event.HallListComTop(stateTopData))
            return
        }

        val defaultTopGameData = KhHomeDataCacheUtils.getDefaultTopGameData()
        if (!defaultTopGameData.isNullOrEmpty()) {
            _hallListComTopState.value = defaultTopGameData
            _event.emit(Event.HallListComTop(defaultTopGameData))
        }else {
            _hallListComTopState.value = null
            _event.emit(Event.HallListComTop(null))
        }
    }

    /**
     * Each repository emission is unwrapped to its data. A non-null response builds the list and
     * then its banner; a null response only matters when nothing usable is shown yet.
     */
    fun getHallListCommonData(navId: Int, subNavId: Int)
    {
        chatRoomScreenRepo.getHallListCommonData(navId, subNavId)
            .map { it.data }
            .onEach { resp ->
                if (resp != null)
                {
                    // toMutableList makes new lists, so appending the hots section never changes
                    // the response's own lists.
                    val data = resp.data?.toMutableList()?: mutableListOf()
                    val hotsData = resp.hots?.toMutableList()?: mutableListOf()
                    // The hots section is added only when hots is non-empty and the platform is
                    // none of the four listed values. A marker item with itemType 4 comes first,
                    // then every hot item flagged hotData. Example: data [a, b] and hots [h] give
                    // [a, b, marker, h].
                    if (hotsData.isNotEmpty() && "104" != PlatformUtil.getPlatform()
                        && "144"!=PlatformUtil.getPlatform()
                        && "154"!=PlatformUtil.getPlatform()
                        && "174"!=PlatformUtil.getPlatform()) {
                        data.add(HallListItemBean(itemType = 4))
                        hotsData.forEach { it.hotData = true }
                        data.addAll(hotsData)
                    }
                    _hallListUiState.value = HallListComUiState.Success(data)
                    hallListHasData = data.isNotEmpty()
                    // Success and Banner are written to the same StateFlow, which keeps only its
                    // latest value, so the suspension lets collectors observe Success first.
                    delay(1)
                    _hallListUiState.value = HallListComUiState.Banner(resp.banner?: emptyList())
                }else {
                    // Keeps an existing non-empty Success on a null response; otherwise the state
                    // goes to Error and then to an empty Banner.
                    if (_hallListUiState.value !is HallListComUiState.Success || (_hallListUiState.value as HallListComUiState.Success).data.isEmpty())
                    {
                        _hallListUiState.value = HallListComUiState.Error
                        _hallListUiState.value = HallListComUiState.Banner(emptyList())
                    }
                }
            }
            .onCompletion {
                // onCompletion runs whether the flow finishes, throws or is cancelled, so
                // LoadComplete follows every load.
                _hallListEvent.emit(HallListEvent.LoadComplete)
            }
            .launchIn(viewModelScope)
    }

    fun getRvTopHeaderData(gameId: Int, navid: Int, subId: Int, isShowCpMatch: Boolean)
    {
        viewModelScope.launch {
            // Non-empty header lists are sent as events only; unlike emitHallListComTop this
            // leaves _hallListComTopState unchanged.
            chatRoomScreenRepo.rvTopHeaderData(gameId, navid, subId, isShowCpMatch) {
                if (!it.isNullOrEmpty())
                {
                    _event.emit(Event.HallListComTop(it))
                }
            }
        }
    }

    fun clearHallListActivitiesState()
    {
        _hallListActivitiesUiState.value = HallListActivitiesUiState.Loading
    }

    fun clearHallListComState()
    {
        // Clearing the flag together with the state lets a later cache miss in the room-list
        // checkAndEmitData show Error again.
        hallListHasData = false
        _hallListUiState.value = HallListComUiState.Loading
    }

    /**
     * hall list activities
     */
    fun getHallListActivitiesData(navId: Int, subNavId: Int)
    {
        // Same pattern as the common list, but the Success state carries only the response banner
        // list.
        chatRoomScreenRepo.getHallListActivitiesData(navId,subNavId)
            .map { it.data }
            .onEach { resp ->
                if (resp != null)
                {
                    _hallListActivitiesUiState.value = HallListActivitiesUiState.Success(resp.banner?: emptyList())
                }else {
                    if (_hallListActivitiesUiState.value !is HallListActivitiesUiState.Success || (_hallListActivitiesUiState.value as HallListActivitiesUiState.Success).data.isEmpty())
                    {
                        _hallListActivitiesUiState.value = HallListActivitiesUiState.Error
                    }
                }
            }
            .onCompletion {
                _hallListActivitiesEvent.emit(HallListEvent.LoadComplete)
            }
            .launchIn(viewModelScope)
    }

    /**
     * mapNotNull drops null responses, so this overload never sets Error; a failed load only
     * produces LoadComplete.
     */
    fun getHallListActivitiesData(labId: Int?)
    {
        chatRoomScreenRepo.getHallListActivitiesData(labId)
            .mapNotNull { it.data }
            .onEach {
                _hallListActivitiesUiState.value = HallListActivitiesUiState.Success(it.banner?: emptyList())
            }
            .onCompletion {
                _hallListActivitiesEvent.emit(HallListEvent.LoadComplete)
            }
            .launchIn(viewModelScope)
    }

    /**************************************聊天室首页大厅*********************************************/
    fun getGameHallData() {
        // Success needs a non-null response, error equal to 0 and non-null data. Anything else
        // shows Error only when no Success is held yet, so earlier good data stays visible.
        chatRoomScreenRepo.getGameHall()
            .map { it.data }
            .onEach { resp ->
                val data = resp?.data
                if (resp != null && resp.error == 0 && data != null){
                    _gameHallUiState.value = GameHallUiState.Success(data)
                }else {
                    if (_gameHallUiState.value !is GameHallUiState.Success) {
                        _gameHallUiState.value = GameHallUiState.Error
                    }
                }
            }
            .onCompletion {
                _gameHallEvent.emit(HallListEvent.LoadComplete)
            }
            .launchIn(viewModelScope)
    }

    /**
     * Paging state for the live list: pages count from 1, and a total of 0 means the page count is
     * not known yet.
     */
    private var hallListLiveTotalPage: Int = 0
    private var curHallListLivePage: Int = 1

    /**
     * other game list live
     */
    private fun getHallListLiveData(
        isShowCpMatch: Boolean,
        navid: Int,
        subId: Int,
        uIds: String = "",
        areaTagType: String? = null,
        areaTagId: Int = 0,
        tagType: Int = 0,
        isFirstLoadData: Boolean = false
    ) {
        //是第一次加载数据
        if (curHallListLivePage == 1 && isFirstLoadData) {
            // A first load on page 1 takes the cache path, which requests the network only when
            // the cache is not filled yet.
            getHallListLiveDataWithCache(isShowCpMatch, navid, subId,tagType)
            return
        }
        // The page is read before launching, so an increment by a later load-more call cannot
        // change the page this request asks for.
        val page = curHallListLivePage
        viewModelScope.launch(Dispatchers.IO) {
            var homeCpMatchListBean: HomeListCpMatchBean? = null
            var gameEnterInfo: List<HallListTopGameItem>? = null

            // Only page 1 fetches the match banner and the game entry info. These run one after
            // another on IO before the live list request.
            if (page == 1) {
                if (isShowCpMatch){
                    val cpMatch = chatRoomScreenRepo.getHomeCpMatchListDataServer(navid).get()
                    if (!cpMatch?.userList.isNullOrEmpty()) {
                        homeCpMatchListBean = cpMatch
                    }
                }
                val enterInfo = chatRoomScreenRepo.getHomeTopTabGameEnterInfo(navid, subId).get()
                // 只保留正好两项的入口数据
                gameEnterInfo = enterInfo?.takeIf { it.size == 2 }
            }

            val hallLiveData =
                chatRoomScreenRepo.getHallListLiveData2(uIds, typeId, page, areaTagType, areaTagId, tagType).get()

            // 更新总页数
            hallLiveData?.totalPage?.takeIf { it > 0 }?.let {
                hallListLiveTotalPage = it
            }

            // Area tags are sent as TxcSubTab only when the platform equals "164" and the tag list
            // is non-empty.
            val isThird = PlatformUtil.getPlatform()?.equals("164")
            if (isThird == true) {
                val areaTagList = hallLiveData?.areaTagList.orEmpty()
                if (areaTagList.isNotEmpty()) {
                    _event.emit(Event.TxcSubTab(areaTagList))
                }
            }
            val list = hallLiveData?.list.orEmpty()
            // Later pages send the bare list. Page 1 puts the match banner (itemType 2) first,
            // then the top game row (itemType 1), then the live items, and sends a Banner event
            // afterwards. Example: banner present, two entry items and 10 rooms give 12 items.
            if (page != 1) {
                val totalPage = hallListLiveTotalPage
                _event.emit(Event.LiveList(list, page, totalPage))
            } else {
                val para = arrayListOf<HallListLiveItem>()
                if (homeCpMatchListBean != null)  {
                    // Stores 1 under "for_partner_state" when the match banner row is shown and 2
                    // when it is not; the cache paths write the same key by the same rule.
                    MmkvDataUtils.getInstance().writeInt("for_partner_state", 1)
                    para.add(HallListLiveItem(cpMatchHomeBanner = homeCpMatchListBean, itemType = 2))
                }else {
                    MmkvDataUtils.getInstance().writeInt("for_partner_state", 2)
                }

                if (gameEnterInfo != null){
                    para.add(HallListLiveItem(topListData = gameEnterInfo, itemType = 1))
                }
                para.addAll(list)
                _event.emit(Event.LiveList(para, page, hallListLiveTotalPage))
                _event.emit(Event.Banner(hallLiveData?.banner ?: emptyList()))
            }
        }
    }

    /**
     * 第一步，假如默认数据有值，先展示出来等待网络请求后再展示网络请求的数据
     */
    fun getFirstLiveData(isShowCpMatch: Boolean): Event.LiveList? {
        val cpMatchData = KhHomeDataCacheUtils.getDefaultCpMatchData()
        val hallLiveData = KhHomeDataCacheUtils.getDefaultHallLiveData()
        if (hallLiveData != null){
            val list = hallLiveData.list.orEmpty()
            val para = arrayListOf<HallListLiveItem>()
            if (isShowCpMatch && cpMatchData != null) {
                MmkvDataUtils.getInstance().writeInt("for_partner_state", 1)
                para.add(HallListLiveItem(cpMatchHomeBanner = cpMatchData, itemType = 2))
            } else {
                MmkvDataUtils.getInstance().writeInt("for_partner_state", 2)
            }
            para.addAll(list)
            // 更新总页数
            hallLiveData.totalPage.takeIf { it > 0 }?.let {
                hallListLiveTotalPage = it
            }
            return Event.LiveList(para, curHallListLivePage, hallListLiveTotalPage)
        }
        return null
    }

    /**
     * 优先加载缓存代码
     */
    private fun getHallListLiveDataWithCache(
        isShowCpMatch: Boolean,
        navid: Int,
        subId: Int,
        tagType: Int,
    ) {
        Log.e("hallDebug","getHallListLiveDataWithCache 开始")
        // The cache check runs on IO. When it reports incomplete data, the network path is called
        // with isFirstLoadData left false, so it cannot route back here; uIds and the area tag
        // arguments take their defaults.
        viewModelScope.launch(Dispatchers.IO) {
            if (!checkAndEmitData(isShowCpMatch)) getHallListLiveData(isShowCpMatch, navid, subId, tagType = tagType)
        }
    }

    /**
     * 第二步，优先等待加载缓存数据
     */
    private suspend fun checkAndEmitData(isShowCpMatch: Boolean): Boolean {
        val cpMatchJob = KhHomeDataCacheUtils.getDefaultCpMatchData()

        val topListDataJob = KhHomeDataCacheUtils.getDefaultTopGameData()
        val liveListDataJob = KhHomeDataCacheUtils.getDefaultHallLiveData()
        //判断数据是不是已经加载完成
        if (!isShowCpMatch || cpMatchJob == null || topListDataJob == null || liveListDataJob == null) {
            return false
        }
        // 处理来自第三方（PlatformUtil 平台为 164）的子标签数据，并发出 TxcSubTab 事件
        val isThird = PlatformUtil.getPlatform()?.equals("164")
        if (isThird == true) {
            val areaTagList = liveListDataJob.areaTagList.orEmpty()
            if (areaTagList.isNotEmpty()) {
                _event.emit(Event.TxcSubTab(areaTagList))
            }
        }
        val list = liveListDataJob.list.orEmpty()
        val para = arrayListOf<HallListLiveItem>()
        //自身开黑数据
        if (cpMatchJob.userList.isNullOrEmpty()
        ) {
            MmkvDataUtils.getInstance().writeInt("for_partner_state", 2)
        } else {
            MmkvDataUtils.getInstance().writeInt("for_partner_state", 1)
            para.add(HallListLiveItem(cpMatchHomeBanner = cpMatchJob, itemType = 2))
        }

        // The top game row is added for any non-empty cached list; the network path adds it only
        // when exactly two entries come back.
        if (topListDataJob.isNotEmpty()) {
            para.add(HallListLiveItem(topListData = topListDataJob, itemType = 1))
        }
        para.addAll(list)
        val totalPage = liveListDataJob.totalPage
        // 更新总页数
        totalPage.takeIf { it > 0 }?.let {
            hallListLiveTotalPage = it
        }
        _event.emit(Event.LiveList(para, curHallListLivePage, hallListLiveTotalPage))
        delay(1)
        val banner = liveListDataJob.banner.orEmpty()
        _event.emit(Event.Banner(banner))
        return true
    }

    /**
     * 第一步
     */
    fun getRoomListWithCache(gameId: Int, navid: Int, subId: Int,isShowCpMatch: Boolean){
        Log.e("hallDebug","getRoomListWithCache 开始")
        viewModelScope.launch(Dispatchers.IO) {
            checkAndEmitData(gameId, navid, subId, isShowCpMatch)
        }
    }

    /**
     * 第二步，优先等待加载缓存数据
     */
    private suspend fun checkAndEmitData(gameId: Int, navid: Int, subId: Int, isShowCpMatch: Boolean) {
        var cpMatchJob = KhHomeDataCacheUtils.getDefaultCpMatchData()

        var topListDataJob = KhHomeDataCacheUtils.getDefaultTopGameData()
        var hallRoomListDataJob = KhHomeDataCacheUtils.getDefaultRoomListData()
        //判断数据是不是已经加载完成
        if (isShowCpMatch && cpMatchJob == null || gameId > 0 && topListDataJob == null || hallRoomListDataJob == null) {
            // On a miss, visible content is kept when the flag is set or a non-empty Success is
            // held; otherwise Error shows, then an empty Banner.
            val success = _hallListUiState.value as? HallListComUiState.Success
            if (hallListHasData || success != null && success.data.isNotEmpty()) {
                return
            }
            _hallListUiState.value = HallListComUiState.Error
            delay(1)
            _hallListUiState.value = HallListComUiState.Banner(emptyList())
            return
        }
        //刷新RecyclerView头部Header
        emitHallListComTop(topListDataJob)
        delay(1)
        //显示LiveDataBanner的data默认值
        val result = cpMatchJob
        // The payload can be null when the match banner was not required. isTopListHeader is true
        // only when the cached top list is non-empty.
        _event.emit(Event.CPMatchHomeBanner(result, !topListDataJob.isNullOrEmpty()))
        delay(1)
        //获取IM开黑房间列表数据
        var hallRoomList = hallRoomListDataJob
        val data = hallRoomList?.data?.toMutableList() ?: mutableListOf()
        val hotsData = hallRoomList?.hots?.toMutableList() ?: mutableListOf()
        // Same hots rule as getHallListCommonData: marker item, then the flagged hot items,
        // skipped for the four listed platforms.
        if (hotsData.isNotEmpty() && "104" != PlatformUtil.getPlatform() && "144" != PlatformUtil.getPlatform() && "154" != PlatformUtil.getPlatform() && "174" != PlatformUtil.getPlatform()) {
            data.add(HallListItemBean(itemType = 4))
            hotsData.forEach { it.hotData = true }
            data.addAll(hotsData)
        }
        //显示RecyclerView任务壳子默认值
        _hallListUiState.value = HallListComUiState.Success(data)
        hallListHasData = data.isNotEmpty()
        // The pause keeps Success observable before Banner replaces it in the same StateFlow, as
        // in getHallListCommonData.
        delay(1)
        //显示LiveDataBanner和RecyclerView博取首页默认值
        val banner = hallRoomList?.banner.orEmpty()
        _hallListUiState.value = HallListComUiState.Banner(banner)
    }

    /**
     * 大厅页面刷新live数据
     */
    fun onHallLiveListRefresh(
        navid: Int = 0,
        subId: Int = 0,
        typeId: Int = 0,
        areaTagType: String? = null,
        areaTagId: Int = 0,
        tagType: Int = 0,
        isShowCpMatch: Boolean = false,
        localCache: Boolean = false
    ) {
        // A refresh resets paging to page 1 with an unknown total, and stores typeId for the pages
        // that follow.
        this.typeId = typeId
        curHallListLivePage = 1
        hallListLiveTotalPage = 0
        // localCache true sends page 1 through the cache path instead of straight to the network.
        getHallListLiveData(isShowCpMatch,navid, subId, areaTagType = areaTagType, areaTagId = areaTagId, tagType = tagType, isFirstLoadData = localCache)
    }

    /**
     * 大厅页面加载下一页
     */
    fun onHallLiveListLoadMore(
        navid: Int = 0,
        subId: Int = 0,
        uids: List<Int> = emptyList(),
        typeId: Int = 0,
        areaTagType: String? = null,
        areaTagId: Int = 0,
        tagType: Int = 0,
    ) {
        this.typeId = typeId
        //全部加载完毕
        if (hallListLiveTotalPage > 0 && curHallListLivePage >= hallListLiveTotalPage) {
            viewModelScope.launch {
                _hallListEvent.emit(HallListEvent.LoadComplete)
            }
            return
        }
        // The page is advanced before the request. The uids are joined with commas, so [5, 7]
        // becomes "5,7", and isShowCpMatch is false because only page 1 uses it.
        curHallListLivePage++
        getHallListLiveData(isShowCpMatch = false, navid = navid, subId = subId, uids.joinToString(","), areaTagType = areaTagType, areaTagId = areaTagId, tagType = tagType)
    }

    fun joinRoom(navId: Int, typeId: Int?, enterType: Int = 1) {
        viewModelScope.launch {
            // Whatever event the repository returns for the join is passed straight to
            // hallListEvent collectors.
            _hallListEvent.emit(chatRoomScreenRepo.joinRoomCoroutine(navId, typeId, enterType))
        }
    }

    fun pcMatchToServer(navid: Int){
        viewModelScope.launch {
            // A Failure shows its exception message or the fallback text. A Success with a null
            // value shows the fallback text, and otherwise the value is sent as a CPMatchResult
            // event.
            when (val result = chatRoomScreenRepo.pcMatchServer(navid)) {
                is Failure -> {
                    BaseToastUtils.getInstance().showToast((result.exception as AppException).message ?: "匹配失败~")
                }
                is Success -> {
                    if (result.get() == null){
                        BaseToastUtils.getInstance().showToast("匹配失败~")
                        return@launch
                    }else {
                        _event.emit(Event.CPMatchResult(result.get()!!))
                    }
                }
            }
        }
    }
}
