package com.brarofen.commonservice.diandianwolfapp.home;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A provider of the diandianwolfapp app flavour, looked up by path; not part of this app.
 */
public interface DianDianWolfHomeService extends IProvider {
    void startHomeActivity();

    /** the home activity alive, or null */
    Activity obtainHomeActivity();
}
