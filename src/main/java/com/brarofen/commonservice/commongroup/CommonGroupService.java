package com.brarofen.commonservice.commongroup;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The group module's services (provider /common_group/GroupServiceImpl).
 */
public interface CommonGroupService extends IProvider {
    /** the home tab */
    Fragment obtainTxcHomeFragment();

    /** the square tab */
    Fragment obtainGroupRecommendFragment();

    /** loads the home tab's data ahead of its first showing */
    void preloadTxcHomeData();

    void startDynamicDetailActivity(String postId, String from);

    void startTxcLineupRecommendActivity();

    /** the posts of a topic, as a tab of the room lists (topic postTagId, list tab and sub-tab) */
    Fragment obtainRoomListGroupFragment(int postTagId, int tabId, String tabName, int subId, String subName);

    /** the recommended lineups of a season (seasonId, "-1" for the current) and tag, as a tab */
    Fragment getLineupRecommendList(String seasonId, String tagId);

    /** the photo wall's ranking */
    void startPhotoWallRankActivity();
}
