package com.brarofen.commonservice.yjwolf.group;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The group module's services of another app of the family (provider /yjwolf_group/GroupServiceImpl).
 */
public interface YJWolfGroupService extends IProvider {
    void startGroupDetailActivity(int groupId, int tab, String from);
}
