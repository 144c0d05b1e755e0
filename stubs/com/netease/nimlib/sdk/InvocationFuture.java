package com.netease.nimlib.sdk;

/** Stand-in for the NetEase IM SDK (remote IM service, not served here): a pending request; its outcome arrives on the main thread. */
public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
