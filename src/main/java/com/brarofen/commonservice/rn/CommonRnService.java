package com.brarofen.commonservice.rn;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The React Native module's services (provider /common_rn/CommonRnServiceImpl).
 */
public interface CommonRnService extends IProvider {
    void startRnSystemMessage();

    void startRnMessageAnnouncement();

    /** the asset records ("diamond", "amethyst", "point") */
    void openTransactionRecord(String showType);

    void openDDCoinRecord();

    Fragment obtainRnFollowListFragment();
}
