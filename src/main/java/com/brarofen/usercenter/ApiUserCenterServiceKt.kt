/*
 * Declares the Retrofit endpoints the user centre uses: profile and index info, balance, payment
 * orders, identity certification, footprint and visitor lists, follow actions, login and SMS
 * codes. Each method names a base-URL key in a Domain-Name header instead of a full host, so one
 * service object serves several hosts. Suspend methods return the parsed body directly and throw
 * on HTTP or network failure. Methods returning Call do nothing until the caller executes or
 * enqueues them. Callers obtain an implementation through create().
 */
package com.brarofen.usercenter

import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonnet.interceptors.CookieJar
import com.brarofen.commonnet.model.BaseResp
import com.brarofen.commonnet.model.RespNoData
import com.brarofen.usercenter.mine.entity.AlipayBean
import com.brarofen.usercenter.mine.entity.AlipayRecharge
import com.brarofen.usercenter.mine.entity.CateData
import com.brarofen.usercenter.mine.entity.CompTxcBannerListBean
import com.brarofen.usercenter.mine.entity.IndexInfoBean
import com.brarofen.usercenter.mine.entity.IndexUserInfoBean
import com.brarofen.usercenter.mine.entity.MineTabItemData
import com.brarofen.usercenter.mine.entity.TxcFootPrintRoomItem
import com.brarofen.usercenter.mine.entity.TxcTogetherItem
import com.brarofen.usercenter.mine.entity.TxcUcenterBean
import com.brarofen.usercenter.mine.entity.TxcUserInfo
import com.brarofen.usercenter.mine.entity.UCenterHomeListBean
import com.brarofen.usercenter.mine.entity.UserBalanceEntity
import com.brarofen.usercenter.mine.entity.UserGameInfoBean
import com.brarofen.usercenter.mine.entity.VisitorListBean
import com.brarofen.usercenter.mine.wolf.bean.UserWolfGameInfoBean
import com.brarofen.usercenter.setting.entity.WXCertifyInitBean
import com.brarofen.usercenter.userhome.entity.UserHomeInfoEntity
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiUserCenterServiceKt {

    companion object {
        /**
         * Builds the implementation through the shared CommonServiceFactory singleton, not through
         * a Retrofit instance built here.
         */
        fun create(): ApiUserCenterServiceKt {
            return CommonServiceFactory.getInstance()
                .createCommonService(ApiUserCenterServiceKt::class.java)
        }
    }

    /**
     * This is the parameterised form of the indexInfo request. getIndexInfo below fixes the same
     * four values in its path, so it matches getIndexUserInfo("app", "android", 1, 2) but parses
     * into a different bean.
     */
    @Headers("Domain-Name: BASE_URL_PAPI")
    @GET("User/indexInfo?format=json")
    suspend fun getIndexUserInfo(
        @Query("type") type: String,
        @Query("app") app: String,
        @Query("price99") price99: Int,
        @Query("apiver") apiver: Int
    ): BaseResp<IndexUserInfoBean?>

    @Headers("Domain-Name: BASE_URL_PAPI")
    @GET("User/indexInfo?format=json&type=app&app=android&price99=1&apiver=2")
    suspend fun getIndexInfo(): BaseResp<IndexInfoBean.DataBean?>

    /**
     * aliAppPay and wxpayKt send identical query lists to the pay host and differ only in path and
     * response type. The Kotlin parameter actId is sent under the lowercase key actid.
     */
    @Headers("Domain-Name: BASE_URL_PAY")
    @GET("aliapppay/pay/")
    suspend fun aliAppPay(
        @Query("format") format: String,
        @Query("aid") aid: String,
        @Query("typeid") typeid: Int,
        @Query("source") source: Int,
        @Query("rechargePackage") rechargePackage: Int,
        @Query("actid") actId: String,
        @Query("rechargeType") rechargeType: Int,
        @Query("rechargeSuredVersion") rechargeSuredVersion: Int
    ): AlipayBean

    @Headers("Domain-Name: BASE_URL_PAY")
    @GET("wxpay/pay/")
    suspend fun wxpayKt(
        @Query("format") format: String,
        @Query("aid") aid: String,
        @Query("typeid") typeid: Int,
        @Query("source") source: Int,
        @Query("rechargePackage") rechargePackage: Int,
        @Query("actid") actId: String,
        @Query("rechargeType") rechargeType: Int,
        @Query("rechargeSuredVersion") rechargeSuredVersion: Int
    ): AlipayRecharge

    /**
     * The body is parsed straight into UserBalanceEntity with no BaseResp wrapper, so any status
     * fields must come from that entity.
     */
    @Headers("Domain-Name: BASE_URL_PAPI")
    @GET("Teacher/getMoney?format=json")
    suspend fun getUserDimondKt(): UserBalanceEntity

    /**
     * Name, certificate number and return URL are sent as query parameters, so they appear in the
     * request URL itself.
     */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Face/certifyInit?format=json")
    suspend fun getCertifyInit(
        @Query("platform") platform: String,
        @Query("certname") certname: String,
        @Query("certno") certno: String,
        @Query("returnurl") returnurl: String,
        @Query("type") type: Int,
        @Query("mac") mac: String
    ): BaseResp<WXCertifyInitBean.DataBean>

    @Headers("Domain-Name: BASE_URL_JCC_TUXIAOCHAN")
    @GET("content-web/jcc/match/shareMatchList")
    suspend fun getRoomActMatchList(@Query("uid") uid: Int): BaseResp<CompTxcBannerListBean?>

    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("home/myList?format=json")
    suspend fun myUcLeYuanHomeList(): BaseResp<UCenterHomeListBean.DataBean?>

    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("User/getAllCert?format=json")
    suspend fun userCenterCert(): BaseResp<CateData?>

    /**
     * The return type is nullable, so Retrofit yields null for an empty body instead of throwing.
     */
    @CookieJar
    @GET("api/sendTGID.ashx")
    @Headers("Domain-Name: BASE_URL_USER")
    suspend fun getGeeTestTGid(): RespNoData?

    @CookieJar
    @Headers(
        "Domain-Name: BASE_URL_USER", "Content-Type:" +
                "application/x-www-form-urlencoded", "Referer: https://web.example"
    )
    /**
     * Form-encoded POST carrying the data payload together with the captcha verification values.
     * The star-projected BaseResp means callers cannot read a typed data field.
     */
    @FormUrlEncoded
    @POST("api/requestCode.ashx?format=json")
    suspend fun getPhoneMsgCode(
        @Field("data") data: String,
        @Field("captcha_id") captcha_id: String,
        @Field("lot_number") lot_number: String,
        @Field("pass_token") pass_token: String,
        @Field("gen_time") gen_time: String,
        @Field("captcha_output") captcha_output: String,
    ): BaseResp<*>

    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("user/getJccUserInfo?format=json")
    fun getMineHomeInfo(@Query("uid") uid: Int?): Call<BaseResp<TxcUserInfo?>?>

    /**
     * Visitor list paged by page and limit. getVisitedFootListServer has the same shape and
     * response type but calls a different path.
     */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("User/getGuessViewLog?format=json")
    fun getMyVisitedListServer(
        @Query("page") page: Int,
        @Query("limit") limit: Int,
    ): Call<BaseResp<VisitorListBean?>?>

    /**
     * Unlike the visitor lists, neither the body nor the list is declared nullable here.
     */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("user/getMyGamePartnerData?format=json")
    fun getTogetherItemData(): Call<BaseResp<List<TxcTogetherItem>>>


    /**
     * Only page is sent, so the server decides the page size.
     */
    @Headers("Domain-Name: BASE_URL_PAPI")
    @GET("User/footprintList?format=json")
    fun getFootprintRoomItemData(@Query("page") page: Int): Call<BaseResp<List<TxcFootPrintRoomItem>>>

    /**
     * Sends no identifiers, only the fixed path on the PAPI host.
     */
    @Headers("Domain-Name: BASE_URL_PAPI")
    @GET("User/footprintDel?format=json")
    fun deleteFootprintRoomData(): Call<BaseResp<RespNoData>>


    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("User/getFootUserLog?format=json")
    fun getVisitedFootListServer(
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Call<BaseResp<VisitorListBean?>?>

    /**
     * Parameterless GET on the JCC host that clears post browse history.
     */
    @Headers("Domain-Name: BASE_URL_JCC_TUXIAOCHAN")
    @GET("postV2/deleteAllBrowse")
    fun clearPostFootprint(): Call<BaseResp<RespNoData>>

    /**
     * Form POST with a single data field, carrying the same CookieJar annotation as the other
     * BASE_URL_USER calls.
     */
    @Headers("Domain-Name: BASE_URL_USER")
    @CookieJar
    @FormUrlEncoded
    @POST("api/method/loginv2?format=json")
    fun accPwdLogin(@Field("data") data: String): Call<BaseResp<*>>

    /**
     * The Kotlin parameter selectTab is sent under the query key selectIndex.
     */
    @GET("user/getHomePage?format=json")
    @Headers("Domain-Name: BASE_URL_Y_API")
    suspend fun getUserHomeInfo(
        @Query("uid") uid: Int,
        @Query("selectIndex") selectTab: Int
    ): BaseResp<UserHomeInfoEntity>

    /**
     * getUserWolfGameInfo and getWolfBoardInfo hit the same host and path and differ only in the
     * bean the data is parsed into.
     */
    @Headers("Domain-Name: BASE_URL_GAME_SERVER")
    @GET("user/getUserGameInfo?format=json")
    suspend fun getUserWolfGameInfo(): BaseResp<UserWolfGameInfoBean?>

    @Headers("Domain-Name: BASE_URL_GAME_SERVER")
    @GET("user/getUserGameInfo?format=json")
    suspend fun getWolfBoardInfo(): BaseResp<UserGameInfoBean.DataBean?>

    /**
     * Parsed directly into TxcUcenterBean without a BaseResp wrapper, unlike the neighbouring
     * getUcPageBtnData.
     */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("user/getJCCMyPageData?format=json")
    suspend fun getTxcUcenterBean(): TxcUcenterBean

    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("user/getMyPageData?format=json")
    suspend fun getUcPageBtnData(): BaseResp<MineTabItemData?>

    /**
     * The user id is sent under the query key teacherid. cancelFollowUser uses the same host and
     * key with a different path.
     */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Attention/add?format=json")
    fun followUser(@Query("teacherid") uid: Int): Call<BaseResp<RespNoData>>

    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Attention/cencel?format=json")
    fun cancelFollowUser(@Query("teacherid") uid: Int): Call<BaseResp<RespNoData>>

    /**
     * Parameterless GET on the Y_API host, returning only a status wrapper.
     */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("User/delMyGamePartnerData?format=json")
    fun deleteFootprintTogetherData(): Call<BaseResp<RespNoData>>
}
