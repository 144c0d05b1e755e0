/*
 * Declares the chat-room service that other modules obtain through ARouter as an IProvider. It
 * covers room and global sockets, the room voice channel, web pages and web callbacks, and game
 * loading and joining. It also covers emoji, gift, payment and other popups, Unity messaging and
 * dress-up views, floating video windows, and the Unity preload and single-process flags. Only
 * getCurrentRoomCid has a body, returning 0; every other method is abstract and left to the
 * implementing class.
 */
package com.brarofen.commonservice.chartroom;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.brarofen.commonservice.chartroom.bean.BaseBanner;
import com.brarofen.commonservice.chartroom.bean.H5OtherOperateBean;
import com.brarofen.commonservice.chartroom.bean.JoinGameBean;
import com.brarofen.commonservice.chartroom.bean.WolfAnswerQuestionsParmBean;
import com.brarofen.commonservice.chartroom.callback.EmojiChartletInterBack;
import com.brarofen.commonservice.chartroom.callback.EmojiChatItemClickBack;
import com.brarofen.commonservice.chartroom.callback.ExportBaseSureBack;
import com.brarofen.commonservice.chartroom.callback.GifNumPopShowDissBack;
import com.brarofen.commonservice.chartroom.callback.GroupAgoraHandler;
import com.brarofen.commonservice.chartroom.callback.IGiftPopCallbackAdapter;
import com.brarofen.commonservice.chartroom.callback.ImRechargeBackInter;
import com.brarofen.commonservice.chartroom.callback.ManyGiftInterBack;
import com.brarofen.commonservice.chartroom.callback.OnGiftSendSuccess;
import com.brarofen.commonservice.chartroom.callback.OtherInteractionInter;
import com.brarofen.commonservice.chartroom.callback.RechargePayResultBack;
import com.brarofen.commonservice.chartroom.callback.UnityBootCallback;
import com.brarofen.commonservice.chartroom.callback.UnityDataListener;
import com.brarofen.commonservice.chartroom.callback.UnityPreloadCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 聊天室接口
 */
public interface ChatRoomService extends IProvider {
    /**
     * 启动房间 socket
     *
     * @param acrcid the socket values to log in with (GroupSocketInitBean as JSON)
     */
    void startGroupSocket(String acrcid);

    // 关闭房间 socket
    void stopGroupSocket();


    /**
     * 启动房间声网
     *
     * @param acrcid 房间Id
     * @param token  声网 token
     */
    void startGroupAgora(String acrcid, String token, int initUserId, GroupAgoraHandler agoraHandler);

    /**
     * Unlike startGroupSocket, this takes no room values, and it is declared as a pair with
     * stopGlobalSocket.
     */
    void startGlobalSocket();

    void stopGlobalSocket();

    /**
     * Neither this method nor its removal counterpart takes a listener, so the implementation
     * holds whatever it registers.
     */
    void addUnityDataRoomMainHelperListener();

    void removeUnityDataRoomMainHelperListener();

    // 设置静音与取消静音
    void muteRoom(boolean mute);

    /**
     * Takes only a Context, separately from startGroupAgora and meetingJoin, which receive channel
     * ids and tokens.
     */
    void initAgro(Context context);

    /**
     * 加入会议 声网
     *
     * @param channelId 频道id
     * @param token     token
     */
    void meetingJoin(String channelId, String token);

    /**
     * 离开会议
     */
    void meetingLeave();

    /**
     * 停止或恢复接收远端音频流
     *
     * @param uid   远端uid
     * @param mute  true 停止接收，false 恢复接收
     */
    void muteRemoteAudioStream(int uid, boolean mute);

    /**
     * Keyed by a room id string, while startGroupAgora receives the room id together with its
     * GroupAgoraHandler.
     */
    void unSetGroupAgoraHandler(String roomId);

    /**
     * 房间音量处理
     */
    void roomVolumeProcessing(int volume);

    Fragment getDDJCCHelperIntroFragment();

    void openJccHelperApplyForPop(Context context);

