/*
 * All services are this one object, which NIMClient.getService casts to the interface asked for.
 * Messages, unread marks, the black list and the profile are kept only in its memory, so they
 * vanish with the process, unlike the SDK, which stores them.
 */
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.LocalMessage;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the NetEase IM SDK's services (a remote IM service, not served here): a login with
 * a non-empty account and token is taken, messages sent are kept on this device only; at login
 * the IM server (the stand-in server, at the test environment's host) hands over the messages that
 * came for the account while it was away. A message saved here with notify reaches the
 * incoming-message observers, and one from someone else is unread until its chat's unread count is
 * cleared. Results arrive on the main thread.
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
    private final List<IMMessage> unread = new CopyOnWriteArrayList<>();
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
        if (!valid) {
            return answer(false, info, CODE_BAD_CREDENTIALS);
        }
        account = info.getAccount();
        // The status goes straight from UNLOGIN to LOGINED, without the SDK's in-between states
        // such as LOGINING.
        setStatus(StatusCode.LOGINED);
        // the login's sync: what came while the user was away arrives, then the sync completes
        // and the login is answered
        CompletableFuture<Void> synced = CompletableFuture.supplyAsync(() -> waitingMessages(info))
                .thenAccept(waiting -> main.post(() -> {
                    for (IMMessage message : waiting) {
                        saveMessageToLocal(message, true);
                    }
                    // Only SYNC_COMPLETED is sent here; the SDK sends BEGIN_SYNC before it.
                    for (Observer<LoginSyncStatus> observer : syncObservers) {
                        observer.onEvent(LoginSyncStatus.SYNC_COMPLETED);
                    }
                }));
        return callback -> synced.thenRun(() -> answer(true, info, 0).setCallback(callback));
    }

    /** the messages the IM server kept for the account while it was away; none when no server is named */
    private static List<IMMessage> waitingMessages(LoginInfo info) {
        List<IMMessage> waiting = new ArrayList<>();
        String server = System.getProperty("test.host");
        if (server == null) {
            return waiting;
        }
        String query = "?accid=" + URLEncoder.encode(info.getAccount(), StandardCharsets.UTF_8)
                + "&token=" + URLEncoder.encode(info.getToken(), StandardCharsets.UTF_8);
        try (Reader reader = new InputStreamReader(new URL(server + "/nim/offline" + query).openStream(), StandardCharsets.UTF_8)) {
            JsonObject answer = JsonParser.parseReader(reader).getAsJsonObject();
            if (answer.has("data")) {
                for (JsonElement element : answer.getAsJsonArray("data")) {
                    JsonObject message = element.getAsJsonObject();
                    String from = message.get("from").getAsString();
                    waiting.add(new LocalMessage(from, SessionTypeEnum.P2P, MsgTypeEnum.text, from, message.get("text").getAsString()));
                }
            }
        } catch (IOException e) {
            // the server is out of reach: nothing arrives
        }
        return waiting;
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
            // The black list is only kept here: messages from a listed account still arrive and
            // are saved, unlike in the SDK, where they are not delivered.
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
        // open, startTime and stopTime are ignored, and only the fact that a period was set is
        // kept, whereas the SDK stores the period itself.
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
        if (account != null && !account.equals(message.getFromAccount())) {
            unread.add(message);
        }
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
        // The chatting account is only stored. Unlike the SDK, setting it does not clear that
        // chat's unread count, and messages from it still become unread and still notify.
        chattingAccount = chatting;
    }

    @Override
    public int getTotalUnreadCount(boolean withMuted) {
        // withMuted is ignored; the count is every message from another account that was saved
        // while logged in and not yet cleared.
        return unread.size();
    }

    @Override
    public void clearUnreadCount(String contact, SessionTypeEnum sessionType) {
        unread.removeAll(queryMessages(contact, sessionType));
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
                @Override public int getUnreadCount() {
                    List<IMMessage> chat = queryMessages(message.getSessionId(), message.getSessionType());
                    chat.retainAll(unread);
                    return chat.size();
                }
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
