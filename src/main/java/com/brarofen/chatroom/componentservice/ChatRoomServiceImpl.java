/*
 * Implements the shared ChatRoomService contract by delegating each request to this module's
 * helpers: AudioHelper and AudioHandlerHelper for voice channels; GroupSocketService,
 * RoomSocketService and the EventBus for sockets; JoinInRoomUtils and JoinGameUtils for entering
 * rooms and games; and the pops and the web screen for the UI. Every web-opening overload funnels
 * into openWeb, which drops their flags and titles and opens the page from the top activity. Many
 * methods have empty bodies or return null, false or 0, so callers get no effect from them. The
 * class has no fields, and all lasting state lives in the singletons it calls.
 */
package com.brarofen.chatroom.componentservice;

import com.brarofen.chatroom.core.AppForegroundBackgroundObserver;
import com.brarofen.unity.UnityRoomMainHelper;
import com.brarofen.unity.engine.UnityDressUpContainerFacade;
import com.brarofen.unity.engine.UnityEnginePreloader;
import com.brarofen.unity.engine.UnityGameHostActivity;
import com.brarofen.unity.engine.UnityHostExitSafeguard;
import com.brarofen.unity.engine.UnityProcessMode;
import com.unity3d.player.bridge.UnityBridgeHelper;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.brarofen.android.base.AppManager;
import com.brarofen.android.core.AppContext;
import com.brarofen.android.entity.bus.group.GroupSocketInitBean;
import com.brarofen.android.ui.activity.SimpleWebActivity;
import com.brarofen.android.uitl.GsonUtil;
import com.brarofen.android.uitl.reportlog.ReportEvenUtils;
import com.brarofen.android.widget.NoScrollViewPager;
import com.brarofen.chatroom.bean.ChatEmotionBean;
import com.brarofen.chatroom.bean.CollectEmotionBean;
import com.brarofen.chatroom.bean.GiftSuccessBackBean;
import com.brarofen.chatroom.bean.JoinInRoomBean;
import com.brarofen.chatroom.floatwindow.FloatWindowUtils;
import com.brarofen.chatroom.floatwindow.live.LiveVideoFloatWindow;
import com.brarofen.chatroom.pop.BaseComRechargePop;
import com.brarofen.chatroom.pop.BaseCommonH5Pop;
import com.brarofen.chatroom.pop.BaseRoomRechargeTipsPop;
import com.brarofen.chatroom.pop.message.EmojiChartletView;
import com.brarofen.chatroom.ui.activity.basechat.BaseActivity;
import com.brarofen.chatroom.ui.fragment.DdJccHelperIntroFragment;
import com.brarofen.chatroom.utils.ChatRoomUtils;
import com.brarofen.chatroom.utils.GiftEffectPlayer;
import com.brarofen.chatroom.utils.JoinInRoomUtils;
import com.brarofen.chatroom.utils.agora.AudioHandlerHelper;
import com.brarofen.chatroom.utils.agora.AudioHelper;
import com.brarofen.commonservice.chartroom.ChatRoomService;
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
import com.brarofen.game.utils.JoinGameUtils;
import com.brarofen.im.meeting.helper.MeetingHelperKt;
import com.brarofen.socket.chatroom.GroupSocketService;
import com.brarofen.socket.chatroom.RoomSocketEvent;
import com.brarofen.socket.chatroom.RoomSocketService;
import com.brarofen.socket.global.GlobalEventReceiver;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat-room module's service (router path /common_chat_room/ChatRoomServiceImpl): what the
 * other modules ask of the rooms, their sockets, voice, pops and web pages. The Unity, Cocos and
 * wolf-game parts have no engine here and answer "not running".
 */
public class ChatRoomServiceImpl implements ChatRoomService {

    /**
     * Empty: the class needs no setup before any other method is called.
     */
    @Override
    public void init(Context context) {
    }

