/*
 * Implements the IM service interface on top of the NIM SDK: it hands out session fragments, opens
 * chat, team and search activities, forwards customer-service calls to QiYuKfManager, manages
 * in-room popups and sends image messages. Its core is a login flow run on the main looper:
 * moduleImLogin fetches credentials from a backend call, logs into NimUIKit, and on API failure
 * schedules retries with a fixed backoff table. A generation counter makes callbacks from an
 * abandoned attempt do nothing. After a successful login it registers an online-status observer
 * and the unread-count callback, applies the notification config and loads remarks; loginOutAccont
 * and unRegisterObserver undo this.
 */
package com.brarofen.nim.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.brarofen.android.core.AppContext;
import com.brarofen.android.uitl.BaseToastUtils;
import com.brarofen.android.uitl.GsonUtil;
import com.brarofen.android.uitl.ThreadUtils;
import com.brarofen.android.uitl.apm.dot.ApmDotHelper;
import com.brarofen.android.uitl.memory.MemoryUtils;
import com.brarofen.commonnet.CommonObserver;
import com.brarofen.commonnet.CommonServiceFactory;
import com.brarofen.commonservice.chartroom.bean.H5OtherOperateBean;
import com.brarofen.commonservice.im.IMService;
import com.brarofen.commonservice.im.bean.ComInviteMsg;
import com.brarofen.commonservice.im.callback.BaseChatContactListPopDissInter;
import com.brarofen.nim.activity.NimLyArticleActivity;
import com.brarofen.nim.activity.P2PMessageActivity;
import com.brarofen.nim.activity.TxcImChatActivity;
import com.brarofen.nim.bean.CaptainNewcomerTaskRemindBean;
import com.brarofen.nim.bean.ImEvenTagBean;
import com.brarofen.nim.bean.LoginBean;
import com.brarofen.nim.bean.NimRemarkBeans;
import com.brarofen.nim.constant.ImConstants;
import com.brarofen.nim.custommsg.extension.CaptainNewcomerTaskRemindAttachment;
import com.brarofen.nim.custommsg.extension.KnighthoodUpgradeAttachment;
import com.brarofen.nim.demo.config.DemoCache;
import com.brarofen.nim.demo.event.OnlineStateEventManager;
import com.brarofen.nim.demo.event.PushUserPreferences;
import com.brarofen.nim.demo.login.LogoutHelper;
import com.brarofen.nim.demo.main.reminder.ReminderItem;
import com.brarofen.nim.demo.main.reminder.ReminderManager;
import com.brarofen.nim.demo.session.SessionHelper;
import com.brarofen.nim.fragment.HomeNimSessionFragment;
import com.brarofen.nim.fragment.LYNimSessionFragment;
import com.brarofen.nim.fragment.RecentContactsBottomSheetDialog;
import com.brarofen.nim.fragment.TXCNimSessionFragment;
import com.brarofen.nim.fragment.wolfapp.WolfNimSessionFragment;
import com.brarofen.nim.gift.pop.BaseHomeH5Pop;
import com.brarofen.nim.gift.pop.CaptainNewcomerTaskRemindPop;
import com.brarofen.nim.mmkv.MmkvImUtils;
import com.brarofen.nim.mmkv.key.MmkvImKey;
import com.brarofen.nim.pop.BaseChatContactListPop;
import com.brarofen.nim.pop.RecentContactChatPopup;
import com.brarofen.nim.qiyukf.DianQiYuConfigOptions;
import com.brarofen.nim.qiyukf.QiYuKfManager;
import com.brarofen.nim.search.SearchSessionActivity;
import com.brarofen.nim.ui.friend.LyRecentFriendFragment;
import com.brarofen.nim.ui.team.TeamMessageActivity;
import com.brarofen.nim.uikit.NimUIKit;
import com.brarofen.nim.uikit.cache.DataCacheManager;
import com.brarofen.nim.uikit.common.ui.dialog.DialogMaker;
import com.brarofen.nim.uikit.common.ui.drop.DropManager;
import com.brarofen.nim.uikit.common.util.sys.TimeUtil;
import com.brarofen.nim.uikit.plugin.LoginSyncDataStatusObserver;
import com.brarofen.nim.uikit.recent.ImHelperExtKt;
import com.brarofen.nim.utils.ARouterUtil;
import com.brarofen.nim.utils.CommonImFloatPopManger;
import com.brarofen.nim.utils.ModelImUtils;
import com.brarofen.nim.utils.NimHelper;
import com.brarofen.nim.utils.NimUserRemarkHelper;
import com.brarofen.nim.utils.NotifyTransitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

public class ImExportInterImpl implements IMService, ReminderManager.UnreadNumChangedCallback {
    /**
     * Static, so one instance serves every ImExportInterImpl and its registration is tracked by
     * the static flag below. Only SYNC_COMPLETED does work, and even then the cache rebuild and
     * event post are skipped when MemoryUtils reports heap pressure, leaving the contact page
     * without that refresh.
     */
    private static final Observer<LoginSyncStatus> LOGIN_SYNC_DATA_STATUS_OBSERVER = status -> {
        if (status != LoginSyncStatus.SYNC_COMPLETED) {
            return;
        }
        if (MemoryUtils.shouldSkipHeavyMemoryTask()) {
            ApmDotHelper.dotUserPath("私聊模块", "堆内存过高，跳过IM数据同步通知");
            return;
        }
        DataCacheManager.buildDataCache(); // 通讯录、用户信息构建缓存
        ImEvenTagBean imEvenTagBean = new ImEvenTagBean();
        imEvenTagBean.setMessageStr("im_contacts_update");
        EventBus.getDefault().post(imEvenTagBean); // 通讯录页面局部更新
        ApmDotHelper.dotUserPath("私聊模块", "IM登录成功后，数据同步成功");
    };
    /**
     * Mirrors whether the static observer is currently registered with the SDK.
     * ensureLoginSyncDataStatusObserver reads it to avoid registering twice, and only
     * updateLoginSyncDataStatusObserver writes it.
     */
    private static boolean loginSyncDataStatusRegistered = false;
    /**
     * Retry delays indexed by imLoginTimes; the length caps retries at three. The first retry
     * waits 1 s, the second 3 s, the third 10 s, and a fourth failure reports an error instead of
     * waiting.
     */
    private static final long[] RELOGIN_BACKOFF_MS = new long[]{1000L, 3000L, 10000L};

