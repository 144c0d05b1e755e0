package com.brarofen.commonservice.txcapp.group;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The group module's services of another app of the family (provider /txc_grop/GroupServiceImpl).
 */
public interface TxcGroupService extends IProvider {
    void startGroupDetailActivity(int groupId, int tab, String from);
}
