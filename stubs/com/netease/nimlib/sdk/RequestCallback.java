package com.netease.nimlib.sdk;

/** Stand-in for the NetEase IM SDK (remote IM service, not served here): a request's outcome. */
public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
