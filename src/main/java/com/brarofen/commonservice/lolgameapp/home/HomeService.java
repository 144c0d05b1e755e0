package com.brarofen.commonservice.lolgameapp.home;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A provider of the lolgameapp app flavour, looked up by path; not part of this app.
 */
public interface HomeService extends IProvider {
    void startHomeActivity();

    /** the home activity alive, or null */
    Activity obtainHomeActivity();
}
