package com.netease.nimlib.sdk;

/** Stand-in for the NetEase IM SDK (remote IM service, not served here): the result codes its callbacks give. */
public class ResponseCode {
    public static final int RES_SUCCESS = 200;
}
