/*
 * Declares the home tab's Retrofit requests, each carrying a Domain-Name header that names one of
 * two base-address keys. The four suspend functions return parsed bodies directly. The two CP
 * match calls return Call objects that the caller must execute or enqueue. create returns whatever
 * CommonServiceFactory gives for this interface.
 */
package com.brarofen.group.service

import com.brarofen.commonlist.entity.CpMatchResultBean
import com.brarofen.commonlist.entity.HomeListCpMatchBean
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonnet.model.BaseResp
import com.brarofen.post.bean.HallListItemResp
import com.brarofen.post.bean.JavaLineUpSeasonTagResp
import com.brarofen.post.bean.JavaTxcHomeBannerBean
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The home tab's requests: its banners, hall (fleets and rooms), the season's lineup tags, and the
 * CP match.
 */
interface GroupNetApiService {
    /** the body is {"positions": [the banner positions]} */
    @Headers("Domain-Name: BASE_URL_JCC_TUXIAOCHAN")
    @POST("content-web/jcc/home/banner")
    suspend fun getTxcJavaHomeBanner(@Body body: RequestBody): JavaTxcHomeBannerBean

    /**
     * Shares its path with getJccIndexFleetTagData below, but sends no area filter.
     */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("jcc/index/hall")
    suspend fun getJccIndexData(): HallListItemResp

    @Headers("Domain-Name: BASE_URL_JCC_TUXIAOCHAN")
    @GET("content-web/jcc/lineup/seasonTags")
    suspend fun getJccLineupSeasonTagList(): JavaLineUpSeasonTagResp

    /**
     * Same path as getJccIndexData, narrowed by the areaTagType and areaTagId query parameters.
     */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("jcc/index/hall")
    suspend fun getJccIndexFleetTagData(@Query("areaTagType") areaTagType: String, @Query("areaTagId") areaTagId: Int): HallListItemResp

    /**
     * A Call sends nothing until the caller executes or enqueues it, and each Call object can run
     * only once.
     */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("cpMatch/homeList")
    fun getHomeCpMatchListData(): Call<BaseResp<HomeListCpMatchBean>>

    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("cpMatch/match")
    fun cpMatchServer(): Call<BaseResp<CpMatchResultBean>>

    companion object {
        fun create(): GroupNetApiService = CommonServiceFactory.getInstance().createService(GroupNetApiService::class.java)
    }
}
