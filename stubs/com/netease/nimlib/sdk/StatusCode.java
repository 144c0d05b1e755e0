package com.netease.nimlib.sdk;

/** Stand-in for the NetEase IM SDK (remote IM service, not served here): the connection's state. */
public enum StatusCode {
    UNLOGIN(0), NET_BROKEN(1), LOGINING(3), LOGINED(6), KICKOUT(7), PWD_ERROR(9), FORBIDDEN(10);

    private final int value;

    StatusCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** the states the SDK does not leave by itself */
    public boolean wontAutoLogin() {
        return this == KICKOUT || this == PWD_ERROR || this == FORBIDDEN;
    }
}
