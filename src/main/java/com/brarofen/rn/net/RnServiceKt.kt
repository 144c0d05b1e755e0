/*
 * Declares the Retrofit endpoints used by the RN layer, each tagged with a "Domain-Name" header
 * that names a base-URL key; create() builds the implementation through CommonServiceFactory. The
 * first two return RxJava Observables, while getFollowRoomConditional returns a Call that the
 * caller must execute or enqueue itself.
 */
package com.brarofen.rn.net

import com.brarofen.android.entity.base.BaseBean2
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonnet.model.BaseResp
import com.brarofen.rn.entity.PhoneNumber
import com.brarofen.rn.entity.RnEmptyBean
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface RnServiceKt {

    /**
     * 获取用户信息
     */
    @Headers("Domain-Name: BASE_URL_USER")
    @GET("api/method/userextinfo")
    fun obtainUserInfo(): Observable<BaseBean2<PhoneNumber.DataBean>>

    /**
     * The query parameters are appended after the format=json already fixed in the path.
     */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Fleet/add?format=json")
    fun addFleet(
        @Query("cid") cid: Int,
        @Query("fid") fid: Int,
        @Query("fleet_num") fleetNum: Int,
        @Query("token") token: String,
        @Query("from") from: String,
        @Query("entrance_type") entranceType: Int,
    ): Observable<BaseResp<RnEmptyBean>>

    @Headers("Domain-Name: BASE_URL_GAME_SERVER")
    @GET("roomList/bannerJoinRoomSearchV2")
    fun getFollowRoomConditional(): Call<BaseResp<RnEmptyBean>>

    companion object {
        fun create(): RnServiceKt {
            return CommonServiceFactory.getInstance().createService(RnServiceKt::class.java)
        }
    }

}
