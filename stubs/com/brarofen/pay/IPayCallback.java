package com.brarofen.pay;

/**
 * Stand-in part of the payment module (WeChat Pay and Alipay, billing services): the result of a
 * payment.
 */
public interface IPayCallback {
    void onSuccess();

    void onFailure(int errorCode, String msg);
}
