/*
 * Mutable holder of an answer's error code and message. A new instance reads error 0 and a null
 * message until they are set.
 */
package com.brarofen.chatroom.bean;

/** A bare answer: error 0 is success. */
public class ErrorBean {
    private int error;
    private String error_msg;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

}
