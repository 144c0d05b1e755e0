package com.brarofen.commonservice.leyuan.group;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The group module's services of another app of the family (provider /leyuan_group/GroupServiceImpl).
 */
public interface LeYuanGroupService extends IProvider {
    void startGroupDetailActivity(int groupId, int tab, String from);
}
