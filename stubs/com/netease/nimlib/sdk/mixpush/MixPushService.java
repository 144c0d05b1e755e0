package com.netease.nimlib.sdk.mixpush;

/** Stand-in for the NetEase IM SDK (remote IM service, not served here): the push no-disturb period. */
public interface MixPushService {
    boolean isPushNoDisturbConfigExist();

    void setPushNoDisturbConfig(boolean open, String startTime, String stopTime);
}
