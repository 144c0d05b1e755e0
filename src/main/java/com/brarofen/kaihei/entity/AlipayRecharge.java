/*
 * Holds a payment answer: error, error_msg and tips at the top, and under data the fields a WeChat
 * Pay request is built from (appid, partnerid, prepayid, noncestr, timestamp, packageX, sign) plus
 * money and two limit flags. Only getters exist, so whatever parses the answer must set the
 * private fields directly.
 */
package com.brarofen.kaihei.entity;

/**
 * A WeChat Pay order.
 */
public class AlipayRecharge {
    private int error;
    private String error_msg;
    /**
     * Null when the answer has no data.
     */
    private DataBean data;
    /** the recharge-limit notice (error 7) */
    private String tips;

    public int getError() { return error; }
    public String getError_msg() { return error_msg; }
    public DataBean getData() { return data; }
    public String getTips() { return tips; }

    public static class DataBean {
        private String noncestr;
        private String appid;
        private String sign;
        private String partnerid;
        private String prepayid;
        private String timestamp;
        private String packageX;
        /**
         * Kept as text, not a number.
         */
        private String money;
        /** which recharge limit was reached (error 7) */
        private boolean limited_diamond;
        /**
         * Like limited_diamond, false when absent.
         */
        private boolean limited_number;

        public String getNoncestr() { return noncestr; }
        public String getAppid() { return appid; }
        public String getSign() { return sign; }
        public String getPartnerid() { return partnerid; }
        public String getPrepayid() { return prepayid; }
        public String getTimestamp() { return timestamp; }
        public String getPackageX() { return packageX; }
        public String getMoney() { return money; }
        public boolean isLimited_diamond() { return limited_diamond; }
        public boolean isLimited_number() { return limited_number; }
    }
}
