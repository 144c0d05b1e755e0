/*
 * Provides the base activity for chat room screens. On creation it keeps the screen on, clears the
 * shared message list, registers with the activity manager when no chat room activity is live,
 * inflates the subclass layout and styles the status bar. Most of the code manages floating views
 * inside the R.id.rl_room_all RelativeLayout: each is held through a field, built by an init or
 * show method, refreshed by update methods and torn down by a remove method. The peak match and
 * room combat power views wait until that container is laid out, parking their arguments in
 * pending fields and retrying through decor-view posts. onResume and onPause forward lifecycle
 * calls to the two game video views, and a finishing pause removes every floating view.
 */
package com.brarofen.chatroom.ui.activity.basechat;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.imuxuan.floatingview.FloatingMagnetView;
import com.imuxuan.floatingview.FloatingView;
import com.imuxuan.floatingview.MagnetViewListener;
import com.imuxuan.floatingview.OnTouchUpDownListener;
import com.jaeger.library.StatusBarUtil;
import com.brarofen.android.base.AppManager;
import com.brarofen.android.uitl.BaseToastUtils;
import com.brarofen.android.uitl.GsonUtil;
import com.brarofen.android.uitl.PlatformUtil;
import com.brarofen.android.uitl.SystemUtil;
import com.brarofen.android.uitl.bitmap.GlideTools;
import com.brarofen.android.uitl.glide.GlideApp;
import com.brarofen.publish.utils.mmkv.MmkvDataUtils;
import com.brarofen.android.uitl.reportlog.ReportEvenUtils;
import com.brarofen.chatroom.R;
import com.brarofen.chatroom.bean.CombineRoomActInfoBean;
import com.brarofen.chatroom.bean.GameFloatViewBean;
import com.brarofen.chatroom.bean.HasGoTeamBean;
import com.brarofen.chatroom.bean.KingGamePeakMatchData;
import com.brarofen.chatroom.bean.KingGameVideoListData;
import com.brarofen.chatroom.bean.KingTeamFloatRewardData;
import com.brarofen.chatroom.bean.MainTaskInfo;
import com.brarofen.chatroom.bean.message.ChatMessageBean;
import com.brarofen.chatroom.bean.room.RoomExtraBean;
import com.brarofen.chatroom.bean.socket.TextMsgBean;
import com.brarofen.chatroom.mmkv.key.MmkvRoomConfigKey;
import com.brarofen.chatroom.pop.BaseTxcNewUserTeamTipPop;
import com.brarofen.chatroom.ui.activity.CommonChatRoomActivity;
import com.brarofen.chatroom.utils.ChatRoomUtils;
import com.brarofen.chatroom.utils.message.MessageListUtils;
import com.brarofen.chatroom.views.ClickBannerCallBack;
import com.brarofen.chatroom.views.floating.ActivitysBannerFloatingView;
import com.brarofen.chatroom.views.floating.GameChatRootFloatingView;
import com.brarofen.chatroom.views.floating.KingGameFloatingView;
import com.brarofen.chatroom.views.floating.KingGamePeakMatchFloatingView;
import com.brarofen.chatroom.views.floating.KingGamePlayerFloatingView;
import com.brarofen.chatroom.views.floating.KingGameVideoBigFloatingView;
import com.brarofen.chatroom.views.floating.KingTeamRewardFloatingView;
import com.brarofen.chatroom.views.floating.MainTaskFloatingView;
import com.brarofen.chatroom.views.floating.RoomCombatPowerFloatingView;
import com.brarofen.chatroom.views.floating.ScreenShareBigFloatingView;
import com.brarofen.chatroom.views.floating.ScreenShareFloatingView;
import com.brarofen.chatroom.views.floating.ScreenShareFullLiveFloatingView;
import com.brarofen.chatroom.views.floating.ScreenShareSmallFloatingView;
import com.brarofen.chatroom.views.floating.TwFloatingMagnetView;
import com.brarofen.chatroom.views.floating.WishListFloatingView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * Activity 的基类
 **/
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Limit on retries per deferred view. Each retry is one decor-view post, so after 30 unready
     * main-thread turns the pending request is dropped and its counter reset.
     */
    private static final int FLOAT_ATTACH_RETRY_MAX = 30;
    /**
     * Values returned by setBarType() and compared in setStatusBar(). They are instance fields
     * rather than constants, and any other value matches no branch.
     */
    public int TYPE_BAR_BLACK = 0;//黑字
    public int TYPE_BAR_WHITE = 1;//白字
    public int TYPE_BAR_BLACK_NOALL = 2;//不透明 黑字
    public int TYPE_BAR_TRANSLATION = 3;//隐藏状态栏

    /**
     * The only floating view held by a strong reference. It is attached through the FloatingView
     * singleton rather than the room container, and a non-null value is what marks it as shown for
     * addGameFloatView and setGameFloatingViewRange.
     */
    private GameChatRootFloatingView gameChatRootFloatingView;
    /**
     * Weak references let the container alone keep these views alive. Every accessor checks both
     * the reference and get() for null, and a cleared reference is treated the same as no view.
     */
    private WeakReference<MainTaskFloatingView> mainTaskFloatingView;
    private WeakReference<ActivitysBannerFloatingView> activitysBannerFloatingView;
    private WeakReference<WishListFloatingView> wishListFloatingView;
    private WeakReference<ScreenShareFloatingView> screenShareFloatingView;
    private WeakReference<KingTeamRewardFloatingView> kingTeamRewardFloatingView;
    private WeakReference<KingGameFloatingView> kingGameFloatingView;
    private WeakReference<KingGamePeakMatchFloatingView> kingGamePeakMatchFloatingView;
    private WeakReference<KingGamePlayerFloatingView> kingGamePlayerFloatingView;
    private WeakReference<RoomCombatPowerFloatingView> roomCombatPowerFloatingView;
    /**
     * Last position pushed by updateScreenSharePosition, with -1 meaning none. A newly built
     * screen share view receives it in initScreenShareFloatView, and it is reset to -1 whenever
     * that view is removed.
     */
    private int screenSharePosition = -1;
    /**
     * Holds its own copy of the seat uids. Both the setter and the getter copy the list, so
     * callers never share this instance.
     */
    private List<Integer> screenShareSeatUids = new ArrayList<>();
    /**
     * Arguments of a peak match show that arrived before the container was laid out; -1 and null
     * mean nothing is pending. The retry runnable reads them, clears them, then replays
     * showKingGamePeakMatchFloatView.
     */
    private int pendingKingGamePeakMatchCid = -1;
    private String pendingKingGamePeakMatchCidName;
    private KingGamePeakMatchData pendingKingGamePeakMatchData;
    /**
     * Kept apart from the pending fields because clearPendingKingGamePeakMatch does not reset it,
     * so a replayed show call can pass it back in. Only removeKingGamePeakMatchFloatView clears
     * it.
     */
    private Runnable kingGamePeakMatchRefreshAction;
    /**
     * Ensures at most one peak match retry runnable is queued at a time. The runnable resets it
     * before doing anything else.
     */
    private boolean kingGamePeakMatchAttachRetryPosted = false;
    private int kingGamePeakMatchAttachRetryCount = 0;
    /**
     * Same pending-and-retry scheme as the peak match fields, for the room combat power view. An
     * empty pendingRoomCombatUrl makes a queued retry do nothing.
     */
    private int pendingRoomCombatCid = -1;
    private String pendingRoomCombatUrl;
    private boolean roomCombatAttachRetryPosted = false;
    private int roomCombatAttachRetryCount = 0;

    /**
     * Public so subclasses can tell a fresh start from a recreation that restored state written by
     * onSaveInstanceState.
     */
    public boolean initByPageResume = false; // 页面重建标志


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onSaveInstanceState always writes 1 under this key, so any recreation from a saved
        // bundle sets the flag. getInt returns 0 when the key is missing, which leaves it false.
        if (savedInstanceState != null && savedInstanceState.getInt("screenOrientationChange") == 1) {
            initByPageResume = true; // 标记重建
        }
        // 常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The message list lives in a singleton, so it is emptied here to stop a new screen
        // showing messages left by an earlier one.
        MessageListUtils.getInstance().clearMessageList();
        //房间页未存活时才加入Activity管理
        if (!AppManager.getAppManager().activityClassIsLive(CommonChatRoomActivity.class)) {
            AppManager.getAppManager().addActivity(this);
        }
        // Must run before initView and before any findViewById(R.id.rl_room_all) lookup, since the
        // status bar styling and every floating view container rely on the inflated layout.
        setContentView(getContentViewId());
        initView();
        // The extra is optional. A missing extra skips app status setup, and so does a typeId
        // below 0.
        RoomExtraBean roomExtra = (RoomExtraBean) getIntent().getSerializableExtra("RoomExtraBean");
        if (roomExtra != null) {
            String mChannelName = roomExtra.getChannelName();
            int mTypeId = roomExtra.getTypeId();
            if (mTypeId > -1) {//没有typeid无法加入房间用不到appstatus
                ChatRoomUtils.getAppStatusInitArgo(BaseActivity.this, mTypeId, mChannelName);
            }
        }
        //内存紧张时暂停Glide请求
        try {
            // Failures are swallowed so that a Glide setup problem cannot stop the activity from
            // being created.
            GlideApp.with(this).setPauseAllRequestsOnTrimMemoryModerate(true);
        } catch (Exception e) {

        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written on every save so the next onCreate that receives this bundle marks itself as a
        // recreation.
        outState.putInt("screenOrientationChange", 1); // 保存重建标志
    }

    protected abstract int getContentViewId();


    /**
     * Subclasses override this to choose one of the TYPE_BAR_* values; the default gives a
     * transparent bar with dark text.
     */
    protected int setBarType() {
        return TYPE_BAR_BLACK;
    }

    public void initView() {
        setStatusBar();
    }

    /**
     * setBarType() is called again for each branch test. A value matching none of the four types
     * leaves the status bar as the theme set it.
     */
    public void setStatusBar() {
        if (setBarType() == TYPE_BAR_BLACK) {
            StatusBarUtil.setTransparentForImageViewInFragment(this, null);
            StatusBarUtil.setLightMode(this);
        } else if (setBarType() == TYPE_BAR_WHITE) {
            StatusBarUtil.setTransparentForImageViewInFragment(this, null);
            StatusBarUtil.setDarkMode(this);
        } else if (setBarType() == TYPE_BAR_BLACK_NOALL) {
            StatusBarUtil.setLightMode(this);
            // setSystemUiVisibility replaces the whole flag set, so this leaves only the light
            // status bar flag and drops any other system UI flags set earlier.
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtil.setColor(this, this.getResources().getColor(R.color.room_ffffff), 0);
        } else if (setBarType() == TYPE_BAR_TRANSLATION) {
            // Hides the status bar. The navigation bar is made transparent only when
            // SystemUtil.hasNav reports false.
            SystemUtil.hideStatusBar(this);
            if (!SystemUtil.hasNav(this)) {
                SystemUtil.transNavigationBar(this);
            }
        }
    }

    public void toast(final int res) {
        // runOnUiThread lets worker threads call toast. On the UI thread the toast is shown at
        // once; from another thread it is queued.
        runOnUiThread(() -> BaseToastUtils.getInstance().showToast(res));
    }

    public void toast(final String msg) {
        runOnUiThread(() -> BaseToastUtils.getInstance().showToast(msg));
    }

    /**
     * commit() is asynchronous, so the fragment is not findable by tag until the transaction runs.
     * Committing after state is saved throws IllegalStateException.
     */
    protected void addFragment(int resId, Fragment fragment, String tag) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(resId, fragment, tag);
        transaction.commit();
    }

    @Override

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Every view passed must be non-null; an empty call does nothing. invisible and gone follow
     * the same rule.
     */
    public void visible(View... views) {

        for (int i = 0; i < views.length; i++) {

            views[i].setVisibility(View.VISIBLE);

        }

    }

    public void invisible(View... views) {

        for (int i = 0; i < views.length; i++) {

            views[i].setVisibility(View.INVISIBLE);

        }

    }

    public void gone(View... views) {

        for (int i = 0; i < views.length; i++) {

            views[i].setVisibility(View.GONE);

        }

    }

    /**
     * Empty hook that subclasses can override to refresh the game float view.
     */
    public void updateGameFloatViewData(GameFloatViewBean gameFloatViewBean) {

    }

    public void addGameFloatView(HasGoTeamBean hasGoTeamBean, GameChatRootFloatingView.OnClickFloatView onClickFloatView) {
        // Repeated calls are no-ops while a view is held, and a finishing activity never gets one.
        if (gameChatRootFloatingView == null && !isFinishing()) {
            gameChatRootFloatingView = new GameChatRootFloatingView(this, hasGoTeamBean, onClickFloatView);
            // The view is attached through the FloatingView singleton. A click forwards to
            // joinTeamRoom when a callback was given, touch down opens the view, touch up closes
            // it, and isOnlyBackLeft(true) limits where it snaps back.
            FloatingView.get().customView(gameChatRootFloatingView)
                    .listener(new MagnetViewListener() {
                        @Override
                        public void onRemove(FloatingMagnetView magnetView) {
                            Timber.e("onRemove");
                        }

                        @Override
                        public void onClick(FloatingMagnetView magnetView) {
                            Timber.e("onClick");
                            if (onClickFloatView != null) {
                                onClickFloatView.joinTeamRoom();
                            }
                        }
                    }).setOnTouchViewListener(new OnTouchUpDownListener() {
                @Override
                public void onUp() {
                    if (gameChatRootFloatingView != null) {
                        gameChatRootFloatingView.close();
                    }
                }

                @Override
                public void onDown() {
                    if (gameChatRootFloatingView != null) {
                        gameChatRootFloatingView.open();
                    }
                }
            })
                    .isOnlyBackLeft(true)
                    .attach(this);
            // 新用户组队提示气泡
            if (PlatformUtil.isUseTxcUI() && !MmkvDataUtils.getInstance().readBoolean(MmkvRoomConfigKey.MMKV_ROOM_TXC_NEW_USER_TEAM_TIP, false)) {
                //第一次进入房间显示
                MmkvDataUtils.getInstance().writeBoolean(MmkvRoomConfigKey.MMKV_ROOM_TXC_NEW_USER_TEAM_TIP, true);
                // The flag is written before the popup is shown, so the tip appears once for as
                // long as the stored flag persists, even if showing fails.
                new BaseTxcNewUserTeamTipPop(this).showPopupWindow();
            }
        }
    }

    public void removeGameFloatView() {
        if (gameChatRootFloatingView != null) {
            // Listeners are cleared on the singleton before removal so it keeps no callbacks that
            // capture this activity or the view.
            FloatingView.get().listener(null);
            FloatingView.get().setOnTouchViewListener(null);
            FloatingView.get().remove();
            gameChatRootFloatingView = null;
        }
    }


    /**
     * Builds, updates and removes in one call. A view is built only when none is held and data has
     * a task; null data or has_task false removes any view; otherwise the data reaches the new or
     * existing view. onClickFloatView must be non-null, since the touch listener calls it without
     * a check.
     */
    public void addMainTaskFloatView(MainTaskInfo data, int marginBottom, MainTaskFloatingView.OnClickFloatView onClickFloatView) {
        if (!isFinishing()) {
            if ((mainTaskFloatingView == null || mainTaskFloatingView.get() == null) && data != null && data.getHas_task()) {
                MainTaskFloatingView view = new MainTaskFloatingView(this, marginBottom);

                view.setOnTouchUpDownListener(new OnTouchUpDownListener() {
                    @Override
                    public void onUp() {
                        onClickFloatView.onEventUp();
                    }

                    @Override
                    public void onDown() {
                        onClickFloatView.onEventDown();
                    }
                });
                // The add itself is posted to the container, so the view has no parent until that
                // post runs. The weak reference is stored right away so setMainTaskData can reach
                // it in the same call.
                attachFloatingMagnetView2RelativeLayout(view, false);
                mainTaskFloatingView = new WeakReference<MainTaskFloatingView>(view);
            }

            // Null data or has_task false removes any existing view.
            if (data == null || !data.getHas_task()) {
                removeMainTaskFloatView();
                return;
            }

            if (mainTaskFloatingView != null && mainTaskFloatingView.get() != null) {
                mainTaskFloatingView.get().setMainTaskData(data);
            }
        }
    }

    public void removeMainTaskFloatView() {
        if (mainTaskFloatingView != null && mainTaskFloatingView.get() != null) {
            detachFloatingMagnetViewFromRelativeLayout(mainTaskFloatingView.get());
            mainTaskFloatingView = null;
        }
    }

    /**
     * The banner view is built once. initBannerAndSetData then runs on every call against the new
     * or reused view, so repeated calls re-initialise it with fresh arguments.
     */
    public void initActivitysBannerFloatView(int mTypeid, int cid, String roomName, ClickBannerCallBack callBack, CombineRoomActInfoBean combineRoomActInfoBean, int marginTop) {
        if (!isFinishing()) {
            if (activitysBannerFloatingView == null || activitysBannerFloatingView.get() == null) {
                ActivitysBannerFloatingView view = new ActivitysBannerFloatingView(this, marginTop);
                attachFloatingMagnetView2RelativeLayout(view, false);
                activitysBannerFloatingView = new WeakReference<ActivitysBannerFloatingView>(view);
            }
            if (activitysBannerFloatingView != null && activitysBannerFloatingView.get() != null) {
                activitysBannerFloatingView.get().initBannerAndSetData(this, mTypeid, cid, roomName, callBack, combineRoomActInfoBean);
            }
        }
    }

    /**
     * Does nothing when no banner is held, so update calls made before
     * initActivitysBannerFloatView are dropped.
     */
    public void updateActivitysBanner(String data) {
        if (activitysBannerFloatingView != null && activitysBannerFloatingView.get() != null) {
            activitysBannerFloatingView.get().upDataActivityInfo(data);
        }
    }

    public void removeActivitysBannerFloatView() {
        if (activitysBannerFloatingView != null && activitysBannerFloatingView.get() != null) {
            detachFloatingMagnetViewFromRelativeLayout(activitysBannerFloatingView.get());
            activitysBannerFloatingView = null;
        }
    }

    /**
     * Only type ids 7, 30, 32, 39 and 44 get a wish list view; other ids do nothing. It is
     * appended on top, tagged so it can be found by tag, and starts GONE when a room game is
     * showing.
     */
    public void initWishListBannerFloatView(int mTypeid, boolean isShowRoomGame) {
        if (!isFinishing()) {
            if (mTypeid == 7 || mTypeid == 30 || mTypeid == 32 || mTypeid == 39 || mTypeid == 44) {
                if (wishListFloatingView == null || wishListFloatingView.get() == null) {
                    WishListFloatingView view = new WishListFloatingView(this, this);
                    view.setTag("wishListFloatingView");
                    attachFloatingMagnetView2RelativeLayout(view, true);
                    if (isShowRoomGame) {
                        view.setVisibility(View.GONE);
                    }
                    wishListFloatingView = new WeakReference<WishListFloatingView>(view);
                }
            }
        }
    }


    /**
     * Calls init first, so an update for an allowed type id creates the view on demand. For any
     * other id the data only reaches a view built earlier.
     */
    public void updateWishListBanner(int mTypeid, String wishListData, boolean isShowRoomGame) {
        initWishListBannerFloatView(mTypeid, isShowRoomGame);
        if (wishListFloatingView != null && wishListFloatingView.get() != null) {
            wishListFloatingView.get().setWishBannerData(wishListData);
        }
    }

    public void removeWishListFloatView() {
        if (wishListFloatingView != null && wishListFloatingView.get() != null) {
            detachFloatingMagnetViewFromRelativeLayout(wishListFloatingView.get());
            wishListFloatingView = null;
        }
    }

    /**
     * Appended on top of the container and tagged so it can be found by tag. An existing view is
     * kept as is.
     */
    public void initKingTeamRewardFloatView(int mTypeid, int marginBottom) {
        if (!isFinishing()) {
            // A new view is built only when none is held.
            if (kingTeamRewardFloatingView == null || kingTeamRewardFloatingView.get() == null) {
                KingTeamRewardFloatingView view = new KingTeamRewardFloatingView(this, marginBottom);
                view.setTag("kingTeamRewardFloatingView");
                attachFloatingMagnetView2RelativeLayout(view, true);
                kingTeamRewardFloatingView = new WeakReference<KingTeamRewardFloatingView>(view);
            }
        }
    }

    /**
     * Trace: null parsed data removes the view. With no attached view, stage 0 or 3 returns early.
     * Otherwise cid is set, the view is created if needed and given the data, and stage 0 or 3
     * then removes it. Example: an attached view receiving stage 3 gets that data, then is
     * detached; no view and stage 1 builds one and shows the data.
     */
    public void updateKingTeamRewardFloatView(int mTypeid, int mCid, int marginBottom, String json) {
        if (!isFinishing()) {
            KingTeamFloatRewardData data = GsonUtil.fromJson(json, KingTeamFloatRewardData.class);
            if (data == null) {
                removeKingTeamRewardFloatView();
                return;
            }
            // 浮窗未显示且处于阶段0或3时无需处理
            if (kingTeamRewardFloatingView != null && kingTeamRewardFloatingView.get() != null && kingTeamRewardFloatingView.get().getParent() != null) {

            } else if (data.getStage() == 0 || 3 == data.getStage()) {
                return;
            }

            // The caller's cid overrides any cid value in the JSON.
            data.setCid(mCid);

            initKingTeamRewardFloatView(mTypeid, marginBottom);


            if (kingTeamRewardFloatingView != null && kingTeamRewardFloatingView.get() != null) {
                kingTeamRewardFloatingView.get().setRewardFloatingData(data);
                if (data.getStage() == 0 || 3 == data.getStage()) {
                    removeKingTeamRewardFloatView();
                }
            }
        }
    }

    public void removeKingTeamRewardFloatView() {
        if (kingTeamRewardFloatingView != null && kingTeamRewardFloatingView.get() != null) {
            detachFloatingMagnetViewFromRelativeLayout(kingTeamRewardFloatingView.get());
            kingTeamRewardFloatingView = null;
        }
    }

    /**
     * Builds a view only when none is held. Unlike showScreenShareFloatView, an existing view is
     * left unchanged.
     */
    public void checkShowScreenShareFloatView(String mChannel, int requestActId, int requestShowType, boolean isScreenShareVideoOpen, boolean isScreenShareVoiceOpen, int streamWidth, int streamHeight) {
        if (!isFinishing()) {
            if (screenShareFloatingView == null || screenShareFloatingView.get() == null) {
                initScreenShareFloatView(mChannel, requestActId, requestShowType, isScreenShareVideoOpen, isScreenShareVoiceOpen, streamWidth, streamHeight);
            }
        }
    }

    /**
     * With a view held, there are three cases. Video closed and a new show type rebuilds the view.
     * Video open and a new broadcaster uid switches the stream. Anything else only resizes.
     * Example: a small view (type 1) asked for type 2 with video closed is released, detached and
     * rebuilt as the big variant.
     */
    public void showScreenShareFloatView(String mChannel, int requestActId, int requestShowType, boolean isScreenShareVideoOpen, boolean isScreenShareVoiceOpen, int streamWidth, int streamHeight) {
        if (!isFinishing()) {
            if (screenShareFloatingView == null || screenShareFloatingView.get() == null) {
                initScreenShareFloatView(mChannel, requestActId, requestShowType, isScreenShareVideoOpen, isScreenShareVoiceOpen, streamWidth, streamHeight);
            } else if (screenShareFloatingView != null && screenShareFloatingView.get() != null) {
                if (!isScreenShareVideoOpen && requestShowType != screenShareFloatingView.get().getVideoShowType()) {//显示模式变化，重新创建
                    // The renderer is released before detaching so the old view stops drawing
                    // video. initScreenShareFloatView then replaces the weak reference.
                    screenShareFloatingView.get().releaseRemoteVideoRenderer(false);
                    detachFloatingMagnetViewFromRelativeLayout(screenShareFloatingView.get());
                    initScreenShareFloatView(mChannel, requestActId, requestShowType, isScreenShareVideoOpen, isScreenShareVoiceOpen, streamWidth, streamHeight);
                } else if (isScreenShareVideoOpen && requestActId != screenShareFloatingView.get().getRemoteUerId()) {//主播变成新主播
                    screenShareFloatingView.get().showVideoLive(requestActId, isScreenShareVideoOpen, isScreenShareVoiceOpen);
                } else {
                    screenShareFloatingView.get().updateScreenVideoSize(streamWidth, streamHeight);
                }
            }
        }
    }

    public void updateTrtcScreenShareFloatView(int streamWidth, int streamHeight) {
        if (!isFinishing()) {
            if (screenShareFloatingView != null && screenShareFloatingView.get() != null) {
                screenShareFloatingView.get().updateScreenVideoSize(streamWidth, streamHeight);
            }
        }
    }

    /**
     * Returns 0 when no screen share view is held.
     */
    public int getScreenShareRemoteUid() {
        if (screenShareFloatingView != null && screenShareFloatingView.get() != null) {
            return screenShareFloatingView.get().getRemoteUerId();
        }
        return 0;
    }

    public void updateScreenSharePosition(int position) {
        screenSharePosition = position;
        if (screenShareFloatingView != null && screenShareFloatingView.get() != null) {
            screenShareFloatingView.get().updateScreenSharePosition(position);
        }
    }

    public void updateScreenShareSeatUids(List<Integer> seatUids) {
        // Null becomes an empty list. Copying keeps later changes by the caller from altering the
        // stored uids.
        screenShareSeatUids = seatUids == null ? new ArrayList<>() : new ArrayList<>(seatUids);
        if (screenShareFloatingView != null && screenShareFloatingView.get() != null) {
            // The view is asked to resync room volume right after the seat list changes.
            screenShareFloatingView.get().syncRoomVolumeWithScreenShare();
        }
    }

    public List<Integer> getScreenShareSeatUids() {
        return new ArrayList<>(screenShareSeatUids);
    }

    /**
     * Show type 2 builds the big variant, 3 the full live one, and any other value the small one,
     * which is built first and replaced. After the posted attach, the view gets the stream, the
     * last known position and a layering pass.
     */
    private void initScreenShareFloatView(String mChannel, int requestActId, int requestShowType, boolean isScreenShareVideoOpen, boolean isScreenShareVoiceOpen, int streamWidth, int streamHeight) {
        ScreenShareFloatingView view = new ScreenShareSmallFloatingView(this, mChannel, streamWidth, streamHeight);
        if (2 == requestShowType) {//根据模式显示
            view = new ScreenShareBigFloatingView(this, mChannel, streamWidth, streamHeight);
        } else if (3 == requestShowType) {//根据模式显示
            view = new ScreenShareFullLiveFloatingView(this, mChannel, streamWidth, streamHeight);
        }
        attachFloatingMagnetView2RelativeLayout(view, false);
        view.showVideoLive(requestActId, isScreenShareVideoOpen, isScreenShareVoiceOpen);
        view.updateScreenSharePosition(screenSharePosition);
        screenShareFloatingView = new WeakReference<ScreenShareFloatingView>(view);
        syncScreenShareAboveRoomCombatPower();
    }

    /**
     * Returns false when no view is held, the same answer as for a visible view.
     */
    public boolean checkScreenShareFloatViewGone() {
        if (screenShareFloatingView != null && screenShareFloatingView.get() != null) {
            return screenShareFloatingView.get().isViewGone();
        }
        return false;
    }

    /**
     * Removes only when the departing uid is the current broadcaster and the view is not gone. A
     * full live view (type 3) in landscape gets fullScreen() called before teardown, and the
     * stored position is reset.
     */
    public void checkRemoveScreenShareFloatView(int requestActId) {
        if (screenShareFloatingView != null && screenShareFloatingView.get() != null && requestActId == screenShareFloatingView.get().getRemoteUerId()
                && !screenShareFloatingView.get().isViewGone()) {
            if (3 == screenShareFloatingView.get().getVideoShowType() && this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                screenShareFloatingView.get().fullScreen();
            }
            screenShareFloatingView.get().releaseRemoteVideoRenderer(false);
            detachFloatingMagnetViewFromRelativeLayout(screenShareFloatingView.get());
            screenShareFloatingView = null;
            screenSharePosition = -1;
        }
    }

    /**
     * The position is reset even when no view is held.
     */
    public void removeScreenShareFloatView() {
        if (screenShareFloatingView != null && screenShareFloatingView.get() != null) {
            screenShareFloatingView.get().releaseRemoteVideoRenderer(false);
            detachFloatingMagnetViewFromRelativeLayout(screenShareFloatingView.get());
            screenShareFloatingView = null;
        }
        screenSharePosition = -1;
    }

    /**
     * Returns the view's voice-open value for the matching broadcaster uid, and false for any
     * other uid or when no view is held.
     */
    public boolean getScreenShareAudioVioceMute(int requestActId) {
        if (screenShareFloatingView != null && screenShareFloatingView.get() != null && requestActId == screenShareFloatingView.get().getRemoteUerId()) {
            return screenShareFloatingView.get().getScreenShareVoiceOpen();
        }
        return false;
    }

    public void setScreenShareFloatingViewRange(int floatViewMinY, int floatViewMaxY) {
        if (screenShareFloatingView != null && screenShareFloatingView.get() != null) {
            screenShareFloatingView.get().setFloatViewRange(floatViewMinY, floatViewMaxY);
        }
    }

    /**
     * The screen share view receives bullets only as the full live variant. The king game view
     * receives them whenever it exists, so both may show the same message. The ChatMessageBean
     * overload routes gift bullets the same way.
     */
    public void showScreenShareVideoDamu(TextMsgBean textMsgBean) {
        if (screenShareFloatingView != null && screenShareFloatingView.get() != null && screenShareFloatingView.get() instanceof ScreenShareFullLiveFloatingView) {
            screenShareFloatingView.get().updateBulletScreen(textMsgBean);
        }
        if (kingGameFloatingView != null && kingGameFloatingView.get() != null) {
            kingGameFloatingView.get().updateBulletScreen(textMsgBean);
        }
    }

    public void showScreenShareVideoDamu(ChatMessageBean chatMessageBean) {
        if (screenShareFloatingView != null && screenShareFloatingView.get() != null && screenShareFloatingView.get() instanceof ScreenShareFullLiveFloatingView) {
            screenShareFloatingView.get().updateBulletGIftScreen(chatMessageBean);
        }
        if (kingGameFloatingView != null && kingGameFloatingView.get() != null) {
            kingGameFloatingView.get().updateBulletGIftScreen(chatMessageBean);
        }
    }

    /**
     * Always passes true to the view; the method takes no argument to choose otherwise.
     */
    public void updateScreenShareVoice() {
        if (screenShareFloatingView != null && screenShareFloatingView.get() != null) {
            screenShareFloatingView.get().updateScreenShareVoice(true);
        }
    }

    /**
     * A null or empty video list removes the view. Otherwise an existing view is reused through
     * showVideoLive, and a new one is built only when none is held.
     */
    public void showKingGameFloatView(String mChannel, int mTypeId, KingGameVideoListData kingGameVideoListData, boolean mIsYuyinShouChang, KingGameFloatingView.OnScreenOrientationListener listener) {
        if (isFinishing()) {
            return;
        }
        if (kingGameVideoListData == null || kingGameVideoListData.getList() == null || kingGameVideoListData.getList().isEmpty()) {
            removeKingGameFloatView();
            return;
        }
        if (kingGameFloatingView != null && kingGameFloatingView.get() != null) {
            kingGameFloatingView.get().showVideoLive(kingGameVideoListData, mIsYuyinShouChang);
        } else {
            initKingGameFloatView(mChannel, mTypeId, kingGameVideoListData, mIsYuyinShouChang, listener);
        }
    }

    /**
     * The orientation listener is set before attaching. showVideoLive runs straight after, even
     * though the add itself is posted.
     */
    private void initKingGameFloatView(String mChannel, int mTypeId, KingGameVideoListData kingGameVideoListData, boolean mIsYuyinShouChang, KingGameFloatingView.OnScreenOrientationListener listener) {
        KingGameVideoBigFloatingView view = new KingGameVideoBigFloatingView(this, mChannel, mTypeId);
        view.setOnScreenOrientationListener(listener);
        attachFloatingMagnetView2RelativeLayout(view, false);
        view.showVideoLive(kingGameVideoListData, mIsYuyinShouChang);
        kingGameFloatingView = new WeakReference<KingGameFloatingView>(view);
    }

    /**
     * Pauses, then releases resources, then detaches, so playback stops before the view leaves the
     * layout.
     */
    public void removeKingGameFloatView() {
        if (kingGameFloatingView != null && kingGameFloatingView.get() != null) {
            KingGameFloatingView view = kingGameFloatingView.get();
            view.onPause();
            view.releaseResources();
            detachFloatingMagnetViewFromRelativeLayout(view);
            kingGameFloatingView = null;
        }
    }

    /**
     * The refresh action is stored before any check so a deferred replay can reuse it. Null data
     * or null video data cancels any pending request and removes the view. If the container is not
     * laid out, the arguments are parked (mTypeId in the cid field) and a retry is posted.
     */
    public void showKingGamePeakMatchFloatView(String mChannel, int mTypeId, KingGamePeakMatchData data, Runnable refreshAction) {
        if (isFinishing()) {
            return;
        }
        kingGamePeakMatchRefreshAction = refreshAction;
        if (data == null || data.getVideoData() == null) {
            clearPendingKingGamePeakMatch();
            removeKingGamePeakMatchFloatView();
            return;
        }
        if (!isRoomAllContainerReady()) {
            pendingKingGamePeakMatchCidName = mChannel;
            pendingKingGamePeakMatchCid = mTypeId;
            pendingKingGamePeakMatchData = data;
            postRetryShowKingGamePeakMatch();
            return;
        }
        // A new view is registered in the weak reference before attachKingGamePeakMatchView, so
        // its posted add can check that it is still the current view.
        KingGamePeakMatchFloatingView view = kingGamePeakMatchFloatingView == null ? null : kingGamePeakMatchFloatingView.get();
        if (view == null) {
            view = new KingGamePeakMatchFloatingView(this, mChannel, mTypeId);
            kingGamePeakMatchFloatingView = new WeakReference<KingGamePeakMatchFloatingView>(view);
            attachKingGamePeakMatchView(view);
        }
        view.setRefreshDataAction(kingGamePeakMatchRefreshAction);
        view.bindData(data);
    }

    /**
     * The field is nulled before teardown, so a queued attach runnable then sees a different
     * latestView and skips the add.
     */
    public void removeKingGamePeakMatchFloatView() {
        clearPendingKingGamePeakMatch();
        kingGamePeakMatchRefreshAction = null;
        KingGamePeakMatchFloatingView view = kingGamePeakMatchFloatingView == null ? null : kingGamePeakMatchFloatingView.get();
        kingGamePeakMatchFloatingView = null;
        if (view != null) {
            view.onPause();
            view.releaseResources();
            detachFloatingMagnetViewFromRelativeLayout(view);
        }
    }

    /**
     * Trace: while a retry is queued, further calls return. At 30 posted retries the pending
     * request is cleared. The count only rises when a post really happens. Example: a container
     * that never lays out gets 30 posts, and the 31st attempt clears the pending data and resets
     * the count.
     */
    private void postRetryShowKingGamePeakMatch() {
        if (kingGamePeakMatchAttachRetryPosted) {
            return;
        }
        if (kingGamePeakMatchAttachRetryCount >= FLOAT_ATTACH_RETRY_MAX) {
            clearPendingKingGamePeakMatch();
            return;
        }
        kingGamePeakMatchAttachRetryPosted = true;
        View root = getWindow() == null ? null : getWindow().getDecorView();
        if (root == null) {
            kingGamePeakMatchAttachRetryPosted = false;
            return;
        }
        kingGamePeakMatchAttachRetryCount++;
        root.post(() -> {
            kingGamePeakMatchAttachRetryPosted = false;
            // A null pending payload means removeKingGamePeakMatchFloatView cancelled the request
            // while this retry was queued.
            if (isFinishing() || pendingKingGamePeakMatchData == null) {
                return;
            }
            if (!isRoomAllContainerReady()) {
                postRetryShowKingGamePeakMatch();
                return;
            }
            String mChannel = pendingKingGamePeakMatchCidName;
            int mTypeId = pendingKingGamePeakMatchCid;
            KingGamePeakMatchData data = pendingKingGamePeakMatchData;
            // Clearing before the replay also resets the retry count, so a later deferral starts
            // its budget from zero.
            clearPendingKingGamePeakMatch();
            showKingGamePeakMatchFloatView(mChannel, mTypeId, data, kingGamePeakMatchRefreshAction);
        });
    }

    private void clearPendingKingGamePeakMatch() {
        pendingKingGamePeakMatchCidName = null;
        pendingKingGamePeakMatchCid = -1;
        pendingKingGamePeakMatchData = null;
        kingGamePeakMatchAttachRetryCount = 0;
    }

    /**
     * Does nothing without the container. The add is posted and then checked against the current
     * field, so a view replaced or removed meanwhile is never added.
     */
    private void attachKingGamePeakMatchView(KingGamePeakMatchFloatingView view) {
        RelativeLayout relativeLayout = findViewById(R.id.rl_room_all);
        if (relativeLayout == null) {
            return;
        }
        relativeLayout.post(() -> {
            KingGamePeakMatchFloatingView latestView = kingGamePeakMatchFloatingView == null ? null : kingGamePeakMatchFloatingView.get();
            if (isFinishing() || latestView != view) {
                return;
            }
            if (view.getParent() != relativeLayout) {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // Inserts one past the last child whose id is cl_status_team, or after index 14 if
                // none, clamped to the child count. Example: that child at index 5 of 10 inserts
                // at 6; no such child among 8 children inserts at min(15, 8) = 8, which appends.
                int addIndex = 14;
                for (int i = 0; i < relativeLayout.getChildCount(); i++) {
                    if (R.id.cl_status_team == relativeLayout.getChildAt(i).getId()) {
                        addIndex = i;
                    }
                }
                relativeLayout.addView(view, Math.min(addIndex + 1, relativeLayout.getChildCount()));
            }
            // After the add, raises this view and then re-stacks screen share above it.
            bringKingGamePeakMatchToFront();
            syncScreenShareAboveRoomCombatPower();
        });
    }

    /**
     * An empty URL removes the view; an existing view just gets the new URL.
     */
    public void showKingGamePlayerFloatView(int mTypeId, String gameUrl) {
        if (isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(gameUrl)) {
            removeKingGamePlayerFloatView();
            return;
        }
        if (kingGamePlayerFloatingView != null && kingGamePlayerFloatingView.get() != null) {
            kingGamePlayerFloatingView.get().setGameUrl(gameUrl);
        } else {
            KingGamePlayerFloatingView view = new KingGamePlayerFloatingView(this, gameUrl);
            attachFloatingMagnetView2RelativeLayout(view, false);
            kingGamePlayerFloatingView = new WeakReference<KingGamePlayerFloatingView>(view);
        }
    }

    public void removeKingGamePlayerFloatView() {
        if (kingGamePlayerFloatingView != null && kingGamePlayerFloatingView.get() != null) {
            detachFloatingMagnetViewFromRelativeLayout(kingGamePlayerFloatingView.get());
            kingGamePlayerFloatingView = null;
        }
    }

    /**
     * Same deferral as the peak match view. After a build or an update, a post on the container
     * raises this view and re-stacks screen share. The post is queued after the attach post on the
     * same container, so it runs after the add.
     */
    public void showRoomCombatPowerFloatView(int mTypeId, String h5Url) {
        if (isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(h5Url)) {
            clearPendingRoomCombat();
            removeRoomCombatPowerFloatView();
            return;
        }
        if (!isRoomAllContainerReady()) {
            pendingRoomCombatCid = mTypeId;
            pendingRoomCombatUrl = h5Url;
            postRetryShowRoomCombatPower();
            return;
        }
        // A view that exists but has no parent yet still counts as shown, since its add is already
        // queued.
        if (roomCombatPowerFloatingView != null && roomCombatPowerFloatingView.get() != null) {
            roomCombatPowerFloatingView.get().setH5Url(h5Url);
            RelativeLayout relativeLayout = findViewById(R.id.rl_room_all);
            if (relativeLayout != null) {
                relativeLayout.post(() -> {
                    bringRoomCombatToFront();
                    syncScreenShareAboveRoomCombatPower();
                });
            }
        } else {
            RoomCombatPowerFloatingView view = new RoomCombatPowerFloatingView(this, h5Url);
            attachFloatingMagnetView2RelativeLayout(view, false);
            roomCombatPowerFloatingView = new WeakReference<RoomCombatPowerFloatingView>(view);
            RelativeLayout relativeLayout = findViewById(R.id.rl_room_all);
            if (relativeLayout != null) {
                relativeLayout.post(() -> {
                    bringRoomCombatToFront();
                    syncScreenShareAboveRoomCombatPower();
                });
            }
        }
    }

    public void removeRoomCombatPowerFloatView() {
        if (roomCombatPowerFloatingView != null && roomCombatPowerFloatingView.get() != null) {
            detachFloatingMagnetViewFromRelativeLayout(roomCombatPowerFloatingView.get());
            roomCombatPowerFloatingView = null;
        }
    }

    /**
     * Ready means the container exists, has been laid out and has a non-zero width and height.
     */
    private boolean isRoomAllContainerReady() {
        RelativeLayout relativeLayout = findViewById(R.id.rl_room_all);
        return relativeLayout != null && ViewCompat.isLaidOut(relativeLayout)
                && relativeLayout.getWidth() > 0 && relativeLayout.getHeight() > 0;
    }

    /**
     * Mirrors postRetryShowKingGamePeakMatch. The 30-post limit, single queued retry and reset on
     * replay all apply to the combat power request.
     */
    private void postRetryShowRoomCombatPower() {
        if (roomCombatAttachRetryPosted) {
            return;
        }
        if (roomCombatAttachRetryCount >= FLOAT_ATTACH_RETRY_MAX) {
            clearPendingRoomCombat();
            return;
        }
        roomCombatAttachRetryPosted = true;
        View root = getWindow() == null ? null : getWindow().getDecorView();
        if (root == null) {
            roomCombatAttachRetryPosted = false;
            return;
        }
        roomCombatAttachRetryCount++;
        root.post(() -> {
            roomCombatAttachRetryPosted = false;
            if (isFinishing() || TextUtils.isEmpty(pendingRoomCombatUrl)) {
                return;
            }
            if (!isRoomAllContainerReady()) {
                postRetryShowRoomCombatPower();
                return;
            }
            int mTypeId = pendingRoomCombatCid;
            String h5Url = pendingRoomCombatUrl;
            clearPendingRoomCombat();
            showRoomCombatPowerFloatView(mTypeId, h5Url);
        });
    }

    /**
     * Also resets the retry count, so each new deferral gets the full 30 posts.
     */
    private void clearPendingRoomCombat() {
        pendingRoomCombatCid = -1;
        pendingRoomCombatUrl = null;
        roomCombatAttachRetryCount = 0;
    }

    /**
     * Only acts when the screen share view sits in the container. Combat power and peak match
     * views there get elevation 20, screen share 21, and screen share is then moved last in child
     * order, so it draws above both by Z and by order.
     */
    private void syncScreenShareAboveRoomCombatPower() {
        if (screenShareFloatingView == null) {
            return;
        }
        ScreenShareFloatingView screenShareView = screenShareFloatingView.get();
        RelativeLayout relativeLayout = findViewById(R.id.rl_room_all);
        if (screenShareView == null || relativeLayout == null || screenShareView.getParent() != relativeLayout) {
            return;
        }
        RoomCombatPowerFloatingView roomCombatView = roomCombatPowerFloatingView == null ? null : roomCombatPowerFloatingView.get();
        KingGamePeakMatchFloatingView peakMatchView = kingGamePeakMatchFloatingView == null ? null : kingGamePeakMatchFloatingView.get();
        if (roomCombatView != null && roomCombatView.getParent() == relativeLayout) {
            ViewCompat.setElevation(roomCombatView, 20f);
        }
        if (peakMatchView != null && peakMatchView.getParent() == relativeLayout) {
            ViewCompat.setElevation(peakMatchView, 20f);
        }
        ViewCompat.setElevation(screenShareView, 21f);
        relativeLayout.bringChildToFront(screenShareView);
        relativeLayout.invalidate();
    }

    /**
     * Acts only when the view is a direct child of the container. Elevation 20 keeps it below
     * screen share's 21 after a later sync.
     */
    private void bringKingGamePeakMatchToFront() {
        KingGamePeakMatchFloatingView view = kingGamePeakMatchFloatingView == null ? null : kingGamePeakMatchFloatingView.get();
        RelativeLayout relativeLayout = findViewById(R.id.rl_room_all);
        if (view != null && relativeLayout != null && view.getParent() == relativeLayout) {
            ViewCompat.setElevation(view, 20f);
            relativeLayout.bringChildToFront(view);
            relativeLayout.invalidate();
        }
    }

    /**
     * Same rule as for the peak match view: only a view already parented in the container is
     * raised, to elevation 20.
     */
    private void bringRoomCombatToFront() {
        if (roomCombatPowerFloatingView == null || roomCombatPowerFloatingView.get() == null) {
            return;
        }
        RoomCombatPowerFloatingView view = roomCombatPowerFloatingView.get();
        RelativeLayout relativeLayout = findViewById(R.id.rl_room_all);
        if (relativeLayout != null && view.getParent() == relativeLayout) {
            ViewCompat.setElevation(view, 20f);
            relativeLayout.bringChildToFront(view);
            relativeLayout.invalidate();
        }
    }

    /**
     * Returns whether a game float view was held to take the vertical range.
     */
    public boolean setGameFloatingViewRange(int floatViewMinY, int floatViewMaxY) {
        if (gameChatRootFloatingView != null) {
            gameChatRootFloatingView.setFloatViewRange(floatViewMinY, floatViewMaxY);
            return true;
        }
        return false;
    }

    /**
     * Resumes the two game video views, the ones onPause pauses when not finishing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (kingGameFloatingView != null && kingGameFloatingView.get() != null) {
            kingGameFloatingView.get().onResume();
        }
        if (kingGamePeakMatchFloatingView != null && kingGamePeakMatchFloatingView.get() != null) {
            kingGamePeakMatchFloatingView.get().onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // A finishing pause removes every floating view here, since onDestroy may come late.
        // Otherwise only the two game video views are paused.
        if (isFinishing()) {
            removeGameFloatView();
            removeMainTaskFloatView();
            removeWishListFloatView();
            removeActivitysBannerFloatView();
            removeScreenShareFloatView();
            removeKingTeamRewardFloatView();
            removeKingGameFloatView();
            removeKingGamePeakMatchFloatView();
            removeKingGamePlayerFloatView();
            removeRoomCombatPowerFloatView();
        } else if (!isFinishing()) {
            if (kingGameFloatingView != null && kingGameFloatingView.get() != null) {
                kingGameFloatingView.get().onPause();
            }
            if (kingGamePeakMatchFloatingView != null && kingGamePeakMatchFloatingView.get() != null) {
                kingGamePeakMatchFloatingView.get().onPause();
            }
        }


    }

    /**
     * 获取Activity的内容根布局
     */
    private FrameLayout getActivityRoot() {
        try {
            View decorView = getWindow().getDecorView();
            // The content frame is cast to FrameLayout; any exception, including a failed cast,
            // makes this return null.
            return (FrameLayout) decorView.findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * indexTop true appends the view, drawing it over earlier children; false inserts it after
     * cl_status_team. Detaching from another parent happens now, while the add is posted. A view
     * already in the container is left alone.
     */
    public void attachFloatingMagnetView2RelativeLayout(TwFloatingMagnetView mEnFloatingView, boolean indexTop) {
        RelativeLayout container = findViewById(R.id.rl_room_all);
        if (container == null || mEnFloatingView == null) {
            return;
        }
        if (mEnFloatingView.getParent() != container) {
            if (mEnFloatingView.getParent() != null) {
                ((ViewGroup) mEnFloatingView.getParent()).removeView(mEnFloatingView);
            }
            container.post(() -> {
                if (indexTop) {
                    container.addView(mEnFloatingView);
                } else {
                    // Default index 14 is used when no child has id cl_status_team. Otherwise the
                    // view lands right after the last such child, for example at 4 when that child
                    // is at 3.
                    int addIndex = 14;
                    for (int i = 0; i < container.getChildCount(); i++) {
                        if (R.id.cl_status_team == container.getChildAt(i).getId()) {
                            addIndex = i;
                        }
                    }
                    container.addView(mEnFloatingView, addIndex + 1);
                }
            });
        }
    }

    /**
     * Removes only when the view is attached to a window. A view whose posted add has not run yet
     * is left for that add.
     */
    public void detachFloatingMagnetViewFromRelativeLayout(TwFloatingMagnetView mEnFloatingView) {
        RelativeLayout container = findViewById(R.id.rl_room_all);
        if (mEnFloatingView == null || container == null) {
            return;
        }
        if (ViewCompat.isAttachedToWindow(mEnFloatingView)) {
            container.removeView(mEnFloatingView);
        }
    }

    /**
     * Appends the view to the activity's content frame rather than the room container. The add is
     * posted, and a view already in that frame is left as is.
     */
    public void attachFloatingMagnetView(TwFloatingMagnetView mEnFloatingView, boolean isOnlyLeft) {
        FrameLayout container = getActivityRoot();
        if (container == null || mEnFloatingView == null) {
            return;
        }
        if (mEnFloatingView.getParent() != container) {
            if (mEnFloatingView.getParent() != null) {
                ((ViewGroup) mEnFloatingView.getParent()).removeView(mEnFloatingView);
            }
            container.post(() -> container.addView(mEnFloatingView));
        }
    }

    /**
     * Counterpart of attachFloatingMagnetView. It removes only when the view is attached to a
     * window.
     */
    public void detachFloatingMagnetView(TwFloatingMagnetView mEnFloatingView) {
        FrameLayout container = getActivityRoot();
        if (mEnFloatingView == null || container == null) {
            return;
        }
        if (ViewCompat.isAttachedToWindow(mEnFloatingView)) {
            container.removeView(mEnFloatingView);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        //Glide低内存处理
        GlideTools.onLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the moderate level is reported, but every level is passed on to GlideTools.
        if (level == TRIM_MEMORY_MODERATE) {
            addReport("OnGlideLowMemory");
        }
        GlideTools.onTrimMemory(this, level);
    }

    /**
     * Failures while reporting are caught and printed so memory callbacks never throw.
     */
    private void addReport(String msg) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("msg", msg);
            ReportEvenUtils.reportEven("GlideMemoryTrim", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
