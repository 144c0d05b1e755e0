package com.netease.nimlib.sdk.uinfo.constant;

/** Stand-in for the NetEase IM SDK (remote IM service, not served here): the profile's fields. */
public enum UserInfoFieldEnum {
    Name, AVATAR, BIRTHDAY
}
