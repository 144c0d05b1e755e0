package com.brarofen.commonservice.leyuan.home;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A provider of the leyuan app flavour, looked up by path; not part of this app.
 */
public interface LeYuanHomeService extends IProvider {
    void startHomeActivity();

    /** the home activity alive, or null */
    Activity obtainHomeActivity();

    /** hands a global-socket message on to the flavour's Douyin event report */
    void reportDouyinEvent(String message);
}
