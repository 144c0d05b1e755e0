package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the QiYu customer-service SDK (a remote service, not served here): it keeps its
 * settings and the user, but no agent answers, so nothing is ever unread and the service page
 * cannot open.
 */
public class Unicorn {
    private static Context context;
    private static Class<? extends Activity> notificationEntrance;
    private static boolean initialized;
    private static String userId;
    private static final List<UnreadCountChangeListener> listeners = new CopyOnWriteArrayList<>();

    /** keeps the settings; the service starts with {@link #initSdk()} */
    public static void config(Context appContext, Class<? extends Activity> entrance) {
        context = appContext;
        notificationEntrance = entrance;
    }

    public static void initSdk() {
        initialized = context != null;
    }

    public static boolean isInit() {
        return initialized;
    }

    /** the user the conversations belong to; null is a visitor */
    public static void setUser(String uid) {
        userId = uid;
    }

    public static String getUser() {
        return userId;
    }

    public static void logout() {
        userId = null;
    }

    public static int getUnreadCount() {
        return 0;
    }

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        if (listener == null) {
            return;
        }
        if (add) {
            listeners.add(listener);
        } else {
            listeners.remove(listener);
        }
    }

    /** false: no agent can be reached here */
    public static boolean openServiceActivity(Context from, String title) {
        return false;
    }
}
