package com.brarofen.commonservice.newwolfapp.usercenter;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A provider of the newwolfapp app flavour, looked up by path; not part of this app.
 */
public interface NewWolfUserCenterService extends IProvider {
}
