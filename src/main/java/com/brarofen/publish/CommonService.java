/*
 * Declares a Retrofit service whose methods each describe one HTTP call and return an RxJava
 * Observable, so the request runs only when a caller subscribes. Every call except downloadImage
 * carries a "Domain-Name" header naming a base-URL key, BASE_URL_Y_API or BASE_URL_PAPI, for the
 * networking layer to act on. Some paths fix format=json in the query string, while others take
 * format as an argument the caller must fill. The methods share no state and need no call order.
 */
package com.brarofen.publish;

import com.brarofen.commonnet.interceptors.Timeout;
import com.brarofen.commonnet.model.BaseResp;
import com.brarofen.publish.bean.BaseChatEmotionBean;
import com.brarofen.publish.bean.BaseCheckMacBean;
import com.brarofen.publish.bean.BaseIsNewUserBean;
import com.brarofen.publish.bean.BaseItemRoomInfoBean;
import com.brarofen.publish.bean.BaseMusicListBean;
import com.brarofen.publish.bean.BaseRoomLiveInfoBean;
import com.brarofen.publish.bean.BaseTeacherInfoBean;
import com.brarofen.publish.bean.EmptyBean;
import com.brarofen.publish.bean.ErrorBean;
import com.brarofen.publish.bean.FaceRiskCertifyInitBean;
import com.brarofen.publish.bean.LoginVideoResp;
import com.brarofen.publish.bean.UserInfoOfQiYu;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 一些接口没有聚焦 放在这里
 */
public interface CommonService {

    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("/User/bindDevice?format=json")
    Observable<EmptyBean> bindDevice(@Query("mac") String mac, @Query("typeid") int typeId, @Query("device")String model, @Query("platform")int sdk);

    /**
     * 检测是否是新用户
     */
    @Headers("Domain-Name: BASE_URL_PAPI")
    @Timeout(value = 6, unit = TimeUnit.SECONDS)
    @GET("User/getInfo?format=json&apiver=1")
    Observable<BaseIsNewUserBean> checkIsNewUser();

    @Headers("Domain-Name: BASE_URL_PAPI")
    @GET("Api/auth?format=json")
    Observable<BaseCheckMacBean> checkMac(@Query("mac") String mac, @Query("wifi") int wifi);

    @Headers("Domain-Name: BASE_URL_PAPI")
    @POST("Chatroom/getUserInfo")
    Observable<BaseTeacherInfoBean> getItemUserInfo(@Query("uids") String id, @Query("format") String format, @Query("typeid") int typeid, @Query("extend") String extFields, @Query("ver") String ver);

    /**
     * The caller supplies format. Passing null drops it from the URL, so the server then gets no
     * format at all.
     */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Chatroom/getAppH5RoomListV2")
    Observable<BaseItemRoomInfoBean> getItemRoomInfo(@Query("id") int roomId, @Query("format") String format);


    /**
     * Like getItemRoomInfo, this relies on the caller for format, and no other parameter goes with
     * it.
     */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Chatroom/getEmotion")
    Observable<BaseChatEmotionBean> getEmotion(@Query("format") String format);

    /**
     * The path already holds format=json, so the caller passes only cid and video_typeid, both
     * ints that are always sent.
     */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("live/tvRoomInfo?format=json")
    Observable<BaseRoomLiveInfoBean> getLiveRoomInfo(@Query("cid")int cid,@Query("video_typeid")int video_typeid);

    @GET
    Observable<ResponseBody> downloadImage(@Url String url);

    /**
     * Only the uid is sent here, while tencentRiskCertifyCallback below also takes an orderNo and
     * a risk result.
     */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Face/riskCertifyInit?format=json")
    Observable<FaceRiskCertifyInitBean> faceRiskCertifyInitByUid(@Query("uid") String uid);

