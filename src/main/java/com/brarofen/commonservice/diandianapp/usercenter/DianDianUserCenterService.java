package com.brarofen.commonservice.diandianapp.usercenter;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A provider of the diandianapp app flavour, looked up by path; not part of this app.
 */
public interface DianDianUserCenterService extends IProvider {
}