    /**
     * showJccHelperFloat and closeJccHelperFloat take no arguments, unlike
     * openJccHelperApplyForPop above, which needs a Context.
     */
    void showJccHelperFloat();

    void closeJccHelperFloat();

    void openAgoraLog();

    // 向 Unity 发送消息
    void main2Unity(String data);

    /**
     * These are overloads of the message path to Unity: one sends data alone, the other adds a
     * method name, and main2Unity above is a separate entry point.
     */
    void main2UnityActivity(String data);

    void main2UnityActivity(String method, String data);

    /**
     * 加载游戏资源
     *
     * @param context 上下文
     * @param gameId  游戏id
     */
    void loadGameAssest(Context context, int gameId, boolean isCriticalID);

    /**
     * 初始化游戏资源信息
     */
    void initGameAsssetInfo();

    /**
     * 退出房间声网
     */
    void loginOutGroupAgora();

    /**
     * 打开网页
     */
    void startWebActivity(String url, boolean isRefreshAble);

    /**
     * Each startWebActivity overload adds options to the URL and refresh form: a title, or
     * shareAble, isShowBack and isShowBool in turn.
     */
    void startWebActivity(String url, boolean isRefreshAble, String title);

    void startWebActivity(String url, boolean isRefreshAble, boolean shareAble);

    void startWebActivity(String url, boolean isRefreshAble, boolean shareAble, boolean isShowBack);

    void startWebActivity(String url, boolean isRefreshAble, boolean shareAble, boolean isShowBack, boolean isShowBool);

    /**
     * Takes its options as a String-to-String map, whereas startWebActivityMap further down takes
     * values of any type.
     */
    void startWebActivity(Map<String, String> params);

    /**
     * 触发websocket通信
     *
     * @param event 事件名
     * @param data  数据
     */
    void sendSocketEvenMessage(String event, Object data);

    /**
     * 解压游戏资源
     */
    void unZipGameAssest(Context context, int gameId);

    /**
     * 打开联运网页
     */
    void startWebActivityForLY(String url, boolean shareAble, boolean isShowBack, boolean isShowBool);

    /**
     * 打开联运每日任务页面
     */
    void startLYDailyTaskActivity();


    /**
     * Requires an Activity rather than a Context.
     */
    void startGameHotPanelActivity(Activity context, int gameId);

    // 网页回调
    void onWebCallBack(String javaScriptParamBean);

    /**
     * The onWebCallBack overloads pass either one string, or a method name with an int named json
     * and a code string.
     */
    void onWebCallBack(String methodName, int json, String code);


    /**
     * Adds a leading callbackId to the previous form; the overload after it carries a HashMap of
     * values instead of the code string.
     */
    void onWebCallBack(int callbackId, String methodName, int json, String code);

    void onWebCallBack(int callbackId, String methodName, int json, HashMap<String,Object> map);


    /**
     * 加入游戏
     */
    void joinGame(Activity activity, JoinGameBean acJoinGameBean);

    /**
     * 判断是否可进入语聊房
     */
    void canEnterChatRoom(android.app.Activity activity, String roomId, int inRoomType);

    /**
     * 进入语聊房
     */
    void jumpChatRoomActivity(Context context, ExportBaseSureBack goChatRoom, String ctid);

    /**
     * 点击Banner
     */
    void clickItemBaner(Context context, BaseBanner bean);

    /**
     * 点击Banner
     */
    void clickItemBaner(int jump_type, String object, String method);

    /**
     * Receives an org.json JSONObject, the same payload type that startPay takes.
     */
    void clickWxextinfo(Context context, JSONObject object);

    /**
     * 获取游戏房间创建数据
     */
    void getGameRoomCreateData(int roomType, int dataType, int typeFlag);

    /**
     * 获取语聊房表情视图
     */
    View getMessageChatRoomEmojiView(Context context, String from_page, EmojiChatItemClickBack onItemClickListener);

