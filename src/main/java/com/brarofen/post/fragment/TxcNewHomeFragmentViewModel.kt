/*
 * Gathers four pieces of page data (banner, hall list with fleets, chat rooms and area tags,
 * season tags, and a CP-match list) and reports results as events on a shared flow that the screen
 * collects. On first show, getFirstHomeData returns a complete result at once when
 * TxcHomeDataUtils already holds all four preloaded responses. Otherwise it starts
 * waitAndLoadData, which requests missing pieces itself and leaves pieces still in flight to
 * callbacks that call checkAndEmitData. Refresh, per-area fleet queries and CP matching each run
 * in viewModelScope and emit their own events. directBannerData is the only state shared between
 * the loader and checkAndEmitData, and several paths also set the A/B style flag in
 * TxcHomeDataUtils from the banner's abTest value.
 */
package com.brarofen.post.fragment

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.commonlist.entity.CpMatchResultBean
import com.brarofen.commonlist.entity.HomeListCpMatchBean
import com.brarofen.commonnet.AppException
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonnet.Failure
import com.brarofen.commonnet.NetAppException
import com.brarofen.commonnet.Result
import com.brarofen.commonnet.Success
import com.brarofen.group.service.GroupNetApiService
import com.brarofen.post.bean.HallFleetItem
import com.brarofen.post.bean.HallFleetTagItem
import com.brarofen.post.bean.HallListItemResp
import com.brarofen.post.bean.JavaLineUpSeasonTag
import com.brarofen.post.bean.JavaLineUpSeasonTagResp
import com.brarofen.post.bean.JavaTxcHomeBannerBean
import com.brarofen.post.bean.JavaTxcHomeBannerData
import com.brarofen.post.bean.RecHallListItemBean
import com.brarofen.post.utils.TxcHomeDataUtils
import java.io.IOException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import retrofit2.HttpException
import retrofit2.awaitResponse
import kotlin.coroutines.cancellation.CancellationException

class TxcNewHomeFragmentViewModel : ViewModel() {

    /**
     * Backing flow with no replay and no buffer. emit suspends until every current collector has
     * taken the event, and an event emitted while nothing collects is dropped rather than kept for
     * a later subscriber.
     */
    private val javaNewHomeMutableFlow = MutableSharedFlow<JavaTxcNewHomeEven>()

    /**
     * Read-only view that the screen collects. Every event is a subclass of JavaTxcNewHomeEven.
     */
    public val javaNewHomeFlow = javaNewHomeMutableFlow.asSharedFlow()

    /**
     * Banner that waitAndLoadData fetched itself after the cache reported NO_DATA.
     * checkAndEmitData falls back to it when the cached banner response has no data.
     */
    private var directBannerData: JavaTxcHomeBannerData? = null

