package com.brarofen.commonservice.yjwolf.home;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A provider of the yjwolf app flavour, looked up by path; not part of this app.
 */
public interface YJWolfHomeService extends IProvider {
    void startHomeActivity();

    /** the home activity alive, or null */
    Activity obtainHomeActivity();
}
