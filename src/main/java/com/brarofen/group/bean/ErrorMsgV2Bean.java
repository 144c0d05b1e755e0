package com.brarofen.group.bean;

/** the server's answer without data: code 0 is success */
public class ErrorMsgV2Bean {
    public int code;
    public String message;
}
