package com.brarofen.commonservice.yjld.usercenter;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A provider of the yjld app flavour, looked up by path; not part of this app.
 */
public interface YJLDUserCenterService extends IProvider {
}
