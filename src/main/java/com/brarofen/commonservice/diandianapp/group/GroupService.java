package com.brarofen.commonservice.diandianapp.group;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The group module's services of another app of the family (provider /diandian_grop/GroupServiceImpl).
 */
public interface GroupService extends IProvider {
    void startGroupDetailActivity(int groupId, int tab, String from);
}