    /**
     * Opens a link in SimpleWebActivity. A null or empty URL is dropped without a message. The top
     * activity is preferred as the launch context, and the application context is used when no
     * activity is tracked.
     */
    private void openWeb(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Activity top = AppManager.getAppManager().getTopActivity();
        SimpleWebActivity.startSimpleWebActiivty(top != null ? top : AppContext.mAppContext, url);
    }

    /**
     * acrcid is JSON text of a GroupSocketInitBean, not an id. Empty text, or text that GsonUtil
     * turns into null, starts nothing.
     */
    @Override
    public void startGroupSocket(String acrcid) {
        GroupSocketInitBean init = TextUtils.isEmpty(acrcid) ? null : GsonUtil.fromJson(acrcid, GroupSocketInitBean.class);
        if (init != null) {
            GroupSocketService.getInstance().start(init);
        }
    }

    @Override
    public void stopGroupSocket() {
        GroupSocketService.getInstance().stop();
    }

    /**
     * token and initUserId go unused. The handler is stored under acrcid and 0, the same pair
     * unSetGroupAgoraHandler later removes with roomId and 0, so the two calls must use the same
     * room id.
     */
    @Override
    public void startGroupAgora(String acrcid, String token, int initUserId, GroupAgoraHandler agoraHandler) {
        AudioHelper.getInstance().joinRoom(AppContext.mAppContext, 0, acrcid);
        AudioHandlerHelper.getInstance().setAudioHandler(acrcid, 0, agoraHandler);
    }

    /**
     * The global socket is only the GlobalEventReceiver's EventBus registration, so start and stop
     * must come in pairs.
     */
    @Override
    public void startGlobalSocket() {
        GlobalEventReceiver.registerEventBus();
    }

    @Override
    public void stopGlobalSocket() {
        GlobalEventReceiver.unRegisterEventBus();
    }

    @Override
    public void addUnityDataRoomMainHelperListener() {
        UnityRoomMainHelper.register();
    }

    @Override
    public void removeUnityDataRoomMainHelperListener() {
        UnityRoomMainHelper.unRegister();
    }

    /**
     * Acts on whichever channel AudioHelper reports as joined, so the call needs a channel to be
     * joined first.
     */
    @Override
    public void muteRoom(boolean mute) {
        AudioHelper.getInstance().muteAllRemoteAudioStreams(AudioHelper.getInstance().getJoinedChannel(), mute);
    }

    /**
     * context goes unused; the engine is created with 0 as its argument.
     */
    @Override
    public void initAgro(Context context) {
        AudioHelper.getInstance().initRTCEngine(0);
    }

    /**
     * The channel is recorded in MeetingHelperKt before it is joined, and meetingLeave clears it
     * again. token goes unused.
     */
    @Override
    public void meetingJoin(String channelId, String token) {
        MeetingHelperKt.setMeetingChannel(channelId);
        AudioHelper.getInstance().joinRoom(AppContext.mAppContext, 0, channelId);
    }

    /**
     * Clears the recorded meeting channel, then leaves the channel AudioHelper reports as joined.
     */
    @Override
    public void meetingLeave() {
        MeetingHelperKt.setMeetingChannel(null);
        AudioHelper.getInstance().disableAndLeaveRoom(AudioHelper.getInstance().getJoinedChannel());
    }

    /**
     * The helper's flag has the opposite sense, so mute is inverted. For example,
     * muteRemoteAudioStream(42, true) calls muteAudioFromRoom(channel, 0, 42, false).
     */
    @Override
    public void muteRemoteAudioStream(int uid, boolean mute) {
        AudioHelper.getInstance().muteAudioFromRoom(AudioHelper.getInstance().getJoinedChannel(), 0, uid, !mute);
    }

    @Override
    public void unSetGroupAgoraHandler(String roomId) {
        AudioHandlerHelper.getInstance().unSetIRtcEngineEventHandler(roomId, 0);
    }

    @Override
    public void roomVolumeProcessing(int volume) {
        AudioHelper.getInstance().roomVolumeProcessing(volume);
    }

    @Override
    public Fragment getDDJCCHelperIntroFragment() {
        return new DdJccHelperIntroFragment();
    }

    @Override
    public void openJccHelperApplyForPop(Context context) {
    }

