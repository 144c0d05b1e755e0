package com.brarofen.group.service

import android.content.Context
import androidx.fragment.app.Fragment
import com.brarofen.commonservice.chartroom.bean.BaseBanner
import com.brarofen.commonservice.commongroup.CommonGroupService
import com.brarofen.post.fragment.TxcNewHomeFragment
import com.brarofen.post.utils.TxcHomeDataUtils

/**
 * The group module's services for the other modules (provider /common_group/GroupServiceImpl): the
 * home tab and its preload. Competitions, lineups, group pages and the photo-wall ranking are
 * screens this app's sources do not hold, so those requests open nothing.
 */
class GroupServiceImpl : CommonGroupService {
    private var context: Context? = null

    override fun init(context: Context) {
        this.context = context
    }

    override fun obtainTxcHomeFragment(): Fragment = TxcNewHomeFragment.getInstance()

    override fun obtainGroupRecommendFragment(): Fragment = Fragment()

    override fun preloadTxcHomeData() = TxcHomeDataUtils.preloadHomeData()

    override fun startDynamicDetailActivity(postId: String?, from: String?) {
    }

    override fun startTxcLineupRecommendActivity() {
    }

    override fun obtainRoomListGroupFragment(postTagId: Int, tabId: Int, tabName: String?, subId: Int, subName: String?): Fragment = Fragment()

    override fun getLineupRecommendList(seasonId: String?, tagId: String?): Fragment = Fragment()

    override fun startPhotoWallRankActivity() {
    }

    override fun startMyCompetitionActivity(banner: BaseBanner?) {
    }

    override fun startCompetitionListActivity(uid: Int) {
    }

    override fun startGroupDetailActivity(groupId: Int, tab: Int, from: String?) {
    }

    override fun startTxcLineUpActivity(postId: String?, isShowInput: Boolean) {
    }

    override fun startPostDetailActivity(postId: String?, from: String?, isShowInput: Boolean, position: Int) {
    }
}
