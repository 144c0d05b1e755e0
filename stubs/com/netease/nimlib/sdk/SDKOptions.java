package com.netease.nimlib.sdk;

/** Stand-in for the NetEase IM SDK (remote IM service, not served here): the SDK's settings. */
public class SDKOptions {
    public String appKey;
    public StatusBarNotificationConfig statusBarNotificationConfig;
}