    /**
     * 构建表情贴图视图
     */
    View buildEmojiChartletView(Activity activity, FragmentManager fragmentManager, View numdialog, View anchor, EmojiChartletInterBack iIntroductionBack);

    /**
     * 生成表情Spannable
     */
    SpannableString buildContent(String content, int width);

    /**
     * 释放表情贴图视图
     */
    void releaseEmojiChartletView(View gameView);

    /**
     * 打开支付
     */
    void startPay(Context context, int payType, JSONObject msg, RechargePayResultBack paySuccessBean);

    /**
     * 打开充值弹窗
     */
    void openRechargePop(Context context);

    /**
     * Unlike openRechargePop, this also takes a title and a content string.
     */
    void showRechargeTipsPop(Context context, String title, String content);

    /**
     * Takes a URL plus an H5OtherOperateBean.
     */
    void openCommonH5Pop(Context context, String url, H5OtherOperateBean operateBean);

    void directJoinLyGame(Activity activity, String url);

    /**
     * 以参数 Map 打开网页
     */
    void startWebActivityMap(Map<String, Object> dataMap);

    /**
     * 打开举报页面
     */
    void startReportActivity(long targetId, int targetType, String targetDesc);

    /**
     * 退出语聊房
     */
    void exitChatRoom();

    /**
     * 打开房间礼物弹窗
     */
    void openRoomGiftPop(Activity activity, boolean unitySowing, List<String> bottomConfigItem, String from_page, IGiftPopCallbackAdapter iGiftPopCallback, String roomId, int packetCapacity, FragmentManager fragmentManager, GifNumPopShowDissBack gifNumPopShowDissBack, View hideIconView, boolean isMulti, String createBy, int roomType, boolean usePowerColorGiftName);

    /**
     * Takes a nested list of strings together with the view passed as v.
     */
    void openMyBoxsOpen(Context context, List<List<String>> lists, View v);

    String getCurUnityProcessAppManagerActivityName();

    //获取装饰
    void attachUnityDressUpContainer(FragmentActivity fragmentActivity, ViewGroup rootView);

    /**
     * The four attachUnityDressUpContainer overloads accept either a FragmentActivity or a
     * Fragment as host, with or without a topPaddingHeight.
     */
    void attachUnityDressUpContainer(FragmentActivity fragmentActivity, ViewGroup rootView, int topPaddingHeight);
    void attachUnityDressUpContainer(Fragment fragment, ViewGroup rootView);

    void attachUnityDressUpContainer(Fragment fragment, ViewGroup rootView, int topPaddingHeight);

    // js原生回调接口
    Object getAndroidJs(Context context, boolean isFullScreen, OtherInteractionInter otherInteractionInter, int currentPosition);

    /**
     * ifShowingFloatWindow, closeLiveVideoFloatWindow, showLiveVideoFloatWindow and
     * getLiveVideoFloatInfoIfShowing form the floating video window group; only the show call
     * takes a URL, and only the info query returns a String.
     */
    boolean ifShowingFloatWindow();

    void closeLiveVideoFloatWindow();

    void showLiveVideoFloatWindow(String liveUrl);

    String getLiveVideoFloatInfoIfShowing();

    /**
     * These are the full-screen animation calls: initialisation takes a URL, replay takes a
     * position, and clearFullScreenAnimation takes nothing.
     */
    void initFullScreenAnimation(AppCompatActivity activity, RelativeLayout rootLayout, String url);

    void clickReplayBtn(AppCompatActivity activity, RelativeLayout rootLayout, int position);

    void clearFullScreenAnimation();

    /**
     * 是否已连接房间 socket
     */
    boolean inRoomSokcet();

    /**
     * Takes a raw Class, so any class object can be passed without a generic type check.
     */
    boolean isChatRoomSubClass(Class activityClass);

    /**
     * 开启游戏任务
     */
    void openCocosTask();

    /**
     * cocos游戏
     */
    Fragment obtainCocosGameFragment(String gameName);

    /**
     * 注销房间 EventBus
     */
    void destoryRoomEvenBus();

