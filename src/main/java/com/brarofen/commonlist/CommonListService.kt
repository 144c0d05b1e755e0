/*
 * Declares the Retrofit GET endpoints of the room lists and of related actions such as following,
 * joining a fleet and CP matching. Each method sends a Domain-Name header whose value is either
 * BASE_URL_Y_API or BASE_URL_GAME_SERVER. Several requests come in pairs that differ only in how
 * the answer is delivered: an RxJava Observable, a Retrofit Call, or a suspend function that
 * returns the body directly. HallListRepository uses the Call and suspend forms.
 */
package com.brarofen.commonlist

import com.brarofen.commonlist.data.model.GameHallResp
import com.brarofen.commonlist.data.model.HallListActivityResp
import com.brarofen.commonlist.data.model.HallListItemResp
import com.brarofen.commonlist.data.model.HallListLiveResp
import com.brarofen.commonlist.data.model.HallListTopGameItem
import com.brarofen.commonlist.data.model.QuickJoinData
import com.brarofen.commonlist.data.model.WolfTableListResp
import com.brarofen.commonlist.entity.FindRoomItem
import com.brarofen.commonlist.entity.AppNewGangUpQuickBean
import com.brarofen.commonlist.entity.ClHomeChatRoomLabelBean
import com.brarofen.commonlist.entity.ClReortClickNavBean
import com.brarofen.commonlist.entity.CpMatchResultBean
import com.brarofen.commonlist.entity.ErrorMsgBean
import com.brarofen.commonlist.entity.HomeListCpMatchBean
import com.brarofen.commonlist.entity.HomeNavAndListBean
import com.brarofen.commonlist.entity.PwHomeRedDotBean
import com.brarofen.commonlist.entity.TabFilterData
import com.brarofen.commonnet.model.BaseResp
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/**
 * The room lists' requests: navigation, room and live lists, game entries, CP match, activities,
 * game hall, werewolf tables and followed rooms, follow and fleet joining.
 */
interface CommonListService {
    /**
     * Answers with the label bean itself, not wrapped in BaseResp; format=json is fixed in the
     * path.
     */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("roomList/getAppNavV4?format=json")
    fun getAppNavV4(): Observable<ClHomeChatRoomLabelBean>

    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("roomList/getAppIndexNew")
    fun getAppIndexNew(): Observable<BaseResp<HomeNavAndListBean>>

    /**
     * Observable form of the fleet list; unlike the suspend form below, it sends no tagType.
     */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("roomList/getFleetList")
    fun getHallListLiveData(
        @Query("uids") uids: String?,
        @Query("navid") navid: Int,
        @Query("page") page: Int,
        @Query("areaTagType") areaTagType: String?,
        @Query("areaTagId") areaTagId: Int
    ): Observable<BaseResp<HallListLiveResp>>

    /**
     * Suspend form used by HallListRepository.getHallListLiveData2, which sends an empty
     * areaTagType when none is given.
     */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("roomList/getFleetList")
    suspend fun getHallListLiveDataSuspend(
        @Query("uids") uids: String?,
        @Query("navid") navid: Int,
        @Query("page") page: Int,
        @Query("areaTagType") areaTagType: String?,
        @Query("areaTagId") areaTagId: Int,
        @Query("tagType") tagType: Int
    ): BaseResp<HallListLiveResp>

    /**
     * Room list of one navigation entry and sub-entry. HallListItemResp carries its own error and
     * error_msg instead of a BaseResp wrapper.
     */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("roomList/getRoomList?format=json")
    fun getHallListCommonData(
        @Query("platform") platform: String?,
        @Query("navid") navid: Int,
        @Query("subid") subId: Int
    ): Observable<HallListItemResp>

    /**
     * Suspend twin of the request above; HallListRepository keeps its answer only when error is 0.
     */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("roomList/getRoomList?format=json")
    suspend fun getHallListCommonDataSuspend(
        @Query("platform") platform: String?,
        @Query("navid") navid: Int,
        @Query("subid") subId: Int
    ): HallListItemResp

    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("roomList/getTopGameEnter")
    fun getHomeTopTabGameEnterInfo(@Query("navid") navid: Int, @Query("subid") subId: Int): Observable<BaseResp<List<HallListTopGameItem>>>

