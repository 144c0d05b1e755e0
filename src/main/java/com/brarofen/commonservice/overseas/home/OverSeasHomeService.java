package com.brarofen.commonservice.overseas.home;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A provider of the overseas app flavour, looked up by path; not part of this app.
 */
public interface OverSeasHomeService extends IProvider {
    void startHomeActivity();

    /** the home activity alive, or null */
    Activity obtainHomeActivity();
}
