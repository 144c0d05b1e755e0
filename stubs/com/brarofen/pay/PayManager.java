package com.brarofen.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the app's WeChat Pay / Alipay wrapper (billing services, not rebuilt): no payment
 * is made; every order answers that the user cancelled it, on the main thread.
 */
public class PayManager {
    /** WeChat Pay's answer to a payment the user left */
    public static final int WECHAT_CANCELLED = -2;
    /** Alipay's answer to a payment the user left */
    public static final int ALIPAY_CANCELLED = 6001;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void payWeChat(Activity activity, WeChatPayData data, IPayCallback callback) {
        MAIN.post(() -> callback.onFailure(WECHAT_CANCELLED, "用户取消"));
    }

    public static void payAli(Activity activity, String orderInfo, IPayCallback callback) {
        MAIN.post(() -> callback.onFailure(ALIPAY_CANCELLED, "用户取消"));
    }
}
