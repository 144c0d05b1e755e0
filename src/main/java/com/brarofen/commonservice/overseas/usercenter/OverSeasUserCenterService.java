package com.brarofen.commonservice.overseas.usercenter;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A provider of the overseas app flavour, looked up by path; not part of this app.
 */
public interface OverSeasUserCenterService extends IProvider {
}
