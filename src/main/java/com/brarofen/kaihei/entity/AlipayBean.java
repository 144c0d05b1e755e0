package com.brarofen.kaihei.entity;

/**
 * An Alipay order: data is the order string for the Alipay SDK.
 */
public class AlipayBean {
    private int error;
    private String error_msg;
    private String data;

    public int getError() { return error; }
    public String getError_msg() { return error_msg; }
    public String getData() { return data; }
}