    /**
     * Set by init; every start* method builds intents with it and calls startActivity on it, so
     * init must run first.
     */
    private Context mContext;
    private OnNimUnreadNumChangedCallBack  onNimUnreadNumChangedCallBack;
    private OnNimUnreadNumChangedRoomCallBack  onNimUnreadNumChangedRoomCallBack;
    /**
     * Last captain reminder pop created; kept only so a second call while it is showing is
     * ignored.
     */
    private CaptainNewcomerTaskRemindPop captainNewcomerTaskRemindPop;
    /**
     * Number of retries scheduled since the last reset; used as the index into RELOGIN_BACKOFF_MS
     * and cleared by resetImLoginState, invalidateImLoginState and a LOGINED status.
     */
    private int imLoginTimes = 0;
    /**
     * The one contact-list pop, tied to the activity it was built for; ensureChatContactListPop
     * replaces it when a different activity asks for it.
     */
    private BaseChatContactListPop baseChatContactListPop;

    @Override
    public void init(Context context) {
        mContext=context;
    }

    @Override
    public Fragment obtainHomeNimSessionFragment() {
        return new HomeNimSessionFragment();
    }
    @Override
    public Fragment obtainLYNimSessionFragment() {
        return new LYNimSessionFragment();
    }

    @Override
    public Fragment obtainWolfNimSessionFragment() {
        return new WolfNimSessionFragment(false);
    }

    @Override
    public Fragment obtainWolfNimSessionFragmentDelay() {
        return new WolfNimSessionFragment(true);
    }
    @Override
    public Fragment obtainTXCNimSessionFragment() {
        return new TXCNimSessionFragment();
    }

    @Override
    public void startP2PMessageActivity(boolean isTraining,String account) {
        // Delegates with extFlag -1, which the positive-value check skips, so only
        // FLAG_ACTIVITY_NEW_TASK is added.
        startP2PMessageActivity(isTraining, -1, account);
    }

    @Override
    public void startP2PMessageActivity(boolean isTraining, int extFlag, String account) {
        Intent intent=null;
        // The system-notice account does not open a P2P chat: when isLeYuan is true an article
        // activity is used, otherwise ARouterUtil handles the navigation and intent stays null so
        // nothing more is started here.
        if (ImConstants.SYSTEM_NOTICE_ACCOUNT.equals(account)){
            if (ModelImUtils.isLeYuan()) {
                intent = new Intent(mContext, NimLyArticleActivity.class);
            }else {
                ARouterUtil.startMessageAnnouncement(mContext);
            }
        }else {
            intent = new Intent(mContext, P2PMessageActivity.class);
            intent.putExtra("ifFromTraining", isTraining);
            intent.putExtra("account", account);
        }
        if (intent!=null){
            // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called on a non-activity
            // context, which mContext may be.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Extra flags are OR-ed in only when positive; -1 or 0 adds nothing.
            if (extFlag > 0) {
                intent.addFlags(extFlag);
            }
            mContext.startActivity(intent);
        }

    }



    @Override
    public void startP2PMessageActivity(boolean isTraining, String account,int entranceType) {
        Intent intent=null;
        if (ImConstants.SYSTEM_NOTICE_ACCOUNT.equals(account)){
            if (ModelImUtils.isLeYuan()) {
                intent = new Intent(mContext, NimLyArticleActivity.class);
            }else {
                ARouterUtil.startMessageAnnouncement(mContext);
            }
        }else {
            intent = new Intent(mContext, P2PMessageActivity.class);
            intent.putExtra("ifFromTraining", isTraining);
            intent.putExtra("entranceType", entranceType);
            intent.putExtra("account", account);
        }
        if (intent!=null){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }

    }

