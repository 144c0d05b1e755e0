package com.brarofen.commonservice.lolgameapp.usercenter;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A provider of the lolgameapp app flavour, looked up by path; not part of this app.
 */
public interface UserCenterService extends IProvider {
}
