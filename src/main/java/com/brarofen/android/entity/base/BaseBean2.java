package com.brarofen.android.entity.base;

/**
 * The answer of the user-service endpoints that wrap their data: code 0 is success.
 */
public class BaseBean2<T> {
    private int code;
    private String msg;
    private T data;

    public boolean isOk() {
        return code == 0;
    }

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public T getData() { return data; }
}
