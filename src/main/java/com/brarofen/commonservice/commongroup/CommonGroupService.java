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
}
