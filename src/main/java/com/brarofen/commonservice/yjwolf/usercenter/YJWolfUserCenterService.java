package com.brarofen.commonservice.yjwolf.usercenter;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A provider of the yjwolf app flavour, looked up by path; not part of this app.
 */
public interface YJWolfUserCenterService extends IProvider {
}
