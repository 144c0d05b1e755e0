package com.brarofen.publish.utils.geetest;

import android.app.Activity;

import com.brarofen.android.uitl.BaseToastUtils;
import com.brarofen.publish.bean.txclogin.AccountLoginBean;

/**
 * Stand-in for the GT4 captcha (GeeTest, a remote service whose challenge the app shows before a
 * password login or when the server asks for one before an SMS code): it can't be reached here,
 * so every challenge fails with that reason and what it guards is not sent.
 */
public class GeetestUtils {
    public static final String UNAVAILABLE = "人机验证服务不可用";

    /** the captcha client of a screen */
    public static class GT4Client {
        final Activity activity;

        GT4Client(Activity activity) {
            this.activity = activity;
        }
    }

    public interface OnGT4SuccessListener {
        void onSuccess(boolean status, String response);
    }

    public interface OnGT4FailsListener {
        void onFailure(String error);
    }

    /** runs once the SMS code (or the login) guarded by the captcha went through */
    public interface GetCodeSuccessBack {
        void getCodeSuccessBack();
    }

    public static GT4Client getGT4GeetestUtils(Activity activity) {
        return new GT4Client(activity);
    }

    public static OnGT4SuccessListener getGT4SuccessListener(String phone) {
        return (status, response) -> {
        };
    }

    public static OnGT4FailsListener getGT4FailsListener() {
        return error -> BaseToastUtils.getInstance().showToast(error);
    }

    public static void openGT4GeetestUtils(GT4Client client, boolean ifLogin, OnGT4SuccessListener successListener,
                                           OnGT4FailsListener failsListener, GetCodeSuccessBack back) {
        failsListener.onFailure(UNAVAILABLE);
    }

    public static void openGT4ForPwd(GT4Client client, int type, AccountLoginBean bean, OnGT4SuccessListener successListener,
                                     OnGT4FailsListener failsListener, GetCodeSuccessBack back) {
        failsListener.onFailure(UNAVAILABLE);
    }
}
