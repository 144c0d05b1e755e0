package com.brarofen.chatroom.bean;

/**
 * A plain answer of the room endpoints: error code (0 = ok), its message and an optional text.
 */
public class ErrorMsgBean {
    private int error;
    private String error_msg;
    private String data;

    public int getError() {
        return error;
    }

    public String getError_msg() {
        return error_msg;
    }

    public String getData() {
        return data;
    }
}