    @Override
    public void showJccHelperFloat() {
    }

    @Override
    public void closeJccHelperFloat() {
    }

    @Override
    public void openAgoraLog() {
    }

    /**
     * Passes the text unchanged to the Unity bridge; the two main2UnityActivity variants below do
     * nothing.
     */
    @Override
    public void main2Unity(String data) {
        UnityBridgeHelper.main2Unity(data);
    }

    @Override
    public void main2UnityActivity(String data) {
    }

    @Override
    public void main2UnityActivity(String method, String data) {
    }

    @Override
    public void loadGameAssest(Context context, int gameId, boolean isCriticalID) {
    }

    @Override
    public void initGameAsssetInfo() {
    }

    /**
     * Leaves the joined channel but keeps the handler registered; unSetGroupAgoraHandler removes
     * that separately.
     */
    @Override
    public void loginOutGroupAgora() {
        AudioHelper.getInstance().disableAndLeaveRoom(AudioHelper.getInstance().getJoinedChannel());
    }

    /**
     * Each startWebActivity overload ignores its flags and title and passes only the URL to
     * openWeb.
     */
    @Override
    public void startWebActivity(String url, boolean isRefreshAble) {
        openWeb(url);
    }

    @Override
    public void startWebActivity(String url, boolean isRefreshAble, String title) {
        openWeb(url);
    }

    @Override
    public void startWebActivity(String url, boolean isRefreshAble, boolean shareAble) {
        openWeb(url);
    }

    @Override
    public void startWebActivity(String url, boolean isRefreshAble, boolean shareAble, boolean isShowBack) {
        openWeb(url);
    }

    @Override
    public void startWebActivity(String url, boolean isRefreshAble, boolean shareAble, boolean isShowBack, boolean isShowBool) {
        openWeb(url);
    }

    /**
     * Reads only the "url" key, so a null map or a missing key opens nothing.
     */
    @Override
    public void startWebActivity(Map<String, String> params) {
        openWeb(params == null ? null : params.get("url"));
    }

    /**
     * Posts the event on the default EventBus; it reaches the socket only through a subscriber
     * that handles RoomSocketEvent.
     */
    @Override
    public void sendSocketEvenMessage(String event, Object data) {
        EventBus.getDefault().post(RoomSocketEvent.createMessage(event, data));
    }

    @Override
    public void unZipGameAssest(Context context, int gameId) {
    }

    @Override
    public void startWebActivityForLY(String url, boolean shareAble, boolean isShowBack, boolean isShowBool) {
        openWeb(url);
    }

    @Override
    public void startLYDailyTaskActivity() {
    }

    @Override
    public void startGameHotPanelActivity(Activity context, int gameId) {
    }

    @Override
    public void onWebCallBack(String javaScriptParamBean) {
    }

    @Override
    public void onWebCallBack(String methodName, int json, String code) {
    }

    @Override
    public void onWebCallBack(int callbackId, String methodName, int json, String code) {
    }

    @Override
    public void onWebCallBack(int callbackId, String methodName, int json, HashMap<String,Object> map) {
    }

    @Override
    public void joinGame(Activity activity, JoinGameBean acJoinGameBean) {
        JoinGameUtils.joinGame(activity, acJoinGameBean);
    }

    @Override
    public void canEnterChatRoom(android.app.Activity activity, String roomId, int inRoomType) {
        // No callback is passed; inRoomType comes first in the bean and roomId second.
        JoinInRoomUtils.clickJoinRoom(activity, null, new JoinInRoomBean(inRoomType, roomId, 0, true));
    }

    /**
     * ctid is JSON of a JoinInRoomBean. Unlike startGroupSocket, a null bean is still passed to
     * clickJoinRoom rather than stopping here.
     */
    @Override
    public void jumpChatRoomActivity(Context context, ExportBaseSureBack goChatRoom, String ctid) {
        JoinInRoomBean bean = TextUtils.isEmpty(ctid) ? null : GsonUtil.fromJson(ctid, JoinInRoomBean.class);
        JoinInRoomUtils.clickJoinRoom(context, goChatRoom, bean);
    }

