package com.brarofen.commonservice.overseas.group;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The group module's services of another app of the family (provider /diandian_grop/GroupServiceImpl).
 */
public interface OverSeasGroupService extends IProvider {
    void startGroupDetailActivity(int groupId, int tab, String from);
}
