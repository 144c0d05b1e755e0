/*
 * Declares what other modules may ask of the IM module, found at run time as an ARouter provider
 * so callers need no compile-time link to it. Counts, the blacklist, fragments and time text come
 * back as return values; other results arrive through the nested listener interfaces passed in.
 * The two listener remove methods take no argument, so neither can single out one of several
 * listeners.
 */
package com.brarofen.commonservice.im;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.brarofen.commonservice.chartroom.bean.H5OtherOperateBean;
import com.brarofen.commonservice.im.bean.ComInviteMsg;
import com.brarofen.commonservice.im.callback.BaseChatContactListPopDissInter;

import java.util.List;

/**
 * The IM module's services (provider /common_im/ImServiceImpl).
 */
public interface IMService extends IProvider {
    /**
     * Given to moduleImLogin; a failed login arrives with a numeric code and a message.
     */
    interface OnImLoginCallBack {
        void loginSuccess();

        void loginError(int code, String msg);
    }

    /**
     * Given to addToBlackList; a plain failure and one with a Throwable reach separate methods.
     */
    interface AddToBlackListInter {
        void onAddToBlackListSuccess();

        void onAddToBlackListFailed();

        void onException(Throwable exception);
    }

    interface IImSendCallback {
        void onSendResult(boolean success);
    }

    /**
     * Has the same single method as the room and contact-list variants; a class that implements
     * more than one of them gets one shared getUnreadCount and cannot tell the sources apart.
     */
    interface OnNimUnreadNumChangedCallBack {
        void getUnreadCount(int unreadCount);
    }

    interface OnNimUnreadNumChangedRoomCallBack {
        void getUnreadCount(int unreadCount);
    }

    interface OnChatContactListCallBack {
        void getUnreadCount(int unreadCount);
    }

    /**
     * Only reaches the contact-list pop's init and show overloads; gives the sender's account and
     * the message content as JSON text.
     */
    interface OnSendMsgListener {
        void onSendSuccess(String fromAccid, String msgContentJson);
    }

    interface UnreadCountChangeListener {
        void onUnreadCountChange(int unreadCount);
    }

    Fragment obtainHomeNimSessionFragment();

    Fragment obtainLYNimSessionFragment();

    Fragment obtainWolfNimSessionFragment();

    Fragment obtainWolfNimSessionFragmentDelay();

    /** the messages tab */
    Fragment obtainTXCNimSessionFragment();

    void startP2PMessageActivity(boolean isTraining, String account);

    void startP2PMessageActivity(boolean isTraining, int extFlag, String account);

    void startP2PMessageActivity(boolean isTraining, String account, int entranceType);

    void startTeamMessageActivity(int extFlag, String account);

    /**
     * Takes the Application, not an Activity, so it can run at app start-up before any screen
     * exists.
     */
    void initNim(Application application, boolean isShowStatusBarNotify);

    void meetingJoin(String url);

    void closeMeeting();

    void initSdkDebug(boolean isDebug);

    /**
     * Returns nothing, so work that needs the IM login must wait for the callback's loginSuccess.
     */
    void moduleImLogin(OnImLoginCallBack onImLoginCallBack);

    void unRegisterObserver();

    void checkNotifyMsg(Context mContext, Intent intent);

    void updateImUserInfo(String name, String faceUrl);

    int getImUnReadMsgCount();

    /**
     * Unlike the room variant, this callback has no remove method in this interface.
     */
    void addOnNimUnreadNumChangedCallBack(OnNimUnreadNumChangedCallBack onNimUnreadNumChangedCallBack);

    void addOnNimUnreadNumChangedRoomCallBack(OnNimUnreadNumChangedRoomCallBack onNimUnreadNumChangedRoomCallBack);

    void removeOnNimUnreadNumChangedRoomCallBack();

    void changeMessageNotification(boolean isOpen);

    void flushImList();

    void removeImHandler();

    List<String> getBlackList();

    void addToBlackList(String account, AddToBlackListInter callback);

    void syncDistubAndAnnounceData();

    void openHomeH5Pop(Context context, String url, H5OtherOperateBean h5OtherOperateBean);

    void startSearchChatContentPage();

    /**
     * The only call here that hands over the Application and the session screen class;
     * initQiYuKfSdk takes neither.
     */
    void preInitQiYuKfSdk(Application application, Class<? extends Activity> sessionActivity);

    void initQiYuKfSdk();

    void loginQiYuKf();

    void loginQiYuKf(String uid);

    void logOutQiYuKf();

    void launchQiYuKfPage(Context context, String sourceTitle);

    void launchQiYuKfPage(Context context, String sourceTitle, boolean isClose);

    int getQiYuUnReadCount();

    void addQiYuUnreadCountChangeListener(UnreadCountChangeListener unreadCountChangeListener);

    void removeQiYuUnreadCountChangeListener();

    void enableMsgNotification(boolean enable);

    /**
     * Each init overload has a show overload with the same arguments; show alone also has a form
     * that takes a BaseChatContactListPopDissInter for the close in place of a count callback.
     */
    void initBaseChatContactListPop(Activity activity, OnChatContactListCallBack onChatContactListCallBack);

    void initBaseChatContactListPop(Activity activity, OnChatContactListCallBack onChatContactListCallBack, OnSendMsgListener onSendMsgListener);

    void initBaseChatContactListPop(Activity activity, int type, OnChatContactListCallBack onChatContactListCallBack);

    void showBaseChatContactListPop(Activity activity, OnChatContactListCallBack onChatContactListCallBack);

    void showBaseChatContactListPop(Activity activity, OnChatContactListCallBack onChatContactListCallBack, OnSendMsgListener onSendMsgListener);

    void showBaseChatContactListPop(Activity activity, int type, OnChatContactListCallBack onChatContactListCallBack);

    void showBaseChatContactListPop(Activity activity, int type, BaseChatContactListPopDissInter baseChatContactListPopDiss);

    void showCaptainNewcomerTaskRemindPop(Activity activity, String json);

    void showRecentContactChatPop(Activity activity, String fromAccid, int type);

    /**
     * Fifteen positional parameters; type and show are adjacent ints, as are isBox and isPublic,
     * so swapping either pair still compiles.
     */
    void successSendGift(Context context, int giftId, int giftCount, String giftName, int points, String targetId, String targetName,
                         String targetAvatar, List<Integer> links, int type, int show, String live, int isBox, int isPublic, String display);

    void onBaseChatContactListPopDismiss();

    void onDestory();

    void clearMmkvData();

    void loginOutAccont();
    void sendMsgToMultiProgress(int intType, String text);

    void showKnightUpgradePop(String json);

    Fragment recentFriendFragment(int marginTop);

    String getImShowTime(long time);

    void startTxcImChatPage();

    DialogFragment obtainRecentContactBottomSheetDialog();

    void sendCompInviteMsgToTeam(ComInviteMsg inviteMsg);

    /**
     * Returns nothing; whether the image went out comes only through callback.
     */
    void sendImageMessage(String account, boolean isTeam, String imagePath, IImSendCallback callback);
}
