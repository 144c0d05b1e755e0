package com.brarofen.commonservice.commongroup;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.brarofen.commonservice.chartroom.bean.BaseBanner;
import com.brarofen.commonservice.txcapp.group.ITxcPostFragment;
import com.brarofen.commonservice.txcapp.group.ITxcPostFragmentCallback;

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

    void startMyCompetitionActivity(BaseBanner banner);

    void startCompetitionListActivity(int uid);

    void startGroupDetailActivity(int groupId, int tab, String from);

    void startTxcLineUpActivity(String postId, boolean isShowInput);

    void startPostDetailActivity(String postId, String from, boolean isShowInput, int position);

    /**
     * A post list of a type (10000 a user's posts, 10005 their likes, 99 their replies, 10003 their
     * lineup reviews, 10004 the posts they browsed) for user uid; isAddRvScrollListener makes it
     * tell the callback the time of the first post shown as it scrolls.
     */
    <T extends Fragment & ITxcPostFragment> T obtainTxcPostListFragment(int type, int uid, boolean hideUserHeader,
            boolean hideHotComment, boolean cancelRefresh, boolean isAddRvScrollListener, ITxcPostFragmentCallback callback);
}
