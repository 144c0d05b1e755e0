package com.netease.nimlib.sdk.auth;

import java.io.Serializable;

/** Stand-in for the NetEase IM SDK (remote IM service, not served here): an IM account's credentials. */
public class LoginInfo implements Serializable {
    private final String account;
    private final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public LoginInfo(String account, String token, String appKey) {
        this(account, token);
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
