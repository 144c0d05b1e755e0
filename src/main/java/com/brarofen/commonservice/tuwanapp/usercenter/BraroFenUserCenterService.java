package com.brarofen.commonservice.tuwanapp.usercenter;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A provider of the tuwanapp app flavour, looked up by path; not part of this app.
 */
public interface BraroFenUserCenterService extends IProvider {
}
