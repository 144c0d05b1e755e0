package com.brarofen.commonservice.tuwanapp.group;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The group module's services of another app of the family (provider /brarofen_group/GroupServiceImpl).
 */
public interface BraroFenGroupService extends IProvider {
    void startGroupDetailActivity(int groupId, int tab, String from);
}
