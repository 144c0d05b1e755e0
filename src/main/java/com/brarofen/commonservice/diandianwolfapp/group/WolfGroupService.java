package com.brarofen.commonservice.diandianwolfapp.group;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The group module's services of another app of the family (provider /diandian_wolf_group/GroupServiceImpl).
 */
public interface WolfGroupService extends IProvider {
    void startGroupDetailActivity(int groupId, int tab, String from);
}
