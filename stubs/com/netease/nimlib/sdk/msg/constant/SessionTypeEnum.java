package com.netease.nimlib.sdk.msg.constant;

/** Stand-in for the NetEase IM SDK (remote IM service, not served here): a chat's kind. */
public enum SessionTypeEnum {
    None, P2P, Team
}