    /**
     * 腾讯云实名认证回调通知审核
     *
     * @param uid           用户id 必填
     * @param orderNo       订单编号 必填
     * @param global        0/1 必填, 0 无效, 1 有效, 当风控服务端确定认证信息属实时置为1
     * @param riskErrorNo   风控错误码, 当global为 0 时必填
     * @param riskErrorMsg  风控错误信息, 当global为 0 时必填
     */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Face/riskCertifyCallback?format=json")
    Observable<ErrorBean> tencentRiskCertifyCallback(@Query("uid") String uid, @Query("orderNo") String orderNo,
                                                     @Query("global") int global, @Query("riskErrorNo") String riskErrorNo,
                                                     @Query("riskErrorMsg") String riskErrorMsg);

    /**
     * 更新后台udid
     *
     * @param udid udid
     */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Report/chLog")
    Observable<ErrorBean> reportUdid(@Query("uuid") String udid);

    /**
     *  抖音吧,Game 游戏激活上报
     * @param android_id android_id
     * @param package_name 包名
     * @param oaid oaid
     * @param apiver apiver
     */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Api/toutiaoGame?format=json")
    Observable<ErrorBean> reportDouyinRegisterEvent(@Query("android_id") String android_id,@Query("package_name") String package_name,@Query("oaid") String oaid,@Query("apiver") int apiver);


    /**
     *  抖音吧,Game 付费上报
     */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Api/xtClick?format=json")
    Observable<ErrorBean> reportDouyinRechargeEvent();

    /**
     *  华为渠道激活上报
     */
    @Headers({"Domain-Name: BASE_URL_Y_API"})
    @FormUrlEncoded
    @POST("report/addAdHuawei")
    Observable<ErrorBean> reportHauWei(@Query("format")String format,@Field("enter_time") String enter_time,
                                       @Field("finish_time") String finish_time,
                                       @Field("download_time") String download_time,
                                       @Field("index_trackid") String trackid);
    /**
     * 渠道实时激活
     */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Api/activate")
    Observable<EmptyBean> reportChannel(@Query("format") String format,@Query("imei") String imei,@Query("android_id") String android_id,
                                        @Query("mac") String mac,@Query("oaid") String oaid,@Query("uuid") String uuid,@Query("pkg") String pkg,
                                        @Query("ver")String ver,@Query("channel") String channel,@Query("actid") int actid,
                                        @Query("sub_channel")String sub_channel,@Query("and_uuid") String and_uuid,@Query("ipv6") String ipv6,
                                        @Query("adv_android_id") String adv_android_id);


    /**
     * 分享链接点击或者邀请码输入数据上报
     */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Share/reportInvite?format=json")
    Observable<EmptyBean> reportInvite(@Query("typeid") int typeid, @Query("data") String data);


    /**
     * 获取登录视频下载地址
     */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Api/getLoginVideo?format=json")
    Observable<BaseResp<LoginVideoResp>> checkLoginVideoDownload();

    /**
     * Unlike most methods here, this wraps its payload in the generic BaseResp<UserInfoOfQiYu>
     * rather than a dedicated bean. The token goes in the query string, where it appears in the
     * request URL.
     */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("qykefu/userinfo?format=json")
    Observable<BaseResp<UserInfoOfQiYu>> userBanned(@Query("token") String token,@Query("ver") String ver);

    /**
     * 搜索音乐列表
     * @param musicName name
     */
    @GET("song/search")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<BaseMusicListBean> searchMusicList(@Query("format")String format, @Query("name")String musicName);
    /**
     * 删除音乐列表
     * @param musicId id
     */
    @GET("song/del")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<ErrorBean> delMusic(@Query("format")String format, @Query("id")int musicId);
    /**
     * 修改音乐列表
     * @param musicId id
     * @param netMusicId song_id
     */
    @GET("song/edit")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<ErrorBean> editMusic(@Query("format")String format, @Query("id")int musicId, @Query("song_id")int netMusicId);
    /**
     * 添加音乐列表
     * @param musicName name
     */
    @GET("song/add")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<ErrorBean> addMusic(@Query("format")String format, @Query("name")String musicName);
}
