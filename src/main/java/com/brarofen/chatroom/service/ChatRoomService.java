package com.brarofen.chatroom.service;

import com.brarofen.chatroom.bean.ChatEmotionBean;
import com.brarofen.chatroom.bean.CollectEmotionBean;
import com.brarofen.chatroom.bean.EmotionMenuBean;
import com.brarofen.chatroom.bean.ErrorMsgBean;
import com.brarofen.chatroom.bean.KingGamePeakQuizSubmitData;
import com.brarofen.chatroom.bean.WebRoomDetailsBean;
import com.brarofen.chatroom.bean.socket.WheatListBean;
import com.brarofen.commonnet.model.BaseResp;
import com.brarofen.commonnet.model.RespNoData;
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

    /** the emoji panel's categories */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Chatroom/getEmotionMenu")
    Observable<EmotionMenuBean> getCollectEmotionMenu(@Query("format") String format, @Query("type") int type);

    /** the default emoji */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Chatroom/getEmotion")
    Observable<ChatEmotionBean> getEmotion(@Query("format") String format);

    /** a page of the user's collected stickers */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Chatroom/getCollectEmotion")
    Observable<CollectEmotionBean> getCollectEmotion(@Query("format") String format, @Query("page") int page);

    /** the stickers of one pack */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Chatroom/getCollectEmotionByType")
    Observable<CollectEmotionBean> getCollectEmotionByType(@Query("format") String format, @Query("menuTypeId") int menuTypeId);

    /** adds a picture to the user's collected stickers */
    @FormUrlEncoded
    @Headers("Domain-Name: BASE_URL_Y_API")
    @POST("Chatroom/addCollectEmotion")
    Observable<ErrorMsgBean> addCollectEmotion(@Query("format") String format, @Field("url") String url);

    /** the users a message @-mentioned ("1,2") */
    @FormUrlEncoded
    @Headers("Domain-Name: BASE_URL_Y_API")
    @POST("Chatroom/reportCaptainBossAt")
    Observable<BaseResp<RespNoData>> reportCaptainBossAt(@Field("uids") String uids);

    /** a sticker of a pack was sent in the room */
    @FormUrlEncoded
    @Headers("Domain-Name: BASE_URL_Y_API")
    @POST("Chatroom/sendPlayfaceAfter?format=json")
    Observable<ErrorMsgBean> sendPlayfaceAfter(@Field("id") int id, @Field("cid") int cid, @Field("menuTypeId") int menuTypeId);

    /** buys a paid sticker pack */
    @FormUrlEncoded
    @Headers("Domain-Name: BASE_URL_Y_API")
    @POST("Chatroom/buyEmotionMenu?format=json")
    Observable<ErrorMsgBean> buyEmotionMenu(@Field("menuTypeId") int menuTypeId);
}