    @Override
    public void startTeamMessageActivity(int extFlag, String account) {
        final Intent intent = new Intent(mContext, TeamMessageActivity.class);
        intent.putExtra("account",account);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extFlag > 0) {
            intent.addFlags(extFlag);
        }
        mContext.startActivity(intent);
    }

    @Override
    public void initNim(Application application, boolean isShowStatusBarNotify) {
        NimHelper.initNim(application,false,isShowStatusBarNotify);
    }

    @Override
    public void meetingJoin(String url) {

    }

    @Override
    public void closeMeeting() {

    }

    @Override
    public void initSdkDebug(boolean isDebug) {

    }

    /**
     * All login bookkeeping is posted to this main-looper handler, which also holds the delayed
     * retry task.
     */
    private final Handler imLoginHandler = new Handler(Looper.getMainLooper());
    /**
     * The single queued retry; kept so cancelScheduledRelogin can remove it from the handler
     * before it runs.
     */
    private Runnable pendingReloginTask;
    /**
     * True from startImLogin until the attempt fails, a retry is scheduled or the state is reset;
     * while set, new login requests are dropped.
     */
    private boolean isImLoginRunning = false;
    /**
     * True while a retry sits in the handler queue; it also blocks moduleImLogin so a manual call
     * cannot race the queued retry.
     */
    private boolean isReloginScheduled = false;
    /**
     * Bumped for each attempt and on invalidation; callbacks capture the value they started with
     * and return when it no longer matches. Example: attempt starts as generation 1, logout bumps
     * it to 2, and attempt 1's late onSuccess sees 1 != 2 and does nothing.
     */
    private int loginGeneration = 0;
    /**
     * volatile because registerObservers can run on the caller's thread in loginOutAccont while
     * handleOnlineStatusChanged reads it on the main thread.
     */
    private volatile boolean onlineStatusObserverRegistered = false;
    /**
     * The callback used when the online-status path schedules a retry; set on each successful
     * login and cleared when the observer is unregistered.
     */
    private volatile OnImLoginCallBack onlineStatusLoginCallback;

    /**
     * Whatever thread the SDK delivers on, handling moves to the main looper so it shares one
     * thread with the other login state.
     */
    private final Observer<StatusCode> onlineStatusObserver = status -> runOnLoginThread(() -> handleOnlineStatusChanged(status));

    @Override
    public void moduleImLogin(OnImLoginCallBack onImLoginCallBack) {
        // Entry point for login; returns at once, with the outcome reported later through the
        // callback.
        runOnLoginThread(() -> startImLogin(onImLoginCallBack));
    }

    private void runOnLoginThread(Runnable runnable) {
        // On the main thread the work runs inline and synchronously; from any other thread it is
        // posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            imLoginHandler.post(runnable);
        }
    }

    private void startImLogin(OnImLoginCallBack onImLoginCallBack) {
        // Only one attempt at a time: a second request while one is running or a retry is queued
        // is logged and dropped, and its callback is never called.
        if (isImLoginRunning || isReloginScheduled) {
            Log.i("shellray", "moduleImLogin ignored: login already running or retry scheduled");
            return;
        }
        // The new generation is taken before the network call so every callback of this attempt
        // can be checked against it.
        final int currentLoginGeneration = ++loginGeneration;
        isImLoginRunning = true;
        try {
            loginNetease(onImLoginCallBack, currentLoginGeneration);
        } catch (Exception e) {
            finishImLoginFlow();
            Log.e("shellray", "moduleImLogin failed to start", e);
            if (onImLoginCallBack != null) {
                onImLoginCallBack.loginError(-1, "im login 启动异常");
            }
        }
    }

    /**
     * Clears only the running flag; retry count, queued retry and generation are left as they are.
     */
    private void finishImLoginFlow() {
        isImLoginRunning = false;
    }

    private boolean isCurrentLoginGeneration(int generation) {
        return generation == loginGeneration;
    }

    /**
     * Removes the queued retry if any and clears the scheduled flag, leaving the retry count
     * untouched.
     */
    private void cancelScheduledRelogin() {
        if (pendingReloginTask != null) {
            imLoginHandler.removeCallbacks(pendingReloginTask);
            pendingReloginTask = null;
        }
        isReloginScheduled = false;
    }

    /**
     * Before a retry the SDK session is logged out, the sync observer is unregistered and stored
     * credentials are blanked; loginIm registers the observer again on the next attempt.
     */
    private void prepareRelogin() {
        LogoutHelper.logout();
        updateLoginSyncDataStatusObserver(false);
        saveLoginInfo("","");
    }

    private void scheduleRelogin(OnImLoginCallBack onImLoginCallBack, int generation, String reason) {
        // Callbacks from a superseded attempt must not schedule anything for the current one.
        if (!isCurrentLoginGeneration(generation)) {
            Log.i("shellray", "scheduleRelogin ignored: stale login callback, reason=" + reason);
            return;
        }
        // At most one retry is queued; an API error and an online-status change arriving together
        // collapse into one.
        if (isReloginScheduled) {
            Log.i("shellray", "scheduleRelogin ignored: already scheduled, reason=" + reason);
            return;
        }
        // Once three retries have been used the flow stops and reports an error. imLoginTimes
        // stays at 3 until a reset, so any later failure in a new attempt reports at once without
        // waiting.
        if (imLoginTimes >= RELOGIN_BACKOFF_MS.length) {
            Log.e("shellray", "scheduleRelogin aborted: max retry reached, reason=" + reason);
            cancelScheduledRelogin();
            finishImLoginFlow();
            if (onImLoginCallBack != null) {
                onImLoginCallBack.loginError(-1, "im login 重试超时");
            }
            return;
        }
        // The scheduled flag is set before the running flag is cleared, so no moment exists where
        // a fresh moduleImLogin could slip past the guard in startImLogin.
        isReloginScheduled = true;
        // Example: with imLoginTimes 0 the delay is 1000 ms and the counter becomes 1; the next
        // failure waits 3000 ms.
        long delay = RELOGIN_BACKOFF_MS[imLoginTimes];
        imLoginTimes++;
        finishImLoginFlow();
        Log.e("shellray", "moduleImLogin scheduleRelogin delay=" + delay + ", reason=" + reason);
        // The task clears its own bookkeeping first; otherwise startImLogin would see
        // isReloginScheduled and ignore the retry.
        pendingReloginTask = () -> {
            pendingReloginTask = null;
            isReloginScheduled = false;
            // A logout or kickout during the delay bumps the generation, so an already dequeued
            // task still stops here.
            if (!isCurrentLoginGeneration(generation)) {
                return;
            }
            try {
                prepareRelogin();
            } catch (Exception e) {
                Log.e("shellray", "prepareRelogin failed", e);
                if (onImLoginCallBack != null) {
                    onImLoginCallBack.loginError(-1, "im login 重试准备异常");
                }
                return;
            }
            // Runs a full new attempt, which takes a fresh generation number.
            startImLogin(onImLoginCallBack);
        };
        imLoginHandler.postDelayed(pendingReloginTask, delay);
    }

    /**
     * Keeps the generation, so callbacks of the current attempt still count; only retry state and
     * the running flag are reset.
     */
    private void resetImLoginState(int generation) {
        if (!isCurrentLoginGeneration(generation)) {
            return;
        }
        cancelScheduledRelogin();
        imLoginTimes = 0;
        finishImLoginFlow();
    }

    /**
     * Unlike resetImLoginState this bumps the generation, so every outstanding network, SDK and
     * retry callback becomes stale.
     */
    private void invalidateImLoginState() {
        loginGeneration++;
        cancelScheduledRelogin();
        imLoginTimes = 0;
        finishImLoginFlow();
    }

    /**
     * Order matters: state is reset before the caller hears of success, and the callback is stored
     * in registerObservers so later online-status retries can report to it. Notification config
     * and remarks are loaded last.
     */
    private void afterLoginSuccess(OnImLoginCallBack onImLoginCallBack, int generation) {
        if (!isCurrentLoginGeneration(generation)) {
            return;
        }
        resetImLoginState(generation);
        if (onImLoginCallBack != null) {
            onImLoginCallBack.loginSuccess();
        }
        registerObservers(true, onImLoginCallBack);
        initNotificationConfig();
    }

    @Override
    public void unRegisterObserver() {
        // Invalidates any login in flight, then drops the online-status and sync observers on the
        // main thread.
        runOnLoginThread(() -> {
            invalidateImLoginState();
            registerObservers(false, null);
            updateLoginSyncDataStatusObserver(false);
        });
    }

    private void loginNetease(final OnImLoginCallBack onImLoginCallBack, final int generation) {
        // Fetches IM credentials on an IO thread and delivers the result on the main thread, so
        // the callbacks below touch login state without posting.
        CommonServiceFactory.getInstance().createCommonService(BrarofenImService.class).loginNetease("json")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<LoginBean>() {
                    @Override
                    public void onNext(LoginBean result) {
                        super.onNext(result);
                        if (!isCurrentLoginGeneration(generation)) {
                            return;
                        }
                        // Only error == 0 counts as usable credentials; a null body or any other
                        // code goes to the backoff retry.
                        if (result!=null && result.error == 0) {
                            try {
                                loginIm(result, onImLoginCallBack, generation);
                            } catch (Exception e) {
                                finishImLoginFlow();
                                Log.e("shellray", "loginIm failed to start", e);
                                if (onImLoginCallBack != null) {
                                    onImLoginCallBack.loginError(-1, "NimUIKit login 启动异常");
                                }
                            }
                        }else {
                            ApmDotHelper.dotUserPath("私聊模块","IM登录接口获取失败");
                            scheduleRelogin(onImLoginCallBack, generation, "loginNetease empty result");
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                        if (!isCurrentLoginGeneration(generation)) {
                            return;
                        }
                        ApmDotHelper.dotUserPath("私聊模块","IM登录接口出错");
                        scheduleRelogin(onImLoginCallBack, generation, "loginNetease api error");
                    }
                });
    }

    private void loginIm(LoginBean result, OnImLoginCallBack onImLoginCallBack, final int generation) {
        ApmDotHelper.dotUserPath("私聊模块","IM登录接口获取成功");
        // Registered before the SDK login so the SYNC_COMPLETED status that follows login is not
        // missed.
        ensureLoginSyncDataStatusObserver();
        // 使用接口返回的云信帐号和token登录
        final String account = ""+result.accid;
        final String token = result.token;
        // 登录
        LoginInfo info = new LoginInfo(account, token, result.appkey);
        NimUIKit.login(info, new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // SDK callbacks are moved to the main thread and checked against the generation
                // before any state changes.
                runOnLoginThread(() -> {
                    if (!isCurrentLoginGeneration(generation)) {
                        return;
                    }
                    ApmDotHelper.dotUserPath("私聊模块","IM登录成功");
                    // Account and token are stored before afterLoginSuccess so listeners notified
                    // there can read them.
                    DemoCache.setAccount(account);
                    saveLoginInfo(account, token);
                    afterLoginSuccess(onImLoginCallBack, generation);
                });
            }

            @Override
            public void onFailed(int code) {
                runOnLoginThread(() -> {
                    if (!isCurrentLoginGeneration(generation)) {
                        return;
                    }
                    finishImLoginFlow();
                    if (onImLoginCallBack != null) {
                        onImLoginCallBack.loginError(code, "NimUIKit login 失败");
                    }
                    ApmDotHelper.dotUserPath("私聊模块","IM登录失败，code = " + code);
                });
            }

            @Override
            public void onException(Throwable exception) {
                runOnLoginThread(() -> {
                    if (!isCurrentLoginGeneration(generation)) {
                        return;
                    }
                    finishImLoginFlow();
                    if (onImLoginCallBack != null) {
                        onImLoginCallBack.loginError(-1, "NimUIKit login 异常");
                    }
                    ApmDotHelper.dotUserPath("私聊模块","IM登录异常，message = " + exception.getMessage());
                });
            }
        });
    }

    /**
     * Remark data is loaded after every successful login. A good response fills
     * NimUserRemarkHelper (any exception there is printed and dropped); a network error clears it,
     * so stale remarks are not kept.
     */
    private void getRemarkList() {
        CommonServiceFactory.getInstance().createCommonService(BrarofenImService.class).getRemarkList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<NimRemarkBeans>() {
                    @Override
                    public void onNext(NimRemarkBeans nimRemarkBeans) {
                        super.onNext(nimRemarkBeans);
                        if ( nimRemarkBeans!=null && nimRemarkBeans.getError() == 0) {
                            try {
                                NimUserRemarkHelper.getInstance().initData(nimRemarkBeans.getData());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        NimUserRemarkHelper.getInstance().clear();
                    }
                });
    }

    /**
     * Registers the static sync observer only when the static flag says it is not already
     * registered.
     */
    private void ensureLoginSyncDataStatusObserver() {
        if (loginSyncDataStatusRegistered) {
            return;
        }
        updateLoginSyncDataStatusObserver(true);
    }

    /**
     * Passes the flag straight to the SDK, so false unregisters; the static flag is written after
     * the call.
     */
    private void updateLoginSyncDataStatusObserver(boolean registered) {
        NIMClient.getService(AuthServiceObserver.class).observeLoginSyncDataStatus(LOGIN_SYNC_DATA_STATUS_OBSERVER, registered);
        loginSyncDataStatusRegistered = registered;
    }

    /**
     * synchronized because it is called from the main thread after login and from the caller's
     * thread in loginOutAccont. The callback is refreshed even when already registered, so the
     * latest login's callback is used. The equality check makes repeated register or unregister
     * calls no-ops, and the unread-count callback is always paired with the online observer.
     */
    private synchronized void registerObservers(boolean onlineStatusRegistered, OnImLoginCallBack onImLoginCallBack) {
        if (onlineStatusRegistered && onImLoginCallBack != null) {
            onlineStatusLoginCallback = onImLoginCallBack;
        }
        if (onlineStatusObserverRegistered == onlineStatusRegistered) {
            return;
        }
        onlineStatusObserverRegistered = onlineStatusRegistered;
        // 监听在线状态
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, onlineStatusRegistered);
        if (onlineStatusRegistered) {
            ReminderManager.getInstance().registerUnreadNumChangedCallback(this);
        } else {
            ReminderManager.getInstance().unregisterUnreadNumChangedCallback(this);
            onlineStatusLoginCallback = null;
        }
    }

    private void handleOnlineStatusChanged(StatusCode status) {
        // Status events already posted to the handler before unregistration are dropped here.
        if (!onlineStatusObserverRegistered) {
            return;
        }
        if (status.wontAutoLogin()) {
            // A kickout ends the session with no retry: the generation is bumped, credentials are
            // blanked and listeners receive im_kickout along with the raw status value.
            if (status == StatusCode.KICKOUT) {
                invalidateImLoginState();
                saveLoginInfo("", "");
                ImEvenTagBean imEvenTagBean = new ImEvenTagBean();
                imEvenTagBean.setMessageStr("im_kickout");
                EventBus.getDefault().post(imEvenTagBean);
                OnlineStateEventManager.onlineStatus = status.getValue();
                ApmDotHelper.dotUserPath("私聊模块","IM被其他端踢掉");
            } else {
                // Other statuses the SDK will not recover from go through the backoff retry.
                // Passing the current generation means the stale check always passes; the stored
                // callback may be null, in which case failures are only logged.
                scheduleRelogin(onlineStatusLoginCallback, loginGeneration, "observeOnlineStatus wontAutoLogin: " + status);
                OnlineStateEventManager.onlineStatus = -1;
            }
        } else if (status == StatusCode.LOGINED) {
            // The SDK logged back in by itself, so any queued retry is dropped and the retry
            // budget starts over.
            cancelScheduledRelogin();
            imLoginTimes = 0;
            OnlineStateEventManager.onlineStatus = -1;
            ImEvenTagBean imEvenTagBean = new ImEvenTagBean();
            imEvenTagBean.setMessageStr("im_login");
            EventBus.getDefault().post(imEvenTagBean);
            ApmDotHelper.dotUserPath("私聊模块","IM重新登录成功");
        }
    }

    /**
     * 初始化消息提醒
     */
    private void initNotificationConfig() {
        // 初始化消息提醒配置
        StatusBarNotificationConfig config = PushUserPreferences.getStatusConfig();
        // Falls back to the DemoCache default when nothing is stored, and stores it so later reads
        // and changeMessageNotification find a config.
        if (config == null) {
            config = DemoCache.getNotificationConfig();
            PushUserPreferences.setStatusConfig(config);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(config);
        //加载备注
        getRemarkList();
    }

    /**
     * The total unread count is read off the UI thread and handed to ReminderManager on the UI
     * thread with 0 as the second argument.
     */
    public void initImUnReadNum() {
        ThreadUtils.runOnSubThread(()->{
            final int unreadNum = NIMClient.getService(MsgService.class).getTotalUnreadCount(true);
            ThreadUtils.runOnUiThread(()->{
                ReminderManager.getInstance().updateContactUnreadNum(unreadNum,0);
            });
        });
    }

    /**
     * 保存云信登录的帐号和token
     * @param account
     * @param token
     */
    private void saveLoginInfo(final String account, final String token) {
        // Empty strings are written to clear the stored account and token; the keys themselves
        // remain.
        MmkvImUtils.getInstance().writeString(MmkvImKey.KEY_IM_ACCOUNT, account);
        MmkvImUtils.getInstance().writeString(MmkvImKey.KEY_IM_TOKEN, token);
    }

    @Override
    public void checkNotifyMsg(Context mContext, Intent intent) {
        // Acts only on intents carrying the SDK notify extra, and not at all while
        // NotifyTransitHelper blocks notification jumps.
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT") && !NotifyTransitHelper.shouldBlockNotifyJump()) {
            ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            // An empty message list carries a command instead of messages: APP_QUIT logs out;
            // EXTRA_JUMP_P2P reads the account from a nested "data" intent, and a missing nested
            // intent throws and is swallowed.
            if (messages != null && messages.isEmpty()) {
                if (intent.hasExtra("APP_QUIT")) {
                    LogoutHelper.logout();
                } else if (intent.hasExtra("EXTRA_JUMP_P2P")) {
                    try {
                        Intent data = intent.getParcelableExtra("data");
                        String account = data.getStringExtra("account");
                        if (!TextUtils.isEmpty(account)) {
                            SessionHelper.startP2PSession(mContext, account);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }else if (messages != null){
                // Only the newest message is considered; a P2P chat opens unless its sender is in
                // TwWhiteList, and team messages open nothing.
                IMMessage message = messages.get(messages.size()-1);
                boolean isContains = Arrays.stream(ImConstants.TwWhiteList).anyMatch(white -> white.equals(message.getFromAccount()));
                if (message.getSessionType() == SessionTypeEnum.P2P && !isContains) {
                    NimUIKit.startP2PSession(mContext, messages.get(messages.size() - 1).getSessionId());
                }
            }
        }
    }

    @Override
    public void updateImUserInfo(String name, String faceUrl) {
        // 将需要修改的属性和值的映射表传入，这里填入“新属性”
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
        // Any exception while building the map or calling the SDK is swallowed, and the SDK
        // callback only logs.
        try {
            fields.put(UserInfoFieldEnum.Name,name);
            fields.put(UserInfoFieldEnum.AVATAR,faceUrl);
            // 调用接口
            NIMClient.getService(UserService.class).updateUserInfo(fields)
                    .setCallback(new RequestCallbackWrapper<Void>() {
                        @Override
                        public void onResult(int code, Void result, Throwable exception) {
                            Log.e("----------", "同步成功");
                        }
                    });
        }catch (Exception exception){}
    }

    @Override
    public int getImUnReadMsgCount() {
      return NIMClient.getService(MsgService.class).getTotalUnreadCount(true);
    }

    @Override
    public void addOnNimUnreadNumChangedCallBack(OnNimUnreadNumChangedCallBack onNimUnreadNumChangedCallBack) {
        // Replaces any earlier listener, then pushes a fresh total count into ReminderManager.
        this.onNimUnreadNumChangedCallBack = onNimUnreadNumChangedCallBack;
        initImUnReadNum();
    }

    @Override
    public void addOnNimUnreadNumChangedRoomCallBack(OnNimUnreadNumChangedRoomCallBack onNimUnreadNumChangedRoomCallBack) {
        this.onNimUnreadNumChangedRoomCallBack = onNimUnreadNumChangedRoomCallBack;
        initImUnReadNum();
    }

    @Override
    public void removeOnNimUnreadNumChangedRoomCallBack() {
        // Clears only the room listener; the other listener stays until replaced.
        this.onNimUnreadNumChangedRoomCallBack =null;
    }


    @Override
    public void onUnreadNumChanged(ReminderItem item) {
        // Both listeners get the same unread value from the item; a null item notifies neither.
        if (onNimUnreadNumChangedCallBack!=null&&item!=null){
            onNimUnreadNumChangedCallBack.getUnreadCount(item.getUnread());
        }
        if (onNimUnreadNumChangedRoomCallBack!=null&&item!=null){
            onNimUnreadNumChangedRoomCallBack.getUnreadCount(item.getUnread());
        }
    }

    @Override
    public void changeMessageNotification(boolean isOpen) {
        // Changes only the ring setting; with no stored config a default
        // StatusBarNotificationConfig is created, stored and applied.
        StatusBarNotificationConfig config = PushUserPreferences.getStatusConfig();
        if (config == null) {
            config = new StatusBarNotificationConfig();
        }
        config.ring = isOpen;
        PushUserPreferences.setStatusConfig(config);
        NIMClient.updateStatusBarNotificationConfig(config);
    }

    @Override
    public void flushImList() {
        // Same rebuild and event as the sync observer, but without the memory check.
        DataCacheManager.buildDataCache(); // 通讯录、用户信息构建缓存
        ImEvenTagBean imEvenTagBean = new ImEvenTagBean();
        imEvenTagBean.setMessageStr("im_contacts_update");
        EventBus.getDefault().post(imEvenTagBean); // 通讯录页面局部更新
    }

    @Override
    public void removeImHandler() {

    }

    @Override
    public List<String> getBlackList() {
        return NIMClient.getService(FriendService.class).getBlackList();
    }

    @Override
    public void addToBlackList(String account, AddToBlackListInter callback) {
        // Success and failure show a toast after the caller's callback; the exception path calls
        // only the callback and shows no toast.
        NIMClient.getService(FriendService.class).addToBlackList(account).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                if (callback!=null) callback.onAddToBlackListSuccess();
                BaseToastUtils.getInstance().showToast("已添加到黑名单");
            }

            @Override
            public void onFailed(int code) {
                if (callback!=null) callback.onAddToBlackListFailed();
                BaseToastUtils.getInstance().showToast("加入黑名单失败");
            }

            @Override
            public void onException(Throwable exception) {
                if (callback!=null) callback.onException(exception);
            }
        });
    }

    @Override
    public void syncDistubAndAnnounceData() {
        // The same no-disturb sync runs inside the observer when the completion event arrives, and
        // immediately when the call returns true; only the observer path dismisses the progress
        // dialog.
        boolean syncCompleted = LoginSyncDataStatusObserver.getInstance().observeSyncDataCompletedEvent(new Observer<Void>() {
            @Override
            public void onEvent(Void v) {
                // sdk数据同步完成广播通知
                syncPushNoDisturb(PushUserPreferences.getStatusConfig());
                DialogMaker.dismissProgressDialog();
            }
        });
        if (syncCompleted) {
            syncPushNoDisturb(PushUserPreferences.getStatusConfig());
        }
    }

    @Override
    public void openHomeH5Pop(Context context, String url, H5OtherOperateBean h5OtherOperateBean) {
        // The popup is created and not kept; any display happens inside BaseHomeH5Pop.
        new BaseHomeH5Pop(context,url,h5OtherOperateBean);
    }

    @Override
    public void startSearchChatContentPage() {
        Intent intent = new Intent(mContext, SearchSessionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("SEARCH_TYPE", 0);
        mContext.startActivity(intent);
    }

    @Override
    public void preInitQiYuKfSdk(Application application, Class<? extends Activity> sessionActivity) {
        QiYuKfManager.preInitSdk(application, new DianQiYuConfigOptions(sessionActivity));
    }

    @Override
    public void initQiYuKfSdk() {
        QiYuKfManager.initSdk();
    }

    @Override
    public void loginQiYuKf() {
        // Passing null leaves the uid choice to QiYuKfManager.
        QiYuKfManager.login(null);
    }

    @Override
    public void loginQiYuKf(String uid) {
        QiYuKfManager.login(uid);
    }

    @Override
    public void logOutQiYuKf() {
        QiYuKfManager.logOut();
    }

    @Override
    public void launchQiYuKfPage(Context context, String sourceTitle) {
        QiYuKfManager.openServiceActivity(context, sourceTitle);
    }

    @Override
    public void launchQiYuKfPage(Context context, String sourceTitle, boolean isClose) {
        QiYuKfManager.openServiceActivity(context, sourceTitle, isClose);
    }

    @Override
    public int getQiYuUnReadCount() {
        return QiYuKfManager.getUnreadCount();
    }

    /**
     * Keeps the wrapper given to QiYuKfManager so the same object can be removed later.
     */
    private com.qiyukf.unicorn.api.UnreadCountChangeListener listener;

    @Override
    public void addQiYuUnreadCountChangeListener(UnreadCountChangeListener unreadCountChangeListener) {
        // Only one wrapper is registered at a time: a new listener replaces the previous one.
        if (listener != null) {
            QiYuKfManager.removeUnreadCountChangeListener(listener);
        }
        listener = unreadCount -> {
            if (unreadCountChangeListener != null) {
                unreadCountChangeListener.onUnreadCountChange(unreadCount);
            }
        };
        QiYuKfManager.addUnreadCountChangeListener(listener);
    }

    @Override
    public void removeQiYuUnreadCountChangeListener() {
        // Removes the current wrapper and forgets it; a later add will not try to remove it again.
        QiYuKfManager.removeUnreadCountChangeListener(listener);
        listener = null;
    }

    private void syncPushNoDisturb(StatusBarNotificationConfig config) {
        // Nothing happens without a config. The local do-not-disturb window is copied to the SDK
        // only when the SDK has no no-disturb config yet and the local toggle is on, so an
        // existing SDK setting is never overwritten.
        if (config == null) {
            return;
        }
        if (!NIMClient.getService(MixPushService.class).isPushNoDisturbConfigExist()) {
            if (config.downTimeToggle) {
                NIMClient.getService(MixPushService.class).setPushNoDisturbConfig(config.downTimeToggle, config.downTimeBegin, config.downTimeEnd);
            }
        }
    }

    @Override
    public void enableMsgNotification(boolean enable) {
        // 设置当前聊天状态：
        // 开启提醒时将聊天对象置空（MsgService.MSG_CHATTING_ACCOUNT_NONE）；
        // 关闭提醒时设置为"all"，屏蔽所有会话的消息提醒
        if (enable){
            NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        }else {
            NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
        }
    }

    @Override
    public void initBaseChatContactListPop(Activity activity, OnChatContactListCallBack onChatContactListCallBack) {
        // Uses type 1. When ensureChatContactListPop bails out on a null or finishing activity, an
        // earlier pop, if any, is kept and still receives the listener.
        ensureChatContactListPop(activity, 1);
        if (baseChatContactListPop == null) {
            return;
        }
        // Each call replaces the pop's unread listener, so only the latest caller is notified.
        baseChatContactListPop.setOnUnreadCountListener(new BaseChatContactListPop.OnUnreadCountListener() {
            @Override
            public void getUnreadCount(int unreadCount) {
                if (onChatContactListCallBack!=null){
                    onChatContactListCallBack.getUnreadCount(unreadCount);
                }
            }
        });
    }

    @Override
    public void initBaseChatContactListPop(Activity activity, OnChatContactListCallBack onChatContactListCallBack, OnSendMsgListener onSendMsgListener) {
        // Same as the two-argument overload but also forwards send-success events to the given
        // listener.
        ensureChatContactListPop(activity, 1);
        if (baseChatContactListPop == null) {
            return;
        }
        baseChatContactListPop.setOnUnreadCountListener(new BaseChatContactListPop.OnUnreadCountListener() {
            @Override
            public void getUnreadCount(int unreadCount) {
                if (onChatContactListCallBack!=null){
                    onChatContactListCallBack.getUnreadCount(unreadCount);
                }
            }
        });
        baseChatContactListPop.setOnSendMsgListener(new BaseChatContactListPop.OnSendMsgListener() {
            @Override
            public void onSendSuccess(String fromAccid, String msgContentJson) {
                if (onSendMsgListener!=null) onSendMsgListener.onSendSuccess(fromAccid,msgContentJson);
            }
        });
    }

    @Override
    public void showBaseChatContactListPop(Activity activity, OnChatContactListCallBack onChatContactListCallBack, OnSendMsgListener onSendMsgListener) {
        ApmDotHelper.dotUserPath("私聊模块","厅内点击弹出最近会话列表");
        // Builds or reuses the pop with its listeners, then shows it; nothing shows when no pop
        // could be made.
        initBaseChatContactListPop(activity, onChatContactListCallBack, onSendMsgListener);
        if (baseChatContactListPop == null) {
            return;
        }
        baseChatContactListPop.showPopupWindow();
    }

    @Override
    public void initBaseChatContactListPop(Activity activity, int type, OnChatContactListCallBack onChatContactListCallBack) {
        // ensureChatContactListPop reuses an existing pop for the same activity, so type only
        // takes effect when a new pop is created.
        ensureChatContactListPop(activity, type);
        if (baseChatContactListPop == null) {
            return;
        }
        baseChatContactListPop.setOnUnreadCountListener(new BaseChatContactListPop.OnUnreadCountListener() {
            @Override
            public void getUnreadCount(int unreadCount) {
                if (onChatContactListCallBack!=null){
                    onChatContactListCallBack.getUnreadCount(unreadCount);
                }
            }
        });
    }

    @Override
    public void showBaseChatContactListPop(Activity activity, OnChatContactListCallBack onChatContactListCallBack) {
        ApmDotHelper.dotUserPath("私聊模块","厅内点击弹出最近会话列表");
        initBaseChatContactListPop(activity, onChatContactListCallBack);
        if (baseChatContactListPop == null) {
            return;
        }
        baseChatContactListPop.showPopupWindow();
    }

    @Override
    public void showBaseChatContactListPop(Activity activity, int type, OnChatContactListCallBack onChatContactListCallBack) {
        ApmDotHelper.dotUserPath("私聊模块","厅内点击弹出最近会话列表");
        initBaseChatContactListPop(activity, type, onChatContactListCallBack);
        if (baseChatContactListPop == null) {
            return;
        }
        baseChatContactListPop.showPopupWindow();
    }

    @Override
    public void showBaseChatContactListPop(Activity activity, int type, BaseChatContactListPopDissInter baseChatContactListPopDiss) {
        ApmDotHelper.dotUserPath("私聊模块", "厅内点击弹出最近会话列表");
        // This overload builds the pop with type 2 and no unread callback, then attaches the
        // dismiss listener before showing.
        initBaseChatContactListPop(activity, 2, null);
        if (baseChatContactListPop == null) {
            return;
        }
        baseChatContactListPop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (baseChatContactListPopDiss != null) {
                    baseChatContactListPopDiss.dissBack();
                }
            }
        });
        baseChatContactListPop.showPopupWindow();
    }

    @Override
    public void showCaptainNewcomerTaskRemindPop(Activity activity, String json) {
        // Only one reminder pop at a time; a second request while it is showing is ignored.
        if (captainNewcomerTaskRemindPop != null && captainNewcomerTaskRemindPop.isShowing()) {
            return;
        }
        CaptainNewcomerTaskRemindBean bean = GsonUtil.fromJson(json, CaptainNewcomerTaskRemindBean.class);
        List<CaptainNewcomerTaskRemindBean.GiftInfo> giftinfos = bean.getGift();
        // Copies each gift from the parsed bean into the attachment's own gift classes, field by
        // field, keeping the list order.
        List<CaptainNewcomerTaskRemindAttachment.GiftInfo> gifts = new ArrayList<>(giftinfos.size());
        for (int j = 0; j < giftinfos.size(); j++) {
            CaptainNewcomerTaskRemindBean.GiftInfo  oriInfo= giftinfos.get(j);
            CaptainNewcomerTaskRemindAttachment.GiftInfo gift = new CaptainNewcomerTaskRemindAttachment.GiftInfo();
            gift.setComplet(oriInfo.getComplet());
            CaptainNewcomerTaskRemindAttachment.CaptainGift captainGift = new CaptainNewcomerTaskRemindAttachment.CaptainGift();
            CaptainNewcomerTaskRemindAttachment.UserGift userGift = new CaptainNewcomerTaskRemindAttachment.UserGift();
            captainGift.setIcon(oriInfo.getCaptain_gift().getIcon());
            captainGift.setTitle(oriInfo.getCaptain_gift().getTitle());
            userGift.setIcon(oriInfo.getUser_gift().getIcon());
            userGift.setTitle(oriInfo.getUser_gift().getTitle());
            userGift.setNum(oriInfo.getUser_gift().getNum());
            gift.setMoney(oriInfo.getMoney());
            gift.setCaptain_gift(captainGift);
            gift.setUser_gift(userGift);
            gifts.add(gift);
        }
        // 0L fills the attachment's fifth argument; the pop is shown from this attachment rather
        // than from a received message.
        CaptainNewcomerTaskRemindAttachment attachment = new CaptainNewcomerTaskRemindAttachment(bean.getUid(), bean.getCaptain_nickname(), bean.getCaptain_avtar(), bean.getNickname(), 0L, bean.getAvtar(),  bean.getMoney(), gifts);
        captainNewcomerTaskRemindPop = new CaptainNewcomerTaskRemindPop(activity, attachment);
        captainNewcomerTaskRemindPop.showPopupWindow();
    }

    @Override
    public void showRecentContactChatPop(Activity activity, String fromAccid, int type) {
        ApmDotHelper.dotUserPath("私聊模块","厅内点击弹出私信详情弹窗");
        // A new P2P chat popup is created on every call and not kept.
        RecentContactChatPopup recentContactChatPopup = new RecentContactChatPopup(activity, fromAccid, SessionTypeEnum.P2P);
        recentContactChatPopup.showPopupWindow();
    }

    /**
     * The context must be a P2PMessageActivity; the cast throws otherwise.
     */
    @Override
    public void successSendGift(Context context, int giftId, int giftCount, String giftName, int points, String targetId, String targetName, String targetAvatar, List<Integer> links, int type, int show, String live, int isBox, int isPublic, String display) {
        ((P2PMessageActivity) context).successSendGift(giftId, giftCount, giftName, points, targetId, targetName, targetAvatar, links, type, show, live, isBox, isPublic, display);
    }

    @Override
    public void onBaseChatContactListPopDismiss() {
        // Only dismisses; the pop is kept for reuse, unlike onDestory which releases it.
        if (baseChatContactListPop != null && baseChatContactListPop.isShowing()) {
            baseChatContactListPop.dismiss();
        }
    }

    @Override
    public void onDestory() {
        if (baseChatContactListPop == null) {
            return;
        }
        releaseChatContactListPop();
    }

    /**
     * Does nothing for a null or finishing activity. A pop bound to another activity is released
     * and rebuilt with the given type; one bound to this activity is reused as is.
     */
    private void ensureChatContactListPop(Activity activity, int type) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (baseChatContactListPop != null && !baseChatContactListPop.isBoundTo(activity)) {
            releaseChatContactListPop();
        }
        if (baseChatContactListPop == null) {
            baseChatContactListPop = new BaseChatContactListPop(activity, type);
        }
    }

    /**
     * Dismisses before onDestory so a visible window is closed first, then drops the reference so
     * the next ensure builds a new pop.
     */
    private void releaseChatContactListPop() {
        if (baseChatContactListPop == null) {
            return;
        }
        if (baseChatContactListPop.isShowing()) {
            baseChatContactListPop.dismiss();
        }
        baseChatContactListPop.onDestory();
        baseChatContactListPop = null;
    }

    @Override
    public void clearMmkvData() {
        MmkvImUtils.getInstance().clear();
    }

    @Override
    public void loginOutAccont() {
        // Off the main thread the invalidation is posted and runs after the steps below; on the
        // main thread it runs first. The remaining steps tear down observers, caches, stored data
        // and both UIKit and SDK sessions on the caller's thread.
        runOnLoginThread(this::invalidateImLoginState);
        releaseChatContactListPop();
        NimUserRemarkHelper.getInstance().clear();
        registerObservers(false, null);
        updateLoginSyncDataStatusObserver(false);
        NimUIKit.logout();
        DemoCache.clear();
        LoginSyncDataStatusObserver.getInstance().reset();
        DropManager.getInstance().destroy();
        MmkvImUtils.getInstance().clear();
        NIMClient.getService(AuthService.class).logout();
    }

    @Override
    public void sendMsgToMultiProgress(int intType, String text) {
        BrarofenImHelp.getInstance().sendMsgToMultiProgress(intType, text);
    }

    @Override
    public void showKnightUpgradePop(String json) {
        try {
            KnighthoodUpgradeAttachment attachment = new KnighthoodUpgradeAttachment();
            // Parse or display errors are printed and the upgrade pop is not shown.
            attachment.fromJson(JSON.parseObject(json));
            CommonImFloatPopManger.getInstance().showKnighthoodUpgrade(attachment);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public Fragment recentFriendFragment(int marginTop) {
        LyRecentFriendFragment recentFriendFragment = new LyRecentFriendFragment();
        // The margin is set through a static setter, so it applies to the class rather than only
        // this instance.
        LyRecentFriendFragment.setLayoutMarginTop(marginTop);
        return recentFriendFragment;
    }

    @Override
    public String getImShowTime(long time) {
        return TimeUtil.getTimeShowString2(time);
    }

    @Override
    public void startTxcImChatPage() {
        final Intent intent = new Intent(mContext, TxcImChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public DialogFragment obtainRecentContactBottomSheetDialog() {
        return new RecentContactsBottomSheetDialog();
    }

    @Override
    public void sendCompInviteMsgToTeam(ComInviteMsg inviteMsg) {
        ImHelperExtKt.sendCompInviteMsgToTeam(inviteMsg);
    }

    @Override
    public void sendImageMessage(String account, boolean isTeam, String imagePath, IMService.IImSendCallback callback) {
        // Empty account or path fails at once through the callback, without touching the SDK.
        if (TextUtils.isEmpty(account)) {
            if (null != callback) {
                callback.onSendResult(false);
            }
            return;
        }
        if (TextUtils.isEmpty(imagePath)) {
            if (null != callback) {
                callback.onSendResult(false);
            }
            return;
        }

        // isTeam selects the session type passed to MessageBuilder; false means P2P.
        SessionTypeEnum sessionType = isTeam ? SessionTypeEnum.Team : SessionTypeEnum.P2P;
        
        // 检查是否为URL（以http://或https://开头），如果是则先下载
        boolean isUrl = imagePath.startsWith("http://") || imagePath.startsWith("https://");
        
        if (isUrl) {
            // 如果是URL，先下载图片到本地
            downloadAndSendImage(account, sessionType, imagePath, callback);
        } else {
            // 如果是本地文件路径，直接发送
            File file = new File(imagePath);
            // A missing local file fails through the callback before a message is built.
            if (!file.exists()) {
                if (null != callback) {
                    callback.onSendResult(false);
                }
                return;
            }
            
            IMMessage message = MessageBuilder.createImageMessage(account, sessionType, file);
            NIMClient.getService(MsgService.class).sendMessage(message, false)
                    .setCallback(new RequestCallbackWrapper<Void>() {
                        @Override
                        public void onResult(int code, Void result, Throwable exception) {
                            if (null != callback) {
                                // Success needs a success result code and no exception.
                                boolean success = (exception == null && code == ResponseCode.RES_SUCCESS);
                                callback.onSendResult(success);
                            }
                        }
                    });
        }
    }
    
    /**
     * 下载URL图片并发送
     */
    private void downloadAndSendImage(String account, SessionTypeEnum sessionType, String imageUrl, IMService.IImSendCallback callback) {
        // Each call starts its own thread, so the callback may run off the main thread, for
        // example on a download error.
        new Thread(() -> {
            try {
                // 创建目标文件
                File shareDir = new File(AppContext.mAppContext.getExternalCacheDir(), "braroFenFiles/imShare");
                // The mkdirs result is not checked; if the folder cannot be made the stream open
                // below throws and the callback receives false.
                if (!shareDir.exists()) {
                    shareDir.mkdirs();
                }
                // The name uses the current time and always ends in .jpg, whatever format the
                // server returns.
                File targetFile = new File(shareDir, "im_share_" + System.currentTimeMillis() + ".jpg");
                
                // 下载图片
                URL url = new URL(imageUrl);
                // try-with-resources closes both streams before the message is built, so the SDK
                // reads a fully written file.
                try (InputStream inputStream = url.openStream();
                     FileOutputStream outputStream = new FileOutputStream(targetFile)) {
                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                }
                
                // 发送图片消息
                IMMessage message = MessageBuilder.createImageMessage(account, sessionType, targetFile);
                NIMClient.getService(MsgService.class).sendMessage(message, false)
                        .setCallback(new RequestCallbackWrapper<Void>() {
                            @Override
                            public void onResult(int code, Void result, Throwable exception) {
                                if (null != callback) {
                                    boolean success = (exception == null && code == ResponseCode.RES_SUCCESS);
                                    callback.onSendResult(success);
                                }
                            }
                        });
            } catch (Exception e) {
                if (null != callback) {
                    callback.onSendResult(false);
                }
            }
        }).start();
    }
}
