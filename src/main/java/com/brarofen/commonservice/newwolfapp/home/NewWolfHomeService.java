package com.brarofen.commonservice.newwolfapp.home;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A provider of the newwolfapp app flavour, looked up by path; not part of this app.
 */
public interface NewWolfHomeService extends IProvider {
    void startHomeActivity();

    /** the home activity alive, or null */
    Activity obtainHomeActivity();
}
