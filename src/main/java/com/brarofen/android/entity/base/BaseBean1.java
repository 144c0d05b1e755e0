package com.brarofen.android.entity.base;

/**
 * The answer of the endpoints that wrap their data: error 0 is success.
 */
public class BaseBean1<T> {
    private int error;
    private String error_msg;
    private T data;

    public boolean isOk() {
        return error == 0;
    }

    public int getError() { return error; }
    public String getError_msg() { return error_msg; }
    public T getData() { return data; }
}
