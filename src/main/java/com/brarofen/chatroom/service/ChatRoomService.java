package com.brarofen.chatroom.service;

import com.brarofen.chatroom.bean.ChatEmotionBean;
import com.brarofen.chatroom.bean.CollectEmotionBean;
import com.brarofen.chatroom.bean.EmotionMenuBean;
import com.brarofen.chatroom.bean.BlindBoxResBean;
import com.brarofen.chatroom.bean.ErrorBean;
import com.brarofen.chatroom.bean.ErrorMsgBean;
import com.brarofen.chatroom.bean.GetMoneyBean;
import com.brarofen.chatroom.bean.GiftRemindSettingBean;
import com.brarofen.chatroom.bean.GiftTabsBean;
import com.brarofen.chatroom.bean.NewSendGiftSuccessBean;
import com.brarofen.chatroom.bean.OpenBoxBean;
import com.brarofen.chatroom.bean.PacketGiftBean;
import com.brarofen.chatroom.bean.RechargeListData;
import com.brarofen.chatroom.bean.KingGamePeakQuizSubmitData;
import com.brarofen.chatroom.bean.WebRoomDetailsBean;
import com.brarofen.chatroom.bean.socket.WheatListBean;
import com.brarofen.android.entity.base.BaseBean1;
import com.brarofen.commonnet.model.BaseResp;
import com.brarofen.game.bean.GameEnterBean;
import com.brarofen.kaihei.entity.OssTokenBean;
import com.brarofen.commonnet.model.RespNoData;
import com.brarofen.kaihei.entity.AlipayBean;
import com.brarofen.pay.WeChatPayData;
import com.brarofen.kaihei.entity.AlipayRecharge;
import com.brarofen.kaihei.entity.ChatUserArray;

