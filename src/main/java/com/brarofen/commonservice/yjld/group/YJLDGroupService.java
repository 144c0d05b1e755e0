package com.brarofen.commonservice.yjld.group;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The group module's services of another app of the family (provider /yjld_group/GroupServiceImpl).
 */
public interface YJLDGroupService extends IProvider {
    void startGroupDetailActivity(int groupId, int tab, String from);
}
