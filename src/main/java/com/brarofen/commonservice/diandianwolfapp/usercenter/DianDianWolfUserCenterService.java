package com.brarofen.commonservice.diandianwolfapp.usercenter;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A provider of the diandianwolfapp app flavour, looked up by path; not part of this app.
 */
public interface DianDianWolfUserCenterService extends IProvider {
}