    /**
     * Synchronous path for the first show. It returns a ready HomeDataSuccess only when all four
     * cached responses exist and the banner has data. Otherwise it returns null and the result
     * arrives later on javaNewHomeFlow. Any exception is printed and also yields null, and on that
     * path no loader has been launched.
     */
    fun getFirstHomeData(): JavaTxcNewHomeEven.HomeDataSuccess?{
        try {
            val firstReqBannerBean = TxcHomeDataUtils.getDefaultBannerData()
            val firstReqHallBean = TxcHomeDataUtils.getDefaultHallListData()
            val firstReqSeasonBean = TxcHomeDataUtils.getDefaultLineUpSeasonTagData()
            val firstReqCpMatchBean = TxcHomeDataUtils.getDefaultCpMatchData()

            // 首先检查Banner数据（这是必需数据）
            if (firstReqBannerBean == null || firstReqBannerBean.data == null) {
                // Banner数据没有预加载，立即请求
                viewModelScope.launch {
                    waitAndLoadData()
                }
                // Null tells the caller to wait for the flow, where the launched loader or its
                // callbacks report the outcome.
                return null
            }

            // Hall list, season tags and CP match are all required here, whereas waitAndLoadData
            // requires only banner and season tags. A missing one defers everything to the loader
            // instead of showing a partial page.
            if (firstReqHallBean == null || firstReqSeasonBean == null || firstReqCpMatchBean == null) {
                // 如果其他数据为空，不立即展示，等待所有数据加载完成
                viewModelScope.launch {
                    waitAndLoadData()
                }
                return null
            }

            // 所有数据都已预加载，直接使用
            val dataBanner = firstReqBannerBean.data!!
            val dataFleet: MutableList<HallFleetItem> = arrayListOf()
            val dataRecHall: MutableList<RecHallListItemBean> = arrayListOf()
            val dataFleetTag: MutableList<HallFleetTagItem> = arrayListOf()

            val dataABTest = dataBanner.abTest
            // An empty or missing abTest counts as style A: null gives true, "a" gives true, and
            // "b" gives false.
            TxcHomeDataUtils.setAStyle(dataABTest.isNullOrEmpty() || dataABTest == "a")

            // 处理HallList数据（可能为空）
            if (firstReqHallBean.error == 0 && firstReqHallBean.data != null) {
                // Lists are copied only when the hall response reports error 0. Otherwise the
                // three lists stay empty and the success event still goes out.
                firstReqHallBean.data!!.area_tag_list?.let { dataFleetTag.addAll(it) }
                firstReqHallBean.data!!.fleet_list?.let { dataFleet.addAll(it) }
                firstReqHallBean.data!!.chatroom_list?.let { dataRecHall.addAll(it) }
            }

            Log.e("hometrace", "预加载 有值")
            // The CP-match bean is passed whole, while the banner and season responses contribute
            // only their data fields.
            return JavaTxcNewHomeEven.HomeDataSuccess(
                true,
                dataBanner,
                dataFleet,
                dataRecHall,
                firstReqSeasonBean.data!!,
                dataFleetTag,
                firstReqCpMatchBean
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 等待所有数据加载完成后发送
     */
    private suspend fun waitAndLoadData() {
        // Results gathered across the four checks below. The hall lists stay empty when the hall
        // response is missing or has a non-zero error.
        var dataBanner: JavaTxcHomeBannerData? = null
        val dataFleet: MutableList<HallFleetItem> = arrayListOf()
        val dataRecHall: MutableList<RecHallListItemBean> = arrayListOf()
        val dataFleetTag: MutableList<HallFleetTagItem> = arrayListOf()
        var dataSeasonTagBean: JavaLineUpSeasonTagResp? = null
        var dataHomeListCpMatchBean: HomeListCpMatchBean? = null

        // These flags mark sources that TxcHomeDataUtils reports as still in flight. Any true flag
        // makes this method end without emitting and leaves emission to the matching callback.
        var bannerRequesting = false
        var hallListRequesting = false
        var seasonRequesting = false
        var cpMatchRequesting = false

        // 检查Banner数据
        val bannerWrapper = TxcHomeDataUtils.getDefaultBannerDataWithState { bannerBean ->
            // 数据加载完成后的回调
            viewModelScope.launch {
                // The banner callback is the only one that reports failure. A null response or
                // null data emits HomeDataFail, and anything else tries a full emit through
                // checkAndEmitData.
                if (bannerBean?.data == null) {
                    javaNewHomeMutableFlow.emit(JavaTxcNewHomeEven.HomeDataFail("获取信息失败 请重试"))
                } else {
                    checkAndEmitData()
                }
            }
        }
        // Sources are handled in order, and each NO_DATA request is awaited before the next check
        // starts, so a direct fetch here delays the checks that follow.
        when (bannerWrapper.state) {
            TxcHomeDataUtils.DataState.HAS_DATA -> {
                val banner = bannerWrapper.data
                dataBanner = banner?.data
                val dataABTest = dataBanner?.abTest
                TxcHomeDataUtils.setAStyle(dataABTest.isNullOrEmpty() || dataABTest == "a")
            }
            TxcHomeDataUtils.DataState.REQUESTING -> {
                Log.e("hometrace", "Banner数据请求中，等待...")
                bannerRequesting = true
            }
            TxcHomeDataUtils.DataState.NO_DATA -> {
                Log.e("hometrace", "Banner数据不存在，主动请求")
                // 需要主动请求
                val bannerBean = reqBannerData()
                dataBanner = bannerBean?.data
                // Kept so that checkAndEmitData, when triggered by another source's callback, can
                // still build a result if the cached banner has no data.
                directBannerData = dataBanner
                val dataABTest = dataBanner?.abTest
                TxcHomeDataUtils.setAStyle(dataABTest.isNullOrEmpty() || dataABTest == "a")
            }
        }

        // 检查HallList数据
        val hallListWrapper = TxcHomeDataUtils.getDefaultHallListDataWithState { hallListBean ->
            viewModelScope.launch {
                // The hall, season and CP-match callbacks ignore their argument and re-read every
                // cache in checkAndEmitData. Each one that fires once the banner, hall and season
                // parts exist emits another success event.
                checkAndEmitData()
            }
        }
        when (hallListWrapper.state) {
            TxcHomeDataUtils.DataState.HAS_DATA -> {
                val firstReqHallBean = hallListWrapper.data
                if (firstReqHallBean != null && firstReqHallBean.error == 0 && firstReqHallBean.data != null) {
                    firstReqHallBean.data!!.area_tag_list?.let { dataFleetTag.addAll(it) }
                    firstReqHallBean.data!!.fleet_list?.let { dataFleet.addAll(it) }
                    firstReqHallBean.data!!.chatroom_list?.let { dataRecHall.addAll(it) }
                }
            }
            TxcHomeDataUtils.DataState.REQUESTING -> {
                Log.e("hometrace", "大厅数据请求中，等待...")
                hallListRequesting = true
            }
            TxcHomeDataUtils.DataState.NO_DATA -> {
                Log.e("hometrace", "大厅数据不存在，主动请求")
                // A hall fetch that returns null or a non-zero error is not fatal here; the lists
                // simply stay empty.
                val hallBean = getJccIndexData()
                if (hallBean != null && hallBean.error == 0 && hallBean.data != null) {
                    hallBean.data!!.area_tag_list?.let { dataFleetTag.addAll(it) }
                    hallBean.data!!.fleet_list?.let { dataFleet.addAll(it) }
                    hallBean.data!!.chatroom_list?.let { dataRecHall.addAll(it) }
                }
            }
        }

        // 检查SeasonTag数据
        val seasonWrapper = TxcHomeDataUtils.getDefaultLineUpSeasonTagDataWithState { seasonBean ->
            viewModelScope.launch {
                checkAndEmitData()
            }
        }
        when (seasonWrapper.state) {
            TxcHomeDataUtils.DataState.HAS_DATA -> {
                dataSeasonTagBean = seasonWrapper.data
            }
            TxcHomeDataUtils.DataState.REQUESTING -> {
                Log.e("hometrace", "赛季数据请求中，等待...")
                seasonRequesting = true
            }
            TxcHomeDataUtils.DataState.NO_DATA -> {
                Log.e("hometrace", "赛季数据不存在，主动请求")
                // Season tags are mandatory. A null response, a non-zero code or an empty list
                // emits HomeDataFail and returns before the CP-match source is checked.
                val seasonTagBean = getJccLineupSeasonTagList()
                if (seasonTagBean == null || seasonTagBean.code != 0 || seasonTagBean.data.isNullOrEmpty()) {
                    javaNewHomeMutableFlow.emit(JavaTxcNewHomeEven.HomeDataFail("获取信息失败 请重试"))
                    return
                }
                dataSeasonTagBean = seasonTagBean
            }
        }

        // 检查CpMatch数据
        val cpMatchWrapper = TxcHomeDataUtils.getDefaultCpMatchDataWithState { cpMatchBean ->
            viewModelScope.launch {
                checkAndEmitData()
            }
        }
        // CP-match data is optional. A failed direct fetch leaves dataHomeListCpMatchBean null and
        // the page still loads.
        when (cpMatchWrapper.state) {
            TxcHomeDataUtils.DataState.HAS_DATA -> {
                dataHomeListCpMatchBean = cpMatchWrapper.data
            }
            TxcHomeDataUtils.DataState.REQUESTING -> {
                Log.e("hometrace", "CP匹配数据请求中，等待...")
                cpMatchRequesting = true
            }
            TxcHomeDataUtils.DataState.NO_DATA -> {
                Log.e("hometrace", "CP匹配数据不存在，主动请求")
                val cpMatchResult = getHomeCpMatchListDataServer()
                if (cpMatchResult.isSuccess() && cpMatchResult.get() != null) {
                    dataHomeListCpMatchBean = cpMatchResult.get()
                }
            }
        }

        // 如果有正在请求的数据，等待完成后再发送
        if (bannerRequesting || hallListRequesting || seasonRequesting || cpMatchRequesting) {
            // Returning here relies on the registered callbacks to emit later through
            // checkAndEmitData, which reads the caches again rather than these locals.
            Log.e("hometrace", "有数据在等待中: Banner=$bannerRequesting, HallList=$hallListRequesting, Season=$seasonRequesting, CpMatch=$cpMatchRequesting")
            return
        }

        // 检查必要数据是否都已获取
        if (dataBanner == null || dataSeasonTagBean == null) {
            // Banner and season are the two required parts. A banner still null here, from a
            // failed direct fetch or from HAS_DATA with null data, ends in HomeDataFail.
            Log.e("hometrace", "必要数据获取失败")
            javaNewHomeMutableFlow.emit(JavaTxcNewHomeEven.HomeDataFail("获取信息失败 请重试"))
            return
        }

        Log.e("hometrace", "所有数据已就绪，直接发送")
        // 所有数据已就绪，直接发送
        javaNewHomeMutableFlow.emit(
            JavaTxcNewHomeEven.HomeDataSuccess(
                true,
                dataBanner,
                dataFleet,
                dataRecHall,
                dataSeasonTagBean.data!!,
                dataFleetTag,
                dataHomeListCpMatchBean
            )
        )
    }

    /**
     * 检查数据是否准备就绪并发送
     * 这是一个辅助方法，用于在数据加载完成后调用
     */
    private suspend fun checkAndEmitData() {
        // Emits only when the banner (cached or directBannerData), the hall list and the season
        // responses all exist; CP match may be null. It reports no failure, so an incomplete state
        // just returns and waits for another callback.
        val firstReqBannerBean = TxcHomeDataUtils.getDefaultBannerData()
        val firstReqHallBean = TxcHomeDataUtils.getDefaultHallListData()
        val firstReqSeasonBean = TxcHomeDataUtils.getDefaultLineUpSeasonTagData()
        val firstReqCpMatchBean = TxcHomeDataUtils.getDefaultCpMatchData()

        // 检查Banner、HallList和SeasonTag是否都已加载
        val bannerData = firstReqBannerBean?.data ?: directBannerData
        if (bannerData == null ||
            firstReqHallBean == null || firstReqSeasonBean == null) {
            return
        }

        // Lists are created fresh on each call, so repeated emissions never share or accumulate
        // items.
        val dataFleet: MutableList<HallFleetItem> = arrayListOf()
        val dataRecHall: MutableList<RecHallListItemBean> = arrayListOf()
        val dataFleetTag: MutableList<HallFleetTagItem> = arrayListOf()

        // 处理HallList数据
        if (firstReqHallBean.error == 0 && firstReqHallBean.data != null) {
            firstReqHallBean.data!!.area_tag_list?.let { dataFleetTag.addAll(it) }
            firstReqHallBean.data!!.fleet_list?.let { dataFleet.addAll(it) }
            firstReqHallBean.data!!.chatroom_list?.let { dataRecHall.addAll(it) }
        }

        // isFirst is true here, as in every HomeDataSuccess this class builds.
        javaNewHomeMutableFlow.emit(
            JavaTxcNewHomeEven.HomeDataSuccess(
                true,
                bannerData,
                dataFleet,
                dataRecHall,
                firstReqSeasonBean.data!!,
                dataFleetTag,
                firstReqCpMatchBean
            )
        )
    }

    /**
     * Returns null in every case, and the refreshed data is delivered only through
     * javaNewHomeFlow. The surrounding try covers launching the coroutine, not the requests inside
     * it.
     */
    fun getRefreshHomeData(): JavaTxcNewHomeEven.HomeDataSuccess?{
        try {
            viewModelScope.launch {
                val dataFleet: MutableList<HallFleetItem> = arrayListOf()
                val dataRecHall: MutableList<RecHallListItemBean> = arrayListOf()
                val dataFleetTag: MutableList<HallFleetTagItem> = arrayListOf()
                // The requests run one after another in this coroutine. Each helper returns null
                // instead of throwing, so one failure does not stop the rest.
                val bannerBean = reqBannerData()
                val hallBean = getJccIndexData()
                val seasonTagBean = getJccLineupSeasonTagList()
                val dataABTest = bannerBean?.data?.abTest
                if (dataABTest.isNullOrEmpty() || dataABTest == "a") {
                    TxcHomeDataUtils.setAStyle(true)
                } else {
                    TxcHomeDataUtils.setAStyle(false)
                }
                val homeCpMatchResult = getHomeCpMatchListDataServer()
                val homeCpMatch = if(homeCpMatchResult.isSuccess() && homeCpMatchResult.get() != null) homeCpMatchResult.get() else null
                // Unlike the first load, a failed banner does not fail the refresh. A response
                // with code 1, for example, becomes a null dataBanner inside the success event.
                val dataBanner = if (bannerBean == null || bannerBean.code != 0 || bannerBean.data == null) {
                    null
                } else {
                    bannerBean.data
                }
                // Each list is added only when it is non-null and non-empty, so an empty server
                // list still yields an empty list in the event.
                if (hallBean != null && hallBean.error == 0 && hallBean.data != null) {
                    hallBean.data!!.area_tag_list?.let {
                        if (it.isNotEmpty()) {
                            dataFleetTag.addAll(it)
                        }
                    }
                    hallBean.data!!.fleet_list?.let {
                        if (it.isNotEmpty()) {
                            dataFleet.addAll(it)
                        }
                    }
                    hallBean.data!!.chatroom_list?.let {
                        if (it.isNotEmpty()) {
                            dataRecHall.addAll(it)
                        }
                    }
                }
                // The season list is the only hard requirement of a refresh. Without it, the
                // banner, hall and CP results already fetched are discarded and HomeDataFail is
                // emitted.
                if (seasonTagBean == null || seasonTagBean.code != 0 || seasonTagBean.data.isNullOrEmpty()) {
                    javaNewHomeMutableFlow.emit(JavaTxcNewHomeEven.HomeDataFail("获取信息失败 请重试"))
                    return@launch
                }
                javaNewHomeMutableFlow.emit(
                    JavaTxcNewHomeEven.HomeDataSuccess(
                        true,
                        dataBanner,
                        dataFleet,
                        dataRecHall,
                        seasonTagBean.data!!,
                        dataFleetTag,
                        homeCpMatch
                    )
                )
            }
        } catch (e: Exception) {

        }
        return null
    }

    /**
     * Fetches rooms for one area tag and emits only the fleet list. A null response from a
     * swallowed exception, or a non-zero error, emits HomeDataFail; error 0 with null data emits a
     * success carrying null.
     */
    fun reqJccIndexFleetData(areaTagType: String, areaTagId: Int){
        viewModelScope.launch {
            val hallBean = getJccIndexFleetTagData(areaTagType, areaTagId)
            if(hallBean == null || hallBean.error != 0){
                javaNewHomeMutableFlow.emit(JavaTxcNewHomeEven.HomeDataFail("请求数据失败"))
                return@launch
            }
            javaNewHomeMutableFlow.emit(JavaTxcNewHomeEven.HomeDataFleetSuccess(hallBean.data?.fleet_list))
        }
    }

    /**
     * Starts a CP match and either emits CPMatchResult or shows a toast; failures never reach the
     * flow.
     */
    fun pcMatchToServer(){
        viewModelScope.launch {
            val cpMatchResult = pcMatchServer()
            when (cpMatchResult) {
                is Failure -> {
                    val exception = cpMatchResult.exception
                    // The exception is cast to AppException so its message can be shown, and the
                    // default text is used when that message is null.
                    val appException = exception as AppException
                    BaseToastUtils.getInstance().showToast(appException.message ?: "匹配失败~")
                }
                is Success -> {
                    val cpMatchResultBean = cpMatchResult.get()
                    // A Success with null data, which happens when the body has code 0 but no data
                    // field, is treated as a failed match.
                    if (cpMatchResultBean == null) {
                        BaseToastUtils.getInstance().showToast("匹配失败~")
                    } else {
                        javaNewHomeMutableFlow.emit(JavaTxcNewHomeEven.CPMatchResult(cpMatchResultBean))
                    }
                }
            }
        }
    }

    /**
     * 请求banner接口
     */
    private suspend fun reqBannerData(): JavaTxcHomeBannerBean? {
        // Posts a JSON body such as {"positions":["new_home_left",...]} naming three banner
        // positions and returns the parsed response. Any exception during building or sending
        // becomes null.
        try {
            val map = hashMapOf<String, Any>().apply {
                put("positions", mutableListOf<String>().apply {
                    add("new_home_left")
                    add("new_home_right_top")
                    add("new_home_right_bottom")
                })
            }
            val jsonBody = GsonUtil.toJson(map)
            val requestBody = RequestBody.create("application/json".toMediaType(), jsonBody)
            val groupService =
                CommonServiceFactory.getInstance()
                    .createCommonService(GroupNetApiService::class.java)
            return groupService.getTxcJavaHomeBanner(requestBody)
        }catch (e: Exception) {

        }
        return null
    }

    /**
     * 获取大厅数据
     */
    private suspend fun getJccIndexData(): HallListItemResp? {
        // The service is created on each call. Any exception becomes null, which callers treat
        // like a failed response.
        try {
            val groupService =
                CommonServiceFactory.getInstance()
                    .createCommonService(GroupNetApiService::class.java)
            return groupService.getJccIndexData()
        }catch (e: Exception) {

        }
        return null
    }

    /**
     * 获取赛季tag
     */
    private suspend fun getJccLineupSeasonTagList(): JavaLineUpSeasonTagResp? {
        // Returns null on any exception. Both the first-load and refresh paths then emit
        // HomeDataFail, because season tags are required.
        try {
            val groupService =
                CommonServiceFactory.getInstance()
                    .createCommonService(GroupNetApiService::class.java)
            return groupService.getJccLineupSeasonTagList()
        }catch (e: Exception) {

        }
        return null
    }

    /**
     * 按区域标签获取房间
     */
    private suspend fun getJccIndexFleetTagData(areaTagType: String, areaTagId: Int): HallListItemResp? {
        // Area-tag parameters pass through to the service unchanged. A null return makes
        // reqJccIndexFleetData emit HomeDataFail.
        try {
            val groupService =
                CommonServiceFactory.getInstance()
                    .createCommonService(GroupNetApiService::class.java)
            return groupService.getJccIndexFleetTagData(areaTagType, areaTagId)
        }catch (e: Exception) {

        }
        return null
    }

    /**
     * CP匹配首页大厅数据
     */
    private suspend fun getHomeCpMatchListDataServer(): Result<HomeListCpMatchBean> {
        // Runs a Retrofit call through a retry loop and maps the outcome into Result. Non-2xx
        // status codes or exceptions give Failure wrapping NetAppException. HTTP success with body
        // code 0 gives Success(body.data), and any other code gives Failure carrying that code and
        // message.
        val groupService = GroupNetApiService.create()
        val call = groupService.getHomeCpMatchListData()
        // With maxRetries = 1 the loop runs only attempt 0, and since 0 equals maxRetries - 1, any
        // exception is rethrown at once. With larger values only HTTP 429 and IOException are
        // retried, waiting attempt × attempt × 100 ms (100 ms after attempt 1 fails, 400 ms after
        // attempt 2) or the numeric Retry-After value plus 10, but at least 100.
        val maxRetries = 1
        val initialDelay = 100L
        val response = try {
            run retry@{
                for (attempt in 0 until maxRetries) {
                    // 延迟随重试次数递增
                    var delayTime = attempt * attempt * initialDelay
                    try {
                        // A Retrofit Call can be executed only once, so a repeated attempt uses a
                        // clone.
                        val currentCall = if (call.isExecuted) call.clone() else call
                        return@retry currentCall.awaitResponse()
                    } catch (e: Exception) {
                        // 仅对429和网络异常重试
                        if (attempt == maxRetries - 1 || (if (e is HttpException) e.code() != 429 else e !is IOException)) {
                            throw e
                        }
                        if (e is HttpException) {
                            val retryAfter = e.response()?.headers()?.get("Retry-After")
                            if (!retryAfter.isNullOrEmpty()) {
                                try {
                                    delayTime = (retryAfter.toLong() + 10).coerceAtLeast(initialDelay)
                                } catch (ignored: NumberFormatException) {
                                }
                            }
                        }
                        delay(delayTime)
                    }
                }
                // Reached only when the loop runs zero times, that is, when maxRetries is 0 or
                // less.
                throw IllegalStateException("Unknown exception from executeWithRetry")
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops when viewModelScope is
            // cancelled instead of turning into a Failure.
            throw e
        } catch (e: Exception) {
            return Failure(NetAppException(e))
        }
        return try {
            if (response.isSuccessful) {
                if (!response.isSuccessful) {
                    throw HttpException(response)
                }
                // A successful response with no body throws here, and the outer catch turns that
                // into a Failure.
                val body = response.body()!!
                if (body.code == 0) Success(body.data) else Failure(NetAppException(null, body.code, body.message))
            } else {
                Failure(NetAppException(HttpException(response)))
            }
        } catch (e: Exception) {
            Failure(NetAppException(e))
        }
    }

    /**
     * 开始CP匹配
     */
    private suspend fun pcMatchServer(): Result<CpMatchResultBean> {
        // Uses the same request, retry and mapping steps as getHomeCpMatchListDataServer, applied
        // to the CP match call. Its Failure results are the ones pcMatchToServer casts to
        // AppException.
        val groupService = GroupNetApiService.create()
        val call = groupService.cpMatchServer()
        val maxRetries = 1
        val initialDelay = 100L
        val response = try {
            run retry@{
                for (attempt in 0 until maxRetries) {
                    // 延迟随重试次数递增
                    var delayTime = attempt * attempt * initialDelay
                    try {
                        val currentCall = if (call.isExecuted) call.clone() else call
                        return@retry currentCall.awaitResponse()
                    } catch (e: Exception) {
                        // 仅对429和网络异常重试
                        if (attempt == maxRetries - 1 || (if (e is HttpException) e.code() != 429 else e !is IOException)) {
                            throw e
                        }
                        if (e is HttpException) {
                            val retryAfter = e.response()?.headers()?.get("Retry-After")
                            if (!retryAfter.isNullOrEmpty()) {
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
                val body = response.body()!!
                if (body.code == 0) Success(body.data) else Failure(NetAppException(null, body.code, body.message))
            } else {
                Failure(NetAppException(HttpException(response)))
            }
        } catch (e: Exception) {
            Failure(NetAppException(e))
        }
    }

    /**
     * Events carried by javaNewHomeFlow, which let the collector tell apart full page data, a
     * per-area fleet list, a CP match result and a failure message.
     */
    sealed class JavaTxcNewHomeEven {
        // 首页完整数据
        data class HomeDataSuccess(
            val isFirst: Boolean,
            val dataBanner : JavaTxcHomeBannerData?,
            val dataFleet : List<HallFleetItem>?,
            val dataRecHall : List<RecHallListItemBean>?,
            val dataSeasonTag : List<JavaLineUpSeasonTag>,
            val dataFleetTag : List<HallFleetTagItem>?,
            val dataHomeListCpMatchBean: HomeListCpMatchBean?
        ) : TxcNewHomeFragmentViewModel.JavaTxcNewHomeEven()

        // 仅房间数据
        data class HomeDataFleetSuccess(
            val dataFleet : List<HallFleetItem>?
        ) : TxcNewHomeFragmentViewModel.JavaTxcNewHomeEven()

        // cp匹配
        data class CPMatchResult(val cpMatchResult : CpMatchResultBean) : TxcNewHomeFragmentViewModel.JavaTxcNewHomeEven()

        /**
         * Message shown to the user on failure. The texts emitted in this class are fixed strings.
         */
        data class HomeDataFail(var errorMsg : String) : TxcNewHomeFragmentViewModel.JavaTxcNewHomeEven()
    }

}
