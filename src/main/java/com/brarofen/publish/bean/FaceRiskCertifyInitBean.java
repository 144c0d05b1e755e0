/*
 * Holds the reply that starts a face check: a status code and message, then data wrapping a dataWx
 * order. The order carries face id, order number, nonce, user id and signature. All are read
 * through getters.
 */
package com.brarofen.publish.bean;

/**
 * The start of a face check: the order the face-verification service takes.
 */
public class FaceRiskCertifyInitBean {
    private int error;
    private String error_msg;
    private DataBean data;

    public int getError() { return error; }
    public String getError_msg() { return error_msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private DataWx dataWx;

        public DataWx getDataWx() { return dataWx; }
    }

    /**
     * Declared beside DataBean, not inside it, but reached only through data.dataWx; any string
     * never set is null.
     */
    public static class DataWx {
        private String faceId;
        private String orderNo;
        private String nonce;
        private String userId;
        private String sign;

        public String getFaceId() { return faceId; }
        public String getOrderNo() { return orderNo; }
        public String getNonce() { return nonce; }
        public String getUserId() { return userId; }
        public String getSign() { return sign; }
    }
}
