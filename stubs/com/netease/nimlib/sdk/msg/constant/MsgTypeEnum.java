package com.netease.nimlib.sdk.msg.constant;

/** Stand-in for the NetEase IM SDK (remote IM service, not served here): a message's kind. */
public enum MsgTypeEnum {
    text, image, tip
}
