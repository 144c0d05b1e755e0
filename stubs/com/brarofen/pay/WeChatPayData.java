package com.brarofen.pay;

/**
 * Stand-in part of the payment module (billing services): the order WeChat Pay is handed, as the
 * server prepared it.
 */
public class WeChatPayData {
    public final String nonceStr;
    public final String appId;
    public final String sign;
    public final String partnerId;
    public final String prepayId;
    public final String timeStamp;
    public final String packageValue;

    public WeChatPayData(String nonceStr, String appId, String sign, String partnerId, String prepayId, String timeStamp, String packageValue) {
        this.nonceStr = nonceStr;
        this.appId = appId;
        this.sign = sign;
        this.partnerId = partnerId;
        this.prepayId = prepayId;
        this.timeStamp = timeStamp;
        this.packageValue = packageValue;
    }
}
