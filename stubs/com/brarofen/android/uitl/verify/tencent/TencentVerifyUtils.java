package com.brarofen.android.uitl.verify.tencent;

import android.app.Activity;

/**
 * Stand-in for Tencent's face verification (a remote service with the device's camera): it is
 * unavailable here, so every check reports that it did not pass, with the reason.
 */
public class TencentVerifyUtils {
    public static final String UNAVAILABLE = "face verification is unavailable on this device";

    public static void requestTencentVerify(Activity activity, TencentVerifyBean bean, TencentCallback callback) {
        callback.onResponse(false, UNAVAILABLE);
    }
}
