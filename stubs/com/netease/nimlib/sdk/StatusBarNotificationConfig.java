package com.netease.nimlib.sdk;

import android.app.Activity;

/** Stand-in for the NetEase IM SDK (remote IM service, not served here): how message notifications show. */
public class StatusBarNotificationConfig {
    public boolean ring = true;
    public boolean vibrate = true;
    public boolean downTimeToggle;
    public String downTimeBegin = "22:00";
    public String downTimeEnd = "08:00";
    public Class<? extends Activity> notificationEntrance;
}
