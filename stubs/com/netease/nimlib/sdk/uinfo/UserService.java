package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.Map;

/** Stand-in for the NetEase IM SDK (remote IM service, not served here): the own IM profile. */
public interface UserService {
    InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields);

    Map<UserInfoFieldEnum, Object> getMyUserInfo();
}
