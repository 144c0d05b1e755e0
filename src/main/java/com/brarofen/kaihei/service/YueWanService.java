/*
 * Declares the app's HTTP endpoints as Retrofit methods. Each call builds one request from its
 * annotations and returns an RxJava Observable of the parsed response bean, and nothing is sent
 * until that Observable is subscribed. @Query arguments are appended to the URL, @Field arguments
 * go into a form-encoded body, and @Header arguments become request headers. The server therefore
 * sees only the annotation keys, never the Java parameter names. Every method also carries a
 * Domain-Name header whose value is one of several BASE_URL_* keys, and endpoints are grouped by
 * that key.
 */
package com.brarofen.kaihei.service;

import com.brarofen.android.entity.AppUpgradeBean;
import com.brarofen.android.entity.base.BaseBean1;
import com.brarofen.commonnet.interceptors.CookieJar;
import com.brarofen.commonnet.interceptors.Timeout;
import com.brarofen.commonnet.model.BaseResp;
import com.brarofen.kaihei.entity.AlipayBean;
import com.brarofen.kaihei.entity.AlipayRecharge;
import com.brarofen.kaihei.entity.AppCheckBean;
import com.brarofen.kaihei.entity.AppParaBean;
import com.brarofen.kaihei.entity.BalanceHistoryBean;
import com.brarofen.kaihei.entity.ChannelChatBean;
import com.brarofen.kaihei.entity.ChatUserArray;
import com.brarofen.kaihei.entity.CodeBean;
import com.brarofen.kaihei.entity.DevoteRankBean;
import com.brarofen.kaihei.entity.DianDanBean;
import com.brarofen.kaihei.entity.ErrorMsgBean;
import com.brarofen.kaihei.entity.FuHaoBean;
import com.brarofen.kaihei.entity.GiftListBean;
import com.brarofen.kaihei.entity.GuanMingInfoBean;
import com.brarofen.kaihei.entity.HomePopTeamListBean;
import com.brarofen.kaihei.entity.HomeTipsBean;
import com.brarofen.kaihei.entity.HomeUserInfoBean;
import com.brarofen.kaihei.entity.HonorWallBean;
import com.brarofen.kaihei.entity.IndexBaseData;
import com.brarofen.kaihei.entity.InviteCodeBean;
import com.brarofen.kaihei.entity.MatchResultBean;
import com.brarofen.kaihei.entity.MatchTabsBean;
import com.brarofen.kaihei.entity.MatchTopDataBean;
import com.brarofen.kaihei.entity.NewSplashBean;
import com.brarofen.kaihei.entity.OssTokenBean;
import com.brarofen.kaihei.entity.PayPopListBean;
import com.brarofen.kaihei.entity.PopApiBean;
import com.brarofen.kaihei.entity.PushBean;
import com.brarofen.kaihei.entity.QuickJoinTableBean;
import com.brarofen.kaihei.entity.ReDuBean;
import com.brarofen.kaihei.entity.StatusChongBean;
import com.brarofen.kaihei.entity.WolfGameLoadingEntity;
import com.brarofen.publish.bean.BaseGetTGIDBean;
import com.brarofen.publish.bean.BasePhoneCodeBean;
import com.brarofen.publish.bean.BaseSocketResultMapBean;
import com.brarofen.publish.bean.EmptyBean;
import com.brarofen.publish.bean.ErrorBean;
import com.brarofen.publish.bean.txclogin.Login;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface YueWanService {

    /**
     * 快速加入组队
     * @param format
     * @param cid
     * @param fid
     * @param type
     * @param token
     * @return
     */
    @GET("Fleet/add")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<ErrorMsgBean> addTeamInPop(@Query("format") String format,
                                          @Query("cid") int cid,
                                          @Query("fid") int fid,
                                          @Query("fleet_num") int type,
                                          @Query("token") String token);

    /**
     * Builds aliapppay/pay/ with format, aid, typeid, source, actid and rechargeSuredVersion, in
     * parameter order, under the BASE_URL_PAY key. The four int arguments are always present, so a
     * caller with nothing to send still puts 0 on the wire. A null format or aid is simply dropped
     * from the query.
     */
    @GET("aliapppay/pay/")
    @Headers("Domain-Name: BASE_URL_PAY")
    Observable<AlipayBean> aliapppay1(@Query("format") String format,
                                      @Query("aid") String aid,
                                      @Query("typeid") int typeid,
                                      @Query("source") int source,
                                      @Query("actid") int actid,
                                      @Query("rechargeSuredVersion") int rechargeSuredVersion);


    /**
     * Annotations, parameter keys and return type match aliapppay1 exactly, so both methods build
     * the same request. They diverge only if one is edited without the other.
     */
    @GET("aliapppay/pay/")
    @Headers("Domain-Name: BASE_URL_PAY")
    Observable<AlipayBean> aliapppay2(@Query("format") String format,
                                      @Query("aid") String aid,
                                      @Query("typeid") int typeid,
                                      @Query("source") int source,
                                      @Query("actid") int actid,
                                      @Query("rechargeSuredVersion") int rechargeSuredVersion);

    /**
     * 应用版本升级
     * @return
     */
    @GET("Api/appUpgrade?format=json")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<AppUpgradeBean> appUpgrade();

    /**
     * 上传渠道
     * @param mac
     * @param typeId
     * @param device
     * @param platform
     * @param clone1
     * @param clone2
     * @param clone3
     * @return
     */
    @GET("/User/bindDevice?format=json")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<ErrorMsgBean> bindDevice(@Query("mac") String mac,
                                        @Query("typeid") int typeId,
                                        @Query("device") String device,
                                        @Query("platform") int platform,
                                        @Query("clone1") int clone1,
                                        @Query("clone2") int clone2,
                                        @Query("clone3") int clone3);

    /**
     * 绑定推送设备
     */
    @POST("User/pushBind?format=json")
    @FormUrlEncoded
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<PushBean> bindPush(@Field("device_id") String device_id,
                                  @Field("platform") int platform);

    /**
     * 快速登录
     */
    @FormUrlEncoded
    @CookieJar
    @Headers({"Domain-Name: BASE_URL_USER", "Content-Type:application/x-www-form-urlencoded", "Referer: https://y.partner.example"})
    @POST("api/method/checktel")
    Observable<Login> checkTel(@Field("data") String data, @Query("format") String format);

    /**
     * Takes no arguments and sends api/confirmNotify with no query string at all; unlike most
     * endpoints here it has no format key. The reply is parsed into EmptyBean.
     */
    @GET("api/confirmNotify")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<EmptyBean> confirmNotify();

    /**
     * 刷新组队列表
     */
    @GET("Fleet/getListV2")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<HomePopTeamListBean> flushTeamList(@Query("format") String format, @Query("platform") int platform);

    /**
     * @param id
     * @return
     */
    @GET("api/buy?format=json")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<PopApiBean> getApiBuy(@Query("id") String id);

    /**
     * 应用参数
     * @param sub_umengcode
     * @return
     */
    @Timeout(unit = TimeUnit.SECONDS, value = 2)
    @GET("user/appPara?format=json")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<AppParaBean> getAppPara(@Query("sub_umengcode") String sub_umengcode);

    /**
     * The Java names differ from the wire keys: json is sent as format and id as teacherid. So
     * getBiaoBaiInfo("json", 7, 1, 3) requests
     * Teacher/checkConfession?format=json&teacherid=7&platform=1&tid=3. The three int keys are
     * sent even when 0, since an int cannot be null.
     */
    @GET("Teacher/checkConfession")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<GuanMingInfoBean> getBiaoBaiInfo(@Query("format") String json,
                                                @Query("teacherid") int id,
                                                @Query("platform") int platform,
                                                @Query("tid") int tid);


    /**
     * @param formate
     * @return
     */

    @GET("Api/getChannelChat")
    @Headers("Domain-Name: BASE_URL_PAPI")
    Observable<ChannelChatBean> getChannelChat(@Query("format") String formate);



    /**
     * 获取打赏排行榜
     * @param format
     * @param id
     * @param limit
     * @return
     */
    @GET("Teacher/getDevoteRank")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<List<DevoteRankBean>> getDevoteRank_Teacher(@Query("format") String format,
                                                           @Query("teacherid") int id,
                                                           @Query("limit") int limit);

    /**
     * 获取打赏列表
     * @param format
     * @param id
     * @param timestamp
     * @param openId
     * @return
     */
    @GET("Teacher/getGiftList")
    @Headers("Domain-Name: BASE_URL_PAPI")
    Observable<GiftListBean> getGiftList_Teacher(@Query("format") String format,
                                                 @Query("teacherid") int id,
                                                 @Query("timesamp") String timestamp,
                                                 @Query("type") int openId);


    /**
     * @param format
     * @param typeid
     * @param limit
     * @return
     */
    @GET("Playteach/getGiftRank")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<ReDuBean> getGiftRank(@Query("format") String format,
                                     @Query("typeid") int typeid,
                                     @Query("limit") int limit);

    /**
     * 动态获取提示语
     * @param platform
     * @param mac
     * @param sub_umengcode
     * @return
     */
    @GET("api/getTips?format=json")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<HomeTipsBean> getHomeTips(@Query("platform") String platform,
                                          @Query("mac") String mac,
                                          @Query("sub_umengcode") String sub_umengcode);


    /**
     * 主页用户信息获取
     * @param format
     * @return
     */
    @GET("User/getInfo")
    @Headers("Domain-Name: BASE_URL_PAPI")
    Observable<HomeUserInfoBean> getHomeUserInfo(@Query("format") String format);





    /**
     * 荣誉榜
     * @param format
     * @param page
     * @param limit
     * @param tab
     * @param type
     * @return
     */
    @GET("Playteach/getHonorRank")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<HonorWallBean> getHonorRank(@Query("format") String format,
                                           @Query("page") int page,
                                           @Query("limit") int limit,
                                           @Query("tab") int tab,
                                           @Query("type") int type);

    /**
     * @param navid
     * @return
     */
    @GET("Quickmatch/getMatch?format=json")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<MatchResultBean> getMatch(@Query("navid") int navid);

    /**
     * @param format
     * @return
     */

    @GET("Quickmatch/getNavv2")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<MatchTabsBean> getMatchNavv2(@Query("format") String format);

    /**
     * Carries a Timeout annotation of 5 seconds, compared with 2 seconds on getAppPara and
     * getVivoOppoApprovedMode. The parameter names do not match the keys: limit is sent as navid
     * and open_channel as uids. So ("json", 2, "11") yields
     * Quickmatch/getUserList?format=json&navid=2&uids=11, and a null uids string drops that key.
     */
    @Timeout(unit = TimeUnit.SECONDS, value = 5)
    @GET("Quickmatch/getUserList")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<MatchTopDataBean> getMatchUserList(@Query("format") String format,
                                                  @Query("navid") int limit,
                                                  @Query("uids") String open_channel);



    /**
     * 获取开屏页信息
     * @param operator
     * @return
     */
    @GET("Api/splash?format=json&source=4")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<NewSplashBean> getNewSplashInfo(@Query("ver") String operator);



    /**
     * Sends odds/getdiandan?format=json&sid=<mSid>. The fixed format pair in the path comes first
     * and the sid pair is appended after it. mSid is always sent, including 0 or negative values.
     */
    @GET("odds/getdiandan?format=json")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<DianDanBean> getOneOrderRechargeInfo(@Query("sid") int mSid);


    /**
     * 获取oss上传凭证
     */
    @GET("Oss/sts?format=json")
    @Headers("Domain-Name: BASE_URL_U")
    Observable<BaseBean1<OssTokenBean>> getOssToken();


    /**
     * 充值弹窗
     * platform，place，balance
     * @return PayPopListBean
     */
    @GET("Recharge/payinfo?format=json")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<PayPopListBean> getPayPopList(@Query("platform") int platform,
                                             @Query("place") int place,
                                             @Query("balance") int balance);

    /**
     * @param format
     * @return
     */
    @GET("Playteach/getPayRank")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<FuHaoBean> getPayRank(@Query("format") String format,
                                     @Query("typeid") int typeid,
                                     @Query("limit") int limit);

    /**
     * 账户余额
     * @return
     */
    @GET("Order/payRecordV2?format=json")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<BalanceHistoryBean> getPayRecordList(@Query("type") int type,
                                                    @Query("page") int page);




    /**
     * @param cid
     * @return
     */
    @GET("gamesource/getQuickFidv2?format=json")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<QuickJoinTableBean> getQuickFidv2(@Query("cid") String cid,
                                                 @Query("game_type") String typeid);

    /**
     * Socket
     * @return
     */
    @GET("Api/getBaseUrl?format=json")
    @Headers("Domain-Name: BASE_URL_PAPI")
    Observable<BaseSocketResultMapBean> getSocketResul();


    /**
     * 获取tgid
     *
     * @return
     */
    @GET("Report/channel?format=json")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<BaseGetTGIDBean> getUmengQuCookie(@Query("cid") String join,
                                                 @Query("uuid") String cid,
                                                 @Query("sub_channel") String cid2);

    /**
     * 获取加入房间用户信息
     * @param uids
     * @param form
     * @param a
     * @return
     */
    @POST("Chatroom/getUserInfo")
    @Headers("Domain-Name: BASE_URL_PAPI")
    Observable<ChatUserArray> getUserInfo(@Query("uids") String uids,
                                          @Query("format") String form,
                                          @Query("ver") String a);

    /**
     * 获取加入房间用户信息
     * @param uids
     * @param form
     * @param a
     * @return
     */
    @POST("Chatroom/getUserInfo")
    @Headers("Domain-Name: BASE_URL_PAPI")
    Observable<ChatUserArray> getUserInfoByPapi(@Query("uids") String uids,
                                                @Query("format") String form,
                                                @Query("ver") String a);

    /**
     * 是否是 oppo vivo 审核模式
     * @return
     */
    @Timeout(unit = TimeUnit.SECONDS, value = 2)
    @GET("Api/andCheck?format=json")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<AppCheckBean> getVivoOppoApprovedMode();


    /**
     * @return
     */
    @GET("wolfKill/getLaunchScreen")
    @Headers("Domain-Name: BASE_URL_GAME_SERVER")
    Observable<BaseResp<WolfGameLoadingEntity>> getWolfGameLoadingInfo();

    /**
     * The single argument fills the format key of Activity/rebateResult, whatever its Java name.
     * Passing null leaves the URL with no query string. The reply is parsed as ErrorMsgBean.
     */
    @GET("Activity/rebateResult")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<ErrorMsgBean> ifAllowShowSuccess(@Query("format") String formate);

    /**
     * Each entry of map becomes one query pair on User/syncuserinfonew, in the map's iteration
     * order, so {"a":"1","b":"2"} yields ?a=1&b=2. Retrofit fails the request if the map, a key or
     * a value is null. The result is declared as Object, so callers get whatever the converter
     * produces rather than a typed bean.
     */
    @GET("User/syncuserinfonew")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<Object> info(@QueryMap Map<String, String> map);


    /**
     * 输入邀请码
     */
    @GET("User/inviteCode")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<InviteCodeBean> inviteCode(@Query("format") String inviter,
                                          @Query("code") String code,
                                          @Query("platform") String name,
                                          @Query("mac") String mac);

    /**
     * The return type is fully qualified because the imported ErrorBean belongs to
     * com.brarofen.publish.bean. This one is the com.brarofen.kaihei.entity class with the same
     * simple name, and changing the qualifier would change the type the reply is parsed into. All
     * five int arguments are always sent, e.g. ("json", 3, 10, 42, 0, 1) gives
     * Diamond/gift?format=json&id=3&num=10&uid=42&anonymous=0&source=1.
     */
    @GET("Diamond/gift")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<com.brarofen.kaihei.entity.ErrorBean> mDiamondGift(@Query("format") String format,
                                                               @Query("id") int id,
                                                               @Query("num") int num,
                                                               @Query("uid") int uid,
                                                               @Query("anonymous") int anonymous,
                                                               @Query("source") int source);

    /**
     * Returns GiftListBean, the same reply type as getGiftList_Teacher, also under BASE_URL_PAPI.
     * It sends only a format pair, so no teacher, time or type key goes out.
     */
    @GET("Teacher/haveGift")
    @Headers("Domain-Name: BASE_URL_PAPI")
    Observable<GiftListBean> mGetHaveGift(@Query("format") String format);

    /**
     * Takes no arguments and format=json is fixed in the path, so every call builds the identical
     * URL.
     */
    @GET("Teacher/getIndexBaseData?format=json")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<IndexBaseData> mGetIndexBaseData();

    /**
     * Query keys follow the parameter order: format, giftid, teacherid, num, anonymous and worth.
     * The five ints are always present, even when 0. Nothing is computed here: worth is sent
     * exactly as given, independent of num and giftid, so ("json", 5, 9, 2, 0, 20) yields
     * Teacher/giveGift?format=json&giftid=5&teacherid=9&num=2&anonymous=0&worth=20.
     */
    @GET("Teacher/giveGift")
    @Headers("Domain-Name: BASE_URL_PAPI")
    Observable<CodeBean> mGiveGift(@Query("format") String format,
                                   @Query("giftid") int giftid,
                                   @Query("teacherid") int teacherid,
                                   @Query("num") int num,
                                   @Query("anonymous") int anonymous,
                                   @Query("worth") int worth);

    /**
     * 退出登录
     */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("User/loginout?format=json")
    Observable<ErrorBean> mLogInout();

    /**
     * 举报
     */
    @POST("Compliant/add")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<ErrorBean> complaintsCommit(@Query("format") String mImgs,
                                           @Query("content") String getmInputContent);

    /**
     * The whole params string is sent as one URL-encoded query value after the fixed format=json,
     * so any structure inside it is not split into separate keys. A null params drops that key.
     */
    @GET("Quickmatch/recommendActon?format=json")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<MatchResultBean> recommendActon(@Query("params") String params);

    /**
     * The argument named value is sent under the key int, between teacherid and platform. So
     * ("json", 7, 1, 1, 3) gives
     * Teacher/cancelConfession?format=json&teacherid=7&int=1&platform=1&tid=3. It shares the
     * teacherid, platform and tid keys with getBiaoBaiInfo.
     */
    @GET("Teacher/cancelConfession")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<ErrorBean> removeBiaoBai(@Query("format") String format,
                                        @Query("teacherid") int teacherid,
                                        @Query("int") int value,
                                        @Query("platform") int platform,
                                        @Query("tid") int tid);

    /**
     * Four query pairs are sent in parameter order: format, teacherid, typeid and platform. The
     * reply type is the imported publish.bean ErrorBean, not the kaihei.entity class used by
     * mDiamondGift.
     */
    @GET("Report/clickSquare")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<ErrorBean> statisticalSquare(@Query("format") String format,
                                            @Query("teacherid") int teacherid,
                                            @Query("typeid") int typeid,
                                            @Query("platform") int platform);




    /**
     * 充值状态
     */
    @GET("Activity/appRebate")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<StatusChongBean> statusChongZhi(@Query("format") String format,
                                               @Query("uuid") String cid,
                                               @Query("uuid2") String uuid);


    /**
     * 新手引导
     */
    @GET("Newpersonguidance/new_user")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<ErrorMsgBean> uploadNewUser(@Query("format") String format,
                                           @Query("platform") int platform,
                                           @Query("wz_install") int wzInstall,
                                           @Query("hp_install") int hpInstall,
                                           @Query("version") String version);




    /**
     * 微信支付接口
     */
    @GET("wxpay/pay/")
    @Headers("Domain-Name: BASE_URL_PAY")
    Observable<AlipayRecharge> wxpay1(@Query("format") String format,
                                      @Query("aid") String aid,
                                      @Query("typeid") int typeid,
                                      @Query("source") int source,
                                      @Query("actid") int actid,
                                      @Query("rechargeSuredVersion") int rechargeSuredVersion);


    /**
     * 微信支付接口
     */
    @GET("wxpay/pay/")
    @Headers("Domain-Name: BASE_URL_PAY")
    Observable<AlipayRecharge> wxpay2(@Query("format") String format,
                                      @Query("aid") String aid,
                                      @Query("typeid") int typeid,
                                      @Query("source") int source,
                                      @Query("actid") int actid,
                                      @Query("rechargeSuredVersion") int rechargeSuredVersion);

    /**
     * 验证码获取
     */
    @FormUrlEncoded
    @Headers({"Domain-Name: BASE_URL_PASSPORT", "Content-Type:application/x-www-form-urlencoded", "Referer: https://y.partner.example"})
    @POST("Auth/requestCode")
    Observable<BasePhoneCodeBean> requestCode(@Field("data") String data, @Query("format") String format);


    /**
     * 验证码登录
     */
    @FormUrlEncoded
    @CookieJar
    @Headers({"Domain-Name: BASE_URL_USER", "Content-Type:application/x-www-form-urlencoded", "Referer: https://y.partner.example"})
    @POST("api/method/smslogin")
    Observable<Login> smsLogin(@Field("data") String data, @Query("format") String format, @Header("tgid")String tgid);


    /**
     * Has no parameters and format=json is fixed in the path, so every call builds the identical
     * Report/realChannel request. The reply is parsed as the publish.bean ErrorBean.
     */
    @GET("Report/realChannel?format=json")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<ErrorBean> reportRealChannel();


    /**
     * 设置用户的黑名单
     */
    @POST("Netease/setBlack")
    @Headers("Domain-Name: BASE_URL_U")
    Observable<ErrorBean> setBlackU(@Query("format") String mImgs,
                                    @Query("uid") int uid,
                                    @Query("typeid") int typeid);

    /**
     *
     * 绑定手机号
     */
    @FormUrlEncoded
    @CookieJar
    @Headers({"Domain-Name: BASE_URL_USER", "Content-Type:application/x-www-form-urlencoded", "Referer: https://y.partner.example"})
    @POST("api/method/setmobile")
    Observable<Login> setMobile(@Field("data") String data, @Query("format") String format, @Header("Cookie") String id);
}
