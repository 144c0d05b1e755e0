package com.brarofen.pay;

import android.app.Activity;

/**
 * Stand-in for the payment module (WeChat Pay and Alipay, billing services that can't be had
 * here): neither payment app is on this device, so every payment answers unpaid.
 */
public class PayManager {
    /** WeChat is not installed */
    public static final int ERROR_WECHAT_NOT_INSTALLED = 9001;
    /** Alipay can't be reached */
    public static final int ERROR_ALIPAY_UNAVAILABLE = 6002;

    public static void payWeChat(Activity activity, WeChatPayData data, IPayCallback callback) {
        callback.onFailure(ERROR_WECHAT_NOT_INSTALLED, "WeChat is not installed");
    }

    public static void payAli(Activity activity, String orderInfo, IPayCallback callback) {
        callback.onFailure(ERROR_ALIPAY_UNAVAILABLE, "Alipay is unavailable");
    }
}