    /**
     * Same request as the Observable above, but as a Call, which HallListRepository awaits and
     * maps to a Result.
     */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("roomList/getTopGameEnter")
    fun getHomeTopTabGameEnterInfoCall(@Query("navid") navid: Int, @Query("subid") subId: Int): Call<BaseResp<List<HallListTopGameItem>>>

    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("cpMatch/homeList")
    fun getHomeCpMatchListData(@Query("navid") navid: Int): Observable<BaseResp<HomeListCpMatchBean>>

    /**
     * Call form of the CP match list; HallListRepository.getHomeCpMatchListDataServer awaits it.
     */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("cpMatch/homeList")
    fun getHomeCpMatchListDataCall(@Query("navid") navid: Int): Call<BaseResp<HomeListCpMatchBean>>

    /**
     * Awaited by HallListRepository.pcMatchServer, which turns a non-zero code or missing data
     * into a Failure.
     */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("cpMatch/match")
    fun cpMatch(@Query("navid") navid: Int): Call<BaseResp<CpMatchResultBean>>

    /**
     * HallListRepository maps a roomId above 0 in the answer to a game entry, and anything else to
     * a room join.
     */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("roomList/quickJoin?format=json")
    suspend fun quickJoinRoom(@Query("navid") navid: Int, @Query("typeid") typeId: Int): BaseResp<QuickJoinData>

    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("roomList/getActivityList")
    suspend fun getHallListActivities(@Query("navid") navId: Int, @Query("subid") subNavId: Int): BaseResp<HallListActivityResp>

    /**
     * Same activity list, selected by labid instead of navid and subid; HallListRepository sends
     * -1 when no lab id is known.
     */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("roomList/getActivityList")
    suspend fun getHallListActivitiesByLab(@Query("labid") labId: Int): BaseResp<HallListActivityResp>

    /**
     * The game server's answer is returned as GameHallResp, not inside BaseResp.
     */
    @Headers("Domain-Name: BASE_URL_GAME_SERVER")
    @GET("gameHall/getInfo")
    suspend fun getGameHall(): GameHallResp

    /**
     * format is fixed in the path and also sent as a query parameter; the Int argument goes out as
     * navid.
     */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("User/reportClickNav?format=json")
    fun reortClickNav(@Query("format") format: String, @Query("navid") gameId: Int): Observable<ClReortClickNavBean>

    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("User/cancelEditNav")
    fun cancelEditNav(@Query("format") format: String): Observable<ErrorMsgBean>

    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("photoWall/rankRedDot")
    fun refreshRankListRewordRedDot(): Observable<BaseResp<PwHomeRedDotBean>>

    /**
     * The uid argument is sent as the teacherid parameter, and the raw ResponseBody comes back
     * unparsed.
     */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Attention/add")
    fun add_Attention(@Query("format") format: String, @Query("teacherid") uid: Int): Observable<ResponseBody>

    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Fleet/add")
    fun fleetAddNew(
        @Query("format") format: String,
        @Query("cid") cid: Int,
        @Query("fid") fid: Int,
        @Query("fleet_num") fleetNum: Int,
        @Query("token") token: String?,
        @Query("from") from: String,
        @Query("task_key") taskKey: String?,
        @Query("record_key") recordKey: String?,
        @Query("entrance_type") entranceType: Int
    ): Observable<AppNewGangUpQuickBean>

    /**
     * Paged werewolf tables; the answer also carries totalPage.
     */
    @Headers("Domain-Name: BASE_URL_GAME_SERVER")
    @GET("roomList/wolfTableList")
    suspend fun getWolfTableList(@Query("navid") navId: Int, @Query("subid") subId: Int, @Query("page") page: Int): BaseResp<WolfTableListResp>

    @Headers("Domain-Name: BASE_URL_GAME_SERVER")
    @GET("roomList/bannerJoinRoomSearchV2")
    suspend fun getFollowRoomConditional(): BaseResp<TabFilterData>

    /**
     * The filter ids go out as a single string in the filter parameter; the answer is a plain list
     * of rooms inside BaseResp.
     */
    @Headers("Domain-Name: BASE_URL_GAME_SERVER")
    @GET("roomList/followRoomList")
    suspend fun getFollowRoomList(@Query("type") type: Int, @Query("page") page: Int, @Query("filter") filterIds: String): BaseResp<List<FindRoomItem>>
}
