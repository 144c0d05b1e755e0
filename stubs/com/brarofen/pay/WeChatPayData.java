package com.brarofen.pay;

/** Stand-in for the app's WeChat Pay / Alipay wrapper (billing services, not rebuilt): the order the WeChat app would be given. */
public class WeChatPayData {
    public final String noncestr;
    public final String appid;
    public final String sign;
    public final String partnerid;
    public final String prepayid;
    public final String timestamp;
    public final String packageValue;
    /** the diamonds missing, when the order was refused for them */
    public String money;

    public WeChatPayData(String noncestr, String appid, String sign, String partnerid, String prepayid, String timestamp,
                         String packageValue) {
        this.noncestr = noncestr;
        this.appid = appid;
        this.sign = sign;
        this.partnerid = partnerid;
        this.prepayid = prepayid;
        this.timestamp = timestamp;
        this.packageValue = packageValue;
    }
}
