package com.netease.nimlib.sdk;

import android.app.Activity;

/** Stand-in for the NetEase IM SDK (remote IM service, not served here): how message notifications show. */
public class StatusBarNotificationConfig {
    public boolean ring = true;
    public boolean vibrate = true;
    public boolean downTimeToggle;
    public String downTimeBegin = "22:00";
    public String downTimeEnd = "08:00";
    /** the screen a tap opens: set by the app, not kept with the stored settings */
    public transient Class<? extends Activity> notificationEntrance;
}
