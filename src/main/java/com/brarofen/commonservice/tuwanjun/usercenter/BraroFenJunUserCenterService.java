package com.brarofen.commonservice.tuwanjun.usercenter;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A provider of the tuwanjun app flavour, looked up by path; not part of this app.
 */
public interface BraroFenJunUserCenterService extends IProvider {
}