    // 游戏结果弹窗
    void showGameRewardResultPop(Context context, String gameRewardResult);

    void setAppStatusNormal();

    // 狼人杀金币购买弹窗
    void showWolfCoinBuyPop(Activity context, String wolf_game_id);

    void showTeacherCardInfoPop(Context context, String teacherUserId);

    void jumpToTeamFleetRoom(Context context, String team_id);

    /**
     * The only method with a body; implementations that do not override it report 0.
     */
    default int getCurrentRoomCid() {
        return 0;
    }

    Fragment obtainWolfHomeFragment();

    /**
     * inGaming, inH5Gaming and, further down, inMultiGaming are separate boolean status queries
     * with no arguments.
     */
    boolean inGaming();

    boolean inH5Gaming();

    void showGameCommonConfirmPop(Activity context, String title, String content, String order_id, int common);

    /**
     * Listeners are stored against an int position, and removal needs only that position.
     */
    void addUnityDataMainListener(int position, UnityDataListener listener);

    void removeUnityDataMainListener(int position);

    void startWolfShopsActivity();

    /**
     * Needs both a FragmentManager and the hideIconView, plus the user id, an isTw flag, the room
     * id and a GifNumPopShowDissBack callback.
     */
    void showImUserDetailPop(Activity activity, FragmentManager fragmentManager, View hideIconView, String userId, boolean isTw, String roomId, GifNumPopShowDissBack gifNumPopShowDissBack);

    /**
     * Has the same parameter list as showGameOfflineTableCreate further down.
     */
    void showGameTableCreate(FragmentActivity activity, int gameId, int addLocalParam);

    /**
     * Registers with a FragmentActivity, while destoryRoomEvenBus above takes no arguments.
     */
    void registerRoomEvenBus(FragmentActivity fragmentActivity);

    /**
     * Selects the game by a type and subtype pair and also receives the room id.
     */
    void joinGameByGameType(int gameType, int gameSubType, Activity gameActivity, String roomId);


    void startGameLeyuanRankActivity();

    boolean isInUnityGameHostActivity();

    void startGameLeyuanFollowUpActivity();

    void showWolfAnswerQuestionsPopRebuild(WolfAnswerQuestionsParmBean wolfAnswerQuestionsParmBean);

    /**
     * Takes three callbacks, ManyGiftInterBack, ImRechargeBackInter and OnGiftSendSuccess, besides
     * the channel id and the display user's id and name.
     */
    void showWhiteLiePop(android.app.Activity activity, int curChannelId, int displayUserId, String displayUserName, ManyGiftInterBack manyGiftInterBack, ImRechargeBackInter imRechargeBack, OnGiftSendSuccess onGiftSendSuccess);

    void showWhiteLieAnsPop(android.app.Activity activity,String desc);

    void downloadAllVideoFiles(Context context);
    /**
     * These queries and the flag queries around them take no arguments and return plain booleans.
     */
    boolean isUnityEngineAliveInProcess();
    boolean isAppForeground();
    void showGameOfflineTableCreate(FragmentActivity activity, int gameId, int addLocalParam);
    void reportRabbitAction(String action);
    int wolfLoadingImageId();

    void prepareUnityForAppExit(Activity activity);
    boolean inMultiGaming();

    boolean isUnityGamePlayablePopupEnabled();

    /** 预热进行中状态，防止重复触发 */
    boolean isUnityPreloading();

    /** 预热入口 */
    void preloadUnityEngine(Activity activity,
                            UnityBootCallback bootCallback,
                            UnityPreloadCallback preloadCallback);
    /**
     * Setter and getter for the single-process preheating flag, which is separate from the
     * single-process flag set through setSingleProcessEnabled.
     */
    void setSingleProcessPreheatingEnabled(boolean enabled);
    boolean isSingleProcessPreheatingEnabled();
    //是否启用单进程
    boolean isSingleProcessEnabled();

    /**
     * Counterpart to isSingleProcessEnabled above.
     */
    void setSingleProcessEnabled(boolean enabled);
}
