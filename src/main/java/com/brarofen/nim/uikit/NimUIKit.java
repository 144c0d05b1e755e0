/*
 * Wraps the NIM AuthService: login records the account before passing success on, logout clears
 * it, and getAccount returns it. startP2PSession opens the one-to-one chat screen with the account
 * as an extra.
 */
package com.brarofen.nim.uikit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brarofen.nim.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * The IM screens' entry: login, logout and opening a one-to-one chat.
 */
public class NimUIKit {
    /**
     * Set only on a successful login and cleared on logout.
     */
    private static String account;

    /**
     * The callback must not be null, because every outcome is forwarded to it without a check.
     */
    public static void login(LoginInfo info, RequestCallback<LoginInfo> callback) {
        NIMClient.getService(AuthService.class).login(info).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // Stored before the caller's callback runs, so getAccount already answers inside
                // onSuccess.
                account = param.getAccount();
                callback.onSuccess(param);
            }

            @Override
            public void onFailed(int code) {
                callback.onFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                callback.onException(exception);
            }
        });
    }

    public static void logout() {
        account = null;
        NIMClient.getService(AuthService.class).logout();
    }

    /** the logged-in IM account, or null */
    public static String getAccount() {
        return account;
    }

    public static void startP2PSession(Context context, String account) {
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra("account", account);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context needs the new task flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
