package com.brarofen.nim.qiyukf;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;

/**
 * The customer service (QiYu): set-up, the user, its page and its unread count.
 */
public class QiYuKfManager {
    private static final String TAG = "QiYuKfManager";

    /** keeps the settings; the service starts with {@link #initSdk()} once the user agreed */
    public static void preInitSdk(Application application, DianQiYuConfigOptions options) {
        Unicorn.config(application, options.sessionActivity);
    }

    public static void initSdk() {
        Unicorn.initSdk();
    }

    /** uid null: a visitor */
    public static void login(String uid) {
        Unicorn.setUser(uid);
    }

    public static void logOut() {
        Unicorn.logout();
    }

    public static void openServiceActivity(Context context, String sourceTitle) {
        openServiceActivity(context, sourceTitle, true);
    }

    /** isClose: whether the page may be closed by the user's back */
    public static void openServiceActivity(Context context, String sourceTitle, boolean isClose) {
        if (!Unicorn.isInit() || !Unicorn.openServiceActivity(context, sourceTitle)) {
            Log.w(TAG, "customer service not available: " + sourceTitle);
        }
    }

    public static int getUnreadCount() {
        return Unicorn.isInit() ? Unicorn.getUnreadCount() : 0;
    }

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener) {
        Unicorn.addUnreadCountChangeListener(listener, true);
    }

    public static void removeUnreadCountChangeListener(UnreadCountChangeListener listener) {
        Unicorn.addUnreadCountChangeListener(listener, false);
    }
}
