package com.brarofen.kaihei.entity;

/**
 * An answer that is only its status.
 */
public class ErrorBean {
    private int error;
    private String error_msg;

    public int getError() { return error; }
    public String getError_msg() { return error_msg; }
}
