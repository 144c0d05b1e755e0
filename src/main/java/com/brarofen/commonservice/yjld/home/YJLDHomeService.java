package com.brarofen.commonservice.yjld.home;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A provider of the yjld app flavour, looked up by path; not part of this app.
 */
public interface YJLDHomeService extends IProvider {
    void startHomeActivity();

    /** the home activity alive, or null */
    Activity obtainHomeActivity();
}
