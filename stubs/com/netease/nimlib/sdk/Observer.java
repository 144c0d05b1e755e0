package com.netease.nimlib.sdk;

import java.io.Serializable;

/** Stand-in for the NetEase IM SDK (remote IM service, not served here): an event listener. */
public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
