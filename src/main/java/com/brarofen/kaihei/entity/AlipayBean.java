package com.brarofen.kaihei.entity;

/**
 * An Alipay order: data is the order string for the Alipay SDK.
 */
public class AlipayBean {
    public int error;
    private String error_msg;
    public String data;
    /** the recharge-limit notice (error 7) */
    private String tips;

    public int getError() { return error; }
    public String getError_msg() { return error_msg; }
    public String getData() { return data; }
    public String getTips() { return tips; }
}
