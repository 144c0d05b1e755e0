/*
 * Holds an SMS-code reply: status code, its message and a session id, exposed through getters
 * only.
 */
package com.brarofen.publish.bean;

/**
 * The answer of an SMS-code request.
 */
public class BasePhoneCodeBean {
    private int error;
    private String error_msg;
    private String sessionid;

    public int getError() { return error; }
    public String getError_msg() { return error_msg; }
    public String getSessionid() { return sessionid; }
}
