package com.brarofen.commonservice.tuwanjun.group;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The group module's services of another app of the family (provider /tuwanjun_group/GroupServiceImpl).
 */
public interface BraroFenJunGroupService extends IProvider {
    void startGroupDetailActivity(int groupId, int tab, String from);
}
