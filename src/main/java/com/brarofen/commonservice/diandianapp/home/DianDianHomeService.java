package com.brarofen.commonservice.diandianapp.home;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A provider of the diandianapp app flavour, looked up by path; not part of this app.
 */
public interface DianDianHomeService extends IProvider {
    void startHomeActivity();

    /** the home activity alive, or null */
    Activity obtainHomeActivity();
}
