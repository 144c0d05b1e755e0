package com.brarofen.pay;

/** Stand-in for the app's WeChat Pay / Alipay wrapper (billing services, not rebuilt): a payment's outcome. */
public interface IPayCallback {
    void onSuccess();

    void onFailure(int errorCode, String msg);
}