import java.util.List;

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
    /** the gift panel's tabs, and the gifts of tab navid (0: the first tab) */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Gift/getGiftTabs?format=json")
    Observable<GiftTabsBean> getGiftTabs(@Query("navid") int navid, @Query("platform") int platform, @Query("cid") int cid, @Query("tid") int tid, @Query("type") int type, @Query("showRing") int showRing);

    /** the backpack (tab 3) or amethyst (tab 7) items */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Gift/getPacketList?format=json")
    Observable<PacketGiftBean> getGiftPackets(@Query("platform") int platform, @Query("tid") int tid, @Query("cid") int cid, @Query("tabId") int tabId);

    /** the user's balance */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("User/getMoney")
    Observable<GetMoneyBean> getMoney(@Query("format") String format);

    /** sends gift id, num of it to each of uids (or the whole mic/team when whole is 1) */
    @FormUrlEncoded
    @Headers("Domain-Name: BASE_URL_Y_API")
    @POST("Gift/giftNewMore")
    Observable<NewSendGiftSuccessBean> giftNewMore(@Field("format") String format, @Field("id") int id, @Field("num") int num, @Field("uids") String uids, @Field("anonymous") int anonymous, @Field("platform") int platform, @Field("ver") int ver, @Field("cid") int cid, @Field("tid") int tid, @Field("whole") int whole, @Field("teamId") String teamId, @Field("remind") int remind, @Field("remindLimit") int remindLimit, @Field("extend") String extend, @Field("limitCode") int limitCode);

    /** sends backpack item id */
    @FormUrlEncoded
    @Headers("Domain-Name: BASE_URL_Y_API")
    @POST("Gift/giftPacketNewMore")
    Observable<OpenBoxBean> giftPacketNewMore(@Field("format") String format, @Field("id") int id, @Field("num") int num, @Field("uids") String uids, @Field("anonymous") int anonymous, @Field("platform") int platform, @Field("ver") int ver, @Field("cid") int cid, @Field("worth") int worth, @Field("tid") int tid, @Field("whole") int whole, @Field("teamId") String teamId, @Field("remind") int remind, @Field("extend") String extend);

    /** opens num of the user's box id */
    @FormUrlEncoded
    @Headers("Domain-Name: BASE_URL_Y_API")
    @POST("Gift/openGiftBox")
    Observable<OpenBoxBean> openGiftBox(@Field("format") String format, @Field("id") int id, @Field("num") int num, @Field("uids") String uids, @Field("platform") int platform, @Field("cid") int cid, @Field("tid") int tid, @Field("whole") int whole, @Field("open") int open, @Field("teamId") String teamId, @Field("imuid") String imuid);

    /** buys and opens num of box id for uids */
    @FormUrlEncoded
    @Headers("Domain-Name: BASE_URL_Y_API")
    @POST("Gift/openGiftBox")
    Observable<OpenBoxBean> openGiftBox(@Field("format") String format, @Field("id") int id, @Field("num") int num, @Field("uids") String uids, @Field("platform") int platform, @Field("cid") int cid, @Field("tid") int tid, @Field("whole") int whole, @Field("open") int open, @Field("teamId") String teamId, @Field("imuid") String imuid, @Field("buy") int buy, @Field("paySure") int paySure, @Field("extend") String extend, @Field("limitCode") int limitCode);

    /** opens num of the user's blind box id */
    @FormUrlEncoded
    @Headers("Domain-Name: BASE_URL_Y_API")
    @POST("Gift/openBlindBox")
    Observable<OpenBoxBean> openBlindBox(@Field("format") String format, @Field("id") int id, @Field("num") int num, @Field("uids") String uids, @Field("platform") int platform, @Field("cid") int cid, @Field("tid") int tid, @Field("whole") int whole, @Field("open") int open, @Field("teamId") String teamId, @Field("imuid") String imuid, @Field("worth") int worth, @Field("priority") int priority);

    /** the prizes blind box id may give */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Gift/getBlindBoxImgList")
    Observable<BaseResp<List<BlindBoxResBean>>> getBlindBoxImgList(@Query("id") int id);

    /** buys newcomer pack id with the balance */
    @FormUrlEncoded
    @Headers("Domain-Name: BASE_URL_Y_API")
    @POST("Gift/buyNewcomerGiftPack")
    Observable<ErrorMsgBean> buyNewcomerGiftPack(@Field("format") String format, @Field("id") int id);

    /** a WeChat Pay order of amount for pack gid */
    @FormUrlEncoded
    @Headers("Domain-Name: BASE_URL_Y_API")
    @POST("Pay/wxpay1")
    Observable<AlipayRecharge> wxpay1(@Field("format") String format, @Field("amount") String amount, @Field("gid") int gid, @Field("type") int type);

    /** an Alipay order of amount for pack gid */
    @FormUrlEncoded
    @Headers("Domain-Name: BASE_URL_Y_API")
    @POST("Pay/aliapppay1")
    Observable<AlipayBean> aliapppay1(@Field("format") String format, @Field("amount") String amount, @Field("gid") int gid, @Field("type") int type);

    /** the backpack's new items were seen */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Gift/reportPack")
    Observable<ErrorBean> reportPack(@Query("format") String format);

    /** turns the gift spending reminder off */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Gift/setGiftRemindSetting")
    Observable<GiftRemindSettingBean> setGiftRemindSetting(@Query("format") String format);

    /** may the user enter game gameId at table fid (category cid, area, players)? */
    @FormUrlEncoded
    @Headers("Domain-Name: BASE_URL_Y_API")
    @POST("Game/enterGameCheck")
    Observable<BaseResp<GameEnterBean>> enterGameCheck(@Field("fid") int fid, @Field("gameId") int gameId, @Field("navid") int navid, @Field("cid") String cid, @Field("gameArea") String gameArea, @Field("joinType") int joinType, @Field("roomType") int roomType, @Field("enterSource") String enterSource, @Field("ver") int ver, @Field("entrance_type") int entranceType);

    /** a game table of room type typeId in category navid */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Game/getGameEnterInfo")
    Observable<BaseResp<GameEnterBean>> getGameEnterInfo(@Query("typeId") String typeId, @Query("navid") String navid);

    /** joins team fid of room id */
    @FormUrlEncoded
    @Headers("Domain-Name: BASE_URL_Y_API")
    @POST("Fleet/addTeamInPop")
    Observable<ErrorMsgBean> addTeamInPop(@Field("format") String format, @Field("id") int id, @Field("fid") int fid, @Field("fleet_num") int fleetNum, @Field("token") String token, @Field("type") int type);

    /** 1 when the user's real name is verified */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("User/getRealNameState")
    Observable<BaseResp<Integer>> getRealNameState();

    /** the Xiaomi channel's check that games may be played in this version */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Game/reCheckMiGameState?format=json")
    Observable<ErrorMsgBean> reCheckMiGameState();

    /** the recharge page of a currency (1 diamonds, 2 amethysts) */
    @Headers("Domain-Name: BASE_URL_PAY")
    @GET("recharge/info?format=json")
    Observable<BaseResp<RechargeListData>> getDeiamondKtInfo(@Query("type") int type);

    /** pays a recharge of money yuan (typeId: the package kind) from the DD coin balance */
    @Headers("Domain-Name: BASE_URL_PAY")
    @GET("recharge/balancePay?format=json")
    Observable<BaseResp<RespNoData>> diamondrRecharge(@Query("money") float money, @Query("typeid") int typeId);
}
