package com.brarofen.commonservice.newwolfapp.group;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The group module's services of another app of the family (provider /new_wolf_group/GroupServiceImpl).
 */
public interface NewWolfGroupService extends IProvider {
    void startGroupDetailActivity(int groupId, int tab, String from);
}
