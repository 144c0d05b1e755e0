package com.brarofen.android.network;

import com.brarofen.android.uitl.BaseToastUtils;

/**
 * The checks every answer goes through before its caller reads it.
 */
public class NetResponseInterceptorUtil {
    /** true when the answer was handled here and the caller must not read it: an empty answer */
    public static boolean intercept(Object response) {
        if (response == null) {
            BaseToastUtils.getInstance().showToast("网络异常，请稍后重试");
            return true;
        }
        return false;
    }
}
