/*
 * Mutable holder of the reminder-setting answer's error code and message. It is laid out like
 * ErrorBean but is a separate type.
 */
package com.brarofen.chatroom.bean;

/** The answer of the gift spending-reminder setting. */
public class GiftRemindSettingBean {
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
