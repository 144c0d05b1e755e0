package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;

import java.util.List;

/** Stand-in for the NetEase IM SDK (remote IM service, not served here): the black list. */
public interface FriendService {
    List<String> getBlackList();

    InvocationFuture<Void> addToBlackList(String account);
}
