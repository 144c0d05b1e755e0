package com.brarofen.commonservice.leyuan.usercenter;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A provider of the leyuan app flavour, looked up by path; not part of this app.
 */
public interface LeYuanUserCenterService extends IProvider {
}
