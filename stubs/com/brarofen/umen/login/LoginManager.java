package com.brarofen.umen.login;

import android.app.Activity;

/**
 * Stand-in for QQ and WeChat sign-in through the Umeng share SDK, which needs the QQ or WeChat
 * app installed: here neither is, so each sign-in fails with 901 (app not installed).
 */
public class LoginManager {
    public static final int NOT_INSTALLED = 901;

    public static void loginQQ(Activity activity, ILoginCallback callback) {
        callback.onFailure(NOT_INSTALLED);
    }

    public static void loginWeChat(Activity activity, ILoginCallback callback) {
        callback.onFailure(NOT_INSTALLED);
    }
}
