package com.chuanglan.shanyan_sdk.listener;

/** Part of the ShanYan one-key login stand-in (see OneKeyLoginManager). */
public interface InitListener {
    void getInitStatus(int code, String result);
}
