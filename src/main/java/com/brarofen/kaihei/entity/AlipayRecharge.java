package com.brarofen.kaihei.entity;

/**
 * A WeChat Pay order.
 */
public class AlipayRecharge {
    private int error;
    private String error_msg;
    private DataBean data;

    public int getError() { return error; }
    public String getError_msg() { return error_msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String noncestr;
        private String appid;
        private String sign;
        private String partnerid;
        private String prepayid;
        private String timestamp;
        private String packageX;
        private String money;

        public String getNoncestr() { return noncestr; }
        public String getAppid() { return appid; }
        public String getSign() { return sign; }
        public String getPartnerid() { return partnerid; }
        public String getPrepayid() { return prepayid; }
        public String getTimestamp() { return timestamp; }
        public String getPackageX() { return packageX; }
        public String getMoney() { return money; }
    }
}
