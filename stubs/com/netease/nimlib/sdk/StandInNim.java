package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the NetEase IM SDK's services (a remote IM service, not served here): a login with
 * a non-empty account and token is taken, messages sent are kept on this device only, and no
 * message arrives from anyone, so nothing is ever unread; a message saved here with notify reaches
 * the incoming-message observers. Results arrive on the main thread.
 */
public final class StandInNim implements AuthService, AuthServiceObserver, FriendService, MixPushService,
        MsgService, MsgServiceObserve, UserService {
    static final StandInNim INSTANCE = new StandInNim();

    /** the answer to a login whose account or token is empty */
    public static final int CODE_BAD_CREDENTIALS = 302;
    /** the answer to a request made while logged out */
    public static final int CODE_NOT_LOGGED_IN = 408;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Observer<StatusCode>> statusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<LoginSyncStatus>> syncObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    private final List<IMMessage> messages = new CopyOnWriteArrayList<>();
    private final List<String> blackList = new CopyOnWriteArrayList<>();
    private final Map<UserInfoFieldEnum, Object> myInfo = Collections.synchronizedMap(new EnumMap<>(UserInfoFieldEnum.class));
    private volatile String account;
    private volatile StatusCode status = StatusCode.UNLOGIN;
    private volatile String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
    private volatile boolean noDisturbSet;

    private StandInNim() {
    }

    public static StandInNim get() {
        return INSTANCE;
    }

    /** the logged-in account, or null */
    public String account() {
        return account;
    }

    public StatusCode status() {
        return status;
    }

    public String chattingAccount() {
        return chattingAccount;
    }

    private <T> InvocationFuture<T> answer(boolean success, T result, int failCode) {
        return callback -> main.post(() -> {
            if (callback == null) {
                return;
            }
            if (success) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(failCode);
            }
        });
    }

    private void setStatus(StatusCode code) {
        status = code;
        main.post(() -> {
            for (Observer<StatusCode> observer : statusObservers) {
                observer.onEvent(code);
            }
        });
    }

    @Override
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        boolean valid = info != null && !TextUtils.isEmpty(info.getAccount()) && !TextUtils.isEmpty(info.getToken());
        if (valid) {
            account = info.getAccount();
            setStatus(StatusCode.LOGINED);
            main.post(() -> {
                for (Observer<LoginSyncStatus> observer : syncObservers) {
                    observer.onEvent(LoginSyncStatus.SYNC_COMPLETED);
                }
            });
        }
        return answer(valid, info, CODE_BAD_CREDENTIALS);
    }

    @Override
    public void logout() {
        account = null;
        setStatus(StatusCode.UNLOGIN);
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        if (register) statusObservers.add(observer); else statusObservers.remove(observer);
    }

    @Override
    public void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register) {
        if (register) syncObservers.add(observer); else syncObservers.remove(observer);
    }

    @Override
    public List<String> getBlackList() {
        return new ArrayList<>(blackList);
    }

    @Override
    public InvocationFuture<Void> addToBlackList(String accountToBlock) {
        boolean loggedIn = account != null;
        if (loggedIn && !blackList.contains(accountToBlock)) {
            blackList.add(accountToBlock);
        }
        return answer(loggedIn, null, CODE_NOT_LOGGED_IN);
    }

    @Override
    public boolean isPushNoDisturbConfigExist() {
        return noDisturbSet;
    }

    @Override
    public void setPushNoDisturbConfig(boolean open, String startTime, String stopTime) {
        noDisturbSet = true;
    }

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        boolean loggedIn = account != null;
        if (!resend || !messages.contains(message)) {
            messages.add(message);
        }
        return answer(loggedIn, null, CODE_NOT_LOGGED_IN);
    }

    @Override
    public void saveMessageToLocal(IMMessage message, boolean notify) {
        messages.add(message);
        if (notify) {
            // as the SDK does, a saved message told of reaches the incoming-message observers
            main.post(() -> {
                for (Observer<List<IMMessage>> observer : receiveObservers) {
                    observer.onEvent(Collections.singletonList(message));
                }
            });
        }
    }

    @Override
    public void setChattingAccount(String chatting, SessionTypeEnum sessionType) {
        chattingAccount = chatting;
    }

    @Override
    public int getTotalUnreadCount(boolean withMuted) {
        return 0;
    }

    @Override
    public void clearUnreadCount(String contact, SessionTypeEnum sessionType) {
    }

    @Override
    public List<RecentContact> queryRecentContacts() {
        Map<String, IMMessage> last = new LinkedHashMap<>();
        for (IMMessage message : messages) {
            String key = message.getSessionType() + "/" + message.getSessionId();
            last.remove(key);
            last.put(key, message);
        }
        List<RecentContact> contacts = new ArrayList<>();
        for (IMMessage message : last.values()) {
            contacts.add(0, new RecentContact() {
                @Override public String getContactId() { return message.getSessionId(); }
                @Override public SessionTypeEnum getSessionType() { return message.getSessionType(); }
                @Override public String getContent() { return message.getContent(); }
                @Override public long getTime() { return message.getTime(); }
                @Override public int getUnreadCount() { return 0; }
            });
        }
        return contacts;
    }

    @Override
    public List<IMMessage> queryMessages(String contact, SessionTypeEnum sessionType) {
        List<IMMessage> result = new ArrayList<>();
        for (IMMessage message : messages) {
            if (message.getSessionType() == sessionType && message.getSessionId().equals(contact)) {
                result.add(message);
            }
        }
        return result;
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        if (register) receiveObservers.add(observer); else receiveObservers.remove(observer);
    }

    @Override
    public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        boolean loggedIn = account != null;
        if (loggedIn) {
            myInfo.putAll(fields);
        }
        return answer(loggedIn, null, CODE_NOT_LOGGED_IN);
    }

    @Override
    public Map<UserInfoFieldEnum, Object> getMyUserInfo() {
        synchronized (myInfo) {
            return new HashMap<>(myInfo);
        }
    }
}
