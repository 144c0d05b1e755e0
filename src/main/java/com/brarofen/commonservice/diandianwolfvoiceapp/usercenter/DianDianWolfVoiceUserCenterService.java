package com.brarofen.commonservice.diandianwolfvoiceapp.usercenter;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A provider of the diandianwolfvoiceapp app flavour, looked up by path; not part of this app.
 */
public interface DianDianWolfVoiceUserCenterService extends IProvider {
}
