/*
 * Immutable holder of the five strings a face check is started with, set once through the
 * constructor and afterwards only read by its getters.
 */
package com.brarofen.android.uitl.verify.tencent;

/**
 * The order of a face check, as the server started it.
 */
public class TencentVerifyBean {
    private final String faceId;
    private final String orderNo;
    private final String nonce;
    private final String userId;
    private final String sign;

    public TencentVerifyBean(String faceId, String orderNo, String nonce, String userId, String sign) {
        this.faceId = faceId;
        this.orderNo = orderNo;
        this.nonce = nonce;
        this.userId = userId;
        this.sign = sign;
    }

    public String getFaceId() { return faceId; }
    public String getOrderNo() { return orderNo; }
    public String getNonce() { return nonce; }
    public String getUserId() { return userId; }
    public String getSign() { return sign; }
}
