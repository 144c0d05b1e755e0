/*
 * Holds one answer's numeric code, message and payload of type T as plain fields with getters and
 * setters; each starts at 0 or null until set.
 */
package com.brarofen.commonnet.model;

/**
 * The answer of the newer endpoints: code 0 is success.
 */
public class BaseResp<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
}
