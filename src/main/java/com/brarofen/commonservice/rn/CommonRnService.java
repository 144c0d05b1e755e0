package com.brarofen.commonservice.rn;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The React Native module's services (provider /common_rn/CommonRnServiceImpl).
 */
public interface CommonRnService extends IProvider {
    void startRnSystemMessage();

    void startRnMessageAnnouncement();
}
