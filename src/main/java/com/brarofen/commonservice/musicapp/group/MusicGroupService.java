package com.brarofen.commonservice.musicapp.group;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The group module's services of another app of the family (provider /music_group/GroupServiceImpl).
 */
public interface MusicGroupService extends IProvider {
    void startGroupDetailActivity(int groupId, int tab, String from);
}
