package com.brarofen.commonlist.entity;

/**
 * An answer with only its error code (0 success) and message.
 */
public class ErrorMsgBean {
    private int error;
    private String error_msg;

    public int getError() { return error; }
    public String getError_msg() { return error_msg; }
}
