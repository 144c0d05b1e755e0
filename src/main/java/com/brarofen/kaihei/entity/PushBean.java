package com.brarofen.kaihei.entity;

/**
 * The answer of the push-token binding.
 */
public class PushBean {
    private int error;
    private String error_msg;

    public int getError() { return error; }
    public String getError_msg() { return error_msg; }
}
