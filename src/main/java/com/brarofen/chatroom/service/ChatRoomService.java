package com.brarofen.chatroom.service;

import com.brarofen.chatroom.bean.ErrorMsgBean;
import com.brarofen.chatroom.bean.KingGamePeakQuizSubmitData;
import com.brarofen.chatroom.bean.WebRoomDetailsBean;
import com.brarofen.chatroom.bean.socket.WheatListBean;
import com.brarofen.android.entity.base.BaseBean1;
import com.brarofen.commonnet.model.BaseResp;
import com.brarofen.kaihei.entity.OssTokenBean;
import com.brarofen.commonnet.model.RespNoData;
import com.brarofen.kaihei.entity.AlipayBean;
import com.brarofen.pay.WeChatPayData;
import com.brarofen.kaihei.entity.ChatUserArray;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The chat-room module's endpoints.
 */
public interface ChatRoomService {

    /** a room's details and the user's socket login, by channel */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Chatroom/getRoomDetails?format=json")
    Observable<WebRoomDetailsBean> getRoomDetails(@Query("channel") String channel);

    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Chatroom/getWheatList?format=json")
    Observable<WheatListBean> getWheatList(@Query("cid") int cid, @Query("typeid") int typeId);

    /** the seats of a room not entered yet, by channel */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Chatroom/preGetWheatList?format=json")
    Observable<WheatListBean> preGetWheatList(@Query("channel") String channel);

    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Chatroom/reportLeaveRoom?format=json")
    Observable<ErrorMsgBean> reportLeaveRoom(@Query("cid") int cid);

    /** leaves the mic seat when leaving the room */
    @FormUrlEncoded
    @Headers("Domain-Name: BASE_URL_Y_API")
    @POST("Chatroom/downWheat?format=json")
    Observable<ErrorMsgBean> leaveRoomDownWeat(@Field("cid") int cid, @Field("typeid") int typeId);

    /** the room the user was in, when voice stops */
    @FormUrlEncoded
    @Headers("Domain-Name: BASE_URL_Y_API")
    @POST("Chatroom/reportAllVoice?format=json")
    Observable<ErrorMsgBean> reportAllVoice(@Field("cid") int cid, @Field("typeid") int typeId);

    @FormUrlEncoded
    @Headers("Domain-Name: BASE_URL_Y_API")
    @POST("KingGame/submitPeakQuiz")
    Observable<BaseResp<KingGamePeakQuizSubmitData>> submitKingGamePeakQuiz(@Field("quizId") int quizId, @Field("teamIds") String teamIds, @Field("mvpUids") String mvpUids);

    /** users by uid ("1,2,3") */
    @Headers("Domain-Name: BASE_URL_PAPI")
    @POST("Chatroom/getUserInfo")
    Observable<ChatUserArray> getUserInfo(@Query("uids") String uids, @Query("format") String format, @Query("ver") String version);

    /** a game's purchase paid with WeChat: the order for the WeChat app (code 8: not enough diamonds) */
    @Headers("Domain-Name: BASE_URL_PAY")
    @GET("wxpay/pay/")
    Observable<BaseResp<WeChatPayData>> wechatPay(@Query("format") String format, @Query("pay_point") String payPoint, @Query("typeid") int typeId, @Query("json") String json, @Query("rechargeSuredVersion") int rechargeSuredVersion);

    /** a game's purchase paid with Alipay: the signed order (error 8: not enough diamonds, data holds the money) */
    @Headers("Domain-Name: BASE_URL_PAY")
    @GET("aliapppay/pay/")
    Observable<AlipayBean> aliapppayGame(@Query("format") String format, @Query("pay_point") String payPoint, @Query("typeid") int typeId, @Query("json") String json, @Query("rechargeSuredVersion") int rechargeSuredVersion);

    /** a game's purchase paid with DD coins */
    @Headers("Domain-Name: BASE_URL_PAY")
    @GET("ddcoinpay/pay/?format=json")
    Observable<BaseResp<RespNoData>> ddCoinPay(@Query("pay_point") String payPoint);

    /** the temporary credential for uploads to the cloud storage */
    @Headers("Domain-Name: BASE_URL_U")
    @GET("Oss/sts?format=json")
    Observable<BaseBean1<OssTokenBean>> getOssToken();
}
