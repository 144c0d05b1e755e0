package com.netease.nimlib.sdk.auth.constant;

/** Stand-in for the NetEase IM SDK (remote IM service, not served here): the data sync after login. */
public enum LoginSyncStatus {
    NO_BEGIN, BEGIN_SYNC, SYNC_COMPLETED
}
