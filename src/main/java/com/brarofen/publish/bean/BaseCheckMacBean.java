package com.brarofen.publish.bean;

/**
 * The device check: an error means this device may not use the app.
 */
public class BaseCheckMacBean {
    private int error;
    private String error_msg;

    public int getError() { return error; }
    public String getError_msg() { return error_msg; }
}