    /**
     * A null banner is ignored; both overloads go through openBanner.
     */
    @Override
    public void clickItemBaner(Context context, BaseBanner bean) {
        if (bean != null) {
            openBanner(context, bean.getJump_type(), bean.getObject(), bean.getMethod());
        }
    }

    /**
     * The top activity may be null, in which case openBanner falls back to the application
     * context.
     */
    @Override
    public void clickItemBaner(int jump_type, String object, String method) {
        openBanner(AppManager.getAppManager().getTopActivity(), jump_type, object, method);
    }

    /**
     * Opens a tap as the system messages' jump scheme does: a link with customerservice=1 opens
     * customer service whatever the type; 0 opens the link as a web page, 1 as an H5 pop; 2 opens
     * the in-app page the extra data names, a screen (activity_name, as a push names one) or the
     * game of a jump_page 300-399 (game_id).
     */
    private void openBanner(Context context, int jumpType, String link, String ext) {
        // The fallback context decides two things below: whether NEW_TASK is added, and whether a
        // game can start at all.
        Context from = context != null ? context : AppContext.mAppContext;
        // This is checked before the type, so the customer-service link wins for every jumpType.
        // For example, type 0 with a link containing customerservice=1 opens customer service, not
        // a web page.
        if (link != null && link.contains("customerservice=1")) {
            ARouterUtil.navigationImService().launchQiYuKfPage(from, "我的客服");
        } else if (jumpType == 0) {
            // An empty link ends here without effect, because openWeb drops it.
            openWeb(link);
        } else if (jumpType == 1 && !TextUtils.isEmpty(link)) {
            openCommonH5Pop(from, link, null);
        } else if (jumpType == 2 && !TextUtils.isEmpty(ext)) {
            // An ext that is not a JSON object ends the tap without error.
            JSONObject extObj;
            try {
                extObj = new JSONObject(ext);
            } catch (org.json.JSONException e) {
                return;
            }
            // optString gives "" and optInt gives 0 for a missing key. So a missing activity_name
            // falls through to the game check, and a missing game_id fails gameId > 0.
            String activityName = extObj.optString("activity_name");
            int jumpPage = extObj.optInt("jump_page");
            int gameId = extObj.optInt("game_id");
            if (!TextUtils.isEmpty(activityName)) {
                // activity_name must be a full class name, and the intent addresses that class
                // inside this app's package.
                Intent intent = new Intent().setClassName(from.getPackageName(), activityName);
                // Starting an activity from a context that is not an activity, such as the
                // application fallback, needs NEW_TASK, or startActivity throws.
                if (!(from instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                from.startActivity(intent);
            } else if (jumpPage >= 300 && jumpPage <= 399 && gameId > 0 && from instanceof Activity) {
                joinGame((Activity) from, JoinGameBean.configGameEntryParams(0, gameId).isU3d(1));
            }
        }
    }

    @Override
    public void clickWxextinfo(Context context, JSONObject object) {
        // A missing or empty channel ends here; a missing typeid becomes 0 through optInt.
        if (object == null || TextUtils.isEmpty(object.optString("channel"))) {
            return;
        }
        JoinInRoomUtils.clickJoinRoom(context, null, new JoinInRoomBean(object.optInt("typeid"), object.optString("channel"), 0, true));
    }

    @Override
    public void getGameRoomCreateData(int roomType, int dataType, int typeFlag) {
    }

    @Override
    public View getMessageChatRoomEmojiView(Context context, String from_page, EmojiChatItemClickBack onItemClickListener) {
        return null;
    }

    /**
     * numdialog must be a NoScrollViewPager and anchor a MagicIndicator, or the casts throw
     * ClassCastException. The chosen emoji come back to iIntroductionBack as JSON text through
     * GsonUtil, so the caller receives no chat-room bean types.
     */
    @Override
    public View buildEmojiChartletView(Activity activity, FragmentManager fragmentManager, View numdialog, View anchor, EmojiChartletInterBack iIntroductionBack) {
        EmojiChartletView view = new EmojiChartletView(activity);
        view.setParamsInitView(fragmentManager, (NoScrollViewPager) numdialog, (MagicIndicator) anchor, new EmojiChartletView.OnEmojiChartletCallBackListener() {
            @Override
            public void onsendEmoji(ChatEmotionBean.DataBean emojiBean) {
                iIntroductionBack.onsendEmoji(GsonUtil.toJson(emojiBean));
            }

            @Override
            public void onSendCollectEmotion(CollectEmotionBean.DataBean emojiBean) {
                iIntroductionBack.onSendCollectEmotion(GsonUtil.toJson(emojiBean));
            }
        });
        return view;
    }

    @Override
    public SpannableString buildContent(String content, int width) {
        return null;
    }

    /**
     * Only views built by buildEmojiChartletView are released; any other view is ignored.
     */
    @Override
    public void releaseEmojiChartletView(View gameView) {
        if (gameView instanceof EmojiChartletView) {
            ((EmojiChartletView) gameView).releaseResources();
        }
    }

    @Override
    public void startPay(Context context, int payType, JSONObject msg, RechargePayResultBack paySuccessBean) {
    }

    @Override
    public void openRechargePop(Context context) {
        new BaseComRechargePop(context, null, -1).showPopupWindow();
    }

    @Override
    public void showRechargeTipsPop(Context context, String title, String content) {
        // The content is set before the pop is shown.
        BaseRoomRechargeTipsPop pop = new BaseRoomRechargeTipsPop(context);
        pop.updateContent(title, content);
        pop.showPopupWindow();
    }

    @Override
    public void openCommonH5Pop(Context context, String url, H5OtherOperateBean operateBean) {
        // openBanner calls this with a null operateBean, which is passed on unchanged.
        new BaseCommonH5Pop(context, url, operateBean).showPopupWindow();
    }

    @Override
    public void directJoinLyGame(Activity activity, String url) {
    }

    @Override
    public void startWebActivityMap(Map<String, Object> dataMap) {
        // The url value may be any object, and String.valueOf turns it into text. For example, a
        // number 5 becomes "5", which openWeb then opens as given.
        openWeb(dataMap == null || dataMap.get("url") == null ? null : String.valueOf(dataMap.get("url")));
    }

    @Override
    public void startReportActivity(long targetId, int targetType, String targetDesc) {
    }

    @Override
    public void exitChatRoom() {
        // Only leaves the floating window through FloatWindowUtils.
        FloatWindowUtils.getInstance().leaveFloat();
    }

    @Override
    public void openRoomGiftPop(Activity activity, boolean unitySowing, List<String> bottomConfigItem, String from_page, IGiftPopCallbackAdapter iGiftPopCallback, String roomId, int packetCapacity, FragmentManager fragmentManager, GifNumPopShowDissBack gifNumPopShowDissBack, View hideIconView, boolean isMulti, String createBy, int roomType, boolean usePowerColorGiftName) {
    }

    @Override
    public void openMyBoxsOpen(Context context, List<List<String>> lists, View v) {
    }

    @Override
    public String getCurUnityProcessAppManagerActivityName() {
        return null;
    }

    @Override
    public void attachUnityDressUpContainer(FragmentActivity fragmentActivity, ViewGroup rootView) {
        UnityDressUpContainerFacade.attach(fragmentActivity, rootView);
    }

    @Override
    public void attachUnityDressUpContainer(FragmentActivity fragmentActivity, ViewGroup rootView, int topPaddingHeight) {
        // Only the top padding is replaced, and left, right and bottom are kept. rootView must not
        // be null.
        rootView.setPadding(rootView.getPaddingLeft(), topPaddingHeight, rootView.getPaddingRight(), rootView.getPaddingBottom());
        UnityDressUpContainerFacade.attach(fragmentActivity, rootView);
    }

    @Override
    public void attachUnityDressUpContainer(Fragment fragment, ViewGroup rootView) {
        UnityDressUpContainerFacade.attach(fragment, rootView);
    }

    @Override
    public void attachUnityDressUpContainer(Fragment fragment, ViewGroup rootView, int topPaddingHeight) {
        // The same padding step as the activity variant, applied before the fragment attach.
        rootView.setPadding(rootView.getPaddingLeft(), topPaddingHeight, rootView.getPaddingRight(), rootView.getPaddingBottom());
        UnityDressUpContainerFacade.attach(fragment, rootView);
    }

    @Override
    public Object getAndroidJs(Context context, boolean isFullScreen, OtherInteractionInter otherInteractionInter, int currentPosition) {
        return null;
    }

    @Override
    public boolean ifShowingFloatWindow() {
        return FloatWindowUtils.getInstance().ifShowing();
    }

    @Override
    public void closeLiveVideoFloatWindow() {
        LiveVideoFloatWindow.dismiss();
    }

    @Override
    public void showLiveVideoFloatWindow(String liveUrl) {
        LiveVideoFloatWindow.show(liveUrl);
    }

    @Override
    public String getLiveVideoFloatInfoIfShowing() {
        return LiveVideoFloatWindow.getFloatInfoForCallback();
    }

    @Override
    public void initFullScreenAnimation(AppCompatActivity activity, RelativeLayout rootLayout, String url) {
        // url holds JSON of a GiftSuccessBackBean, not a link; text that GsonUtil turns into null
        // plays nothing.
        GiftSuccessBackBean gift = GsonUtil.fromJson(url, GiftSuccessBackBean.class);
        if (gift != null) {
            GiftEffectPlayer.play(activity, rootLayout, gift, null, null);
        }
    }

    @Override
    public void clickReplayBtn(AppCompatActivity activity, RelativeLayout rootLayout, int position) {
    }

    @Override
    public void clearFullScreenAnimation() {
    }

    @Override
    public boolean inRoomSokcet() {
        return RoomSocketService.getInstance().inRoomSokcet();
    }

    @Override
    public boolean isChatRoomSubClass(Class activityClass) {
        // True for BaseActivity and any subclass of it; false for null or for any other class.
        return activityClass != null && BaseActivity.class.isAssignableFrom(activityClass);
    }

    @Override
    public void openCocosTask() {
    }

    @Override
    public Fragment obtainCocosGameFragment(String gameName) {
        return null;
    }

    @Override
    public void destoryRoomEvenBus() {
    }

    @Override
    public void showGameRewardResultPop(Context context, String gameRewardResult) {
    }

    @Override
    public void setAppStatusNormal() {
        ChatRoomUtils.setAppStatusNormal();
    }

    @Override
    public void showWolfCoinBuyPop(Activity context, String wolf_game_id) {
    }

    @Override
    public void showTeacherCardInfoPop(Context context, String teacherUserId) {
    }

    @Override
    public void jumpToTeamFleetRoom(Context context, String team_id) {
    }

    @Override
    public Fragment obtainWolfHomeFragment() {
        return null;
    }

    @Override
    public boolean inGaming() {
        return false;
    }

    @Override
    public boolean inH5Gaming() {
        return false;
    }

    @Override
    public void showGameCommonConfirmPop(Activity context, String title, String content, String order_id, int common) {
    }

    @Override
    public void addUnityDataMainListener(int position, UnityDataListener listener) {
    }

    @Override
    public void removeUnityDataMainListener(int position) {
    }

    @Override
    public void startWolfShopsActivity() {
    }

    @Override
    public void showImUserDetailPop(Activity activity, FragmentManager fragmentManager, View hideIconView, String userId, boolean isTw, String roomId, GifNumPopShowDissBack gifNumPopShowDissBack) {
    }

    @Override
    public void showGameTableCreate(FragmentActivity activity, int gameId, int addLocalParam) {
    }

    @Override
    public void registerRoomEvenBus(FragmentActivity fragmentActivity) {
    }

    @Override
    public void joinGameByGameType(int gameType, int gameSubType, Activity gameActivity, String roomId) {
        // The room id travels as text in cidStr; the game and mode come from gameType and
        // gameSubType.
        JoinGameBean joinGameBean = JoinGameBean.configGameEntryParams(0, 0, gameType, gameSubType).isCheckRunGame(true);
        joinGameBean.cidStr = roomId;
        JoinGameUtils.joinGame(gameActivity, joinGameBean);
    }

    @Override
    public void startGameLeyuanRankActivity() {
    }

    @Override
    public boolean isInUnityGameHostActivity() {
        // Only the top activity is checked, so a UnityGameHostActivity lying under another screen
        // counts as false.
        return AppManager.getAppManager().getTopActivity() instanceof UnityGameHostActivity;
    }

    @Override
    public void startGameLeyuanFollowUpActivity() {
    }

    @Override
    public void showWolfAnswerQuestionsPopRebuild(WolfAnswerQuestionsParmBean wolfAnswerQuestionsParmBean) {
        Activity activity = wolfAnswerQuestionsParmBean.activity;
        // A null or finishing activity, or an empty h5Url, shows nothing; the parameter bean
        // itself must not be null.
        if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(wolfAnswerQuestionsParmBean.h5Url)) {
            new BaseCommonH5Pop(activity, wolfAnswerQuestionsParmBean.h5Url, new H5OtherOperateBean()).showPopupWindow();
        }
    }

    @Override
    public void showWhiteLiePop(android.app.Activity activity, int curChannelId, int displayUserId, String displayUserName, ManyGiftInterBack manyGiftInterBack, ImRechargeBackInter imRechargeBack, OnGiftSendSuccess onGiftSendSuccess) {
    }

    @Override
    public void showWhiteLieAnsPop(android.app.Activity activity,String desc) {
    }

    @Override
    public void downloadAllVideoFiles(Context context) {
    }

    @Override
    public boolean isUnityEngineAliveInProcess() {
        return false;
    }

    @Override
    public boolean isAppForeground() {
        return AppForegroundBackgroundObserver.INSTANCE.isAppForeground();
    }

    @Override
    public void showGameOfflineTableCreate(FragmentActivity activity, int gameId, int addLocalParam) {
    }

    @Override
    public void reportRabbitAction(String action) {
        // Sends a single "rabbit_action" event with the action under the key "action"; a null
        // action is put into the map as is.
        HashMap<String, String> params = new HashMap<>();
        params.put("action", action);
        ReportEvenUtils.reportEven("rabbit_action", params);
    }

    @Override
    public int wolfLoadingImageId() {
        return 0;
    }

    @Override
    public void prepareUnityForAppExit(Activity activity) {
        UnityHostExitSafeguard.INSTANCE.prepareAppExit(activity);
    }

    @Override
    public boolean inMultiGaming() {
        return false;
    }

    @Override
    public boolean isUnityGamePlayablePopupEnabled() {
        return false;
    }

    @Override
    public boolean isUnityPreloading() {
        return UnityEnginePreloader.isPreloading();
    }

    @Override
    public void preloadUnityEngine(Activity activity,
                            UnityBootCallback bootCallback,
                            UnityPreloadCallback preloadCallback) {
        // Each callback is adapted through a method reference only when it is non-null, so the
        // preloader gets null rather than a wrapper when the caller passes none.
        UnityEnginePreloader.preload(activity,
                bootCallback == null ? null : bootCallback::onBootFinished,
                preloadCallback == null ? null : preloadCallback::onPreloadFinished);
    }

    @Override
    public void setSingleProcessPreheatingEnabled(boolean enabled) {
        // The preheating flag lives in UnityProcessMode and is separate from
        // isSingleProcessEnabled, which always answers false and whose setter ignores its value.
        UnityProcessMode.setSingleProcessPreheatingEnabled(enabled);
    }

    @Override
    public boolean isSingleProcessPreheatingEnabled() {
        return UnityProcessMode.isSingleProcessPreheatingEnabled();
    }

    @Override
    public boolean isSingleProcessEnabled() {
        return false;
    }

    @Override
    public void setSingleProcessEnabled(boolean enabled) {
    }
}
