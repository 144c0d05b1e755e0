package com.brarofen.group.service

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.brarofen.commonservice.chartroom.bean.BaseBanner
import com.brarofen.commonservice.commongroup.CommonGroupService
import com.brarofen.commonservice.txcapp.group.ITxcPostFragment
import com.brarofen.commonservice.txcapp.group.ITxcPostFragmentCallback
import com.brarofen.group.activity.PhotoWallReviewActivity
import com.brarofen.post.activity.JavaPostDetailActivity
import com.brarofen.post.bean.JavaPostListTypeBean
import com.brarofen.post.fragment.JavaPostListFragment
import com.brarofen.post.fragment.TxcNewHomeFragment
import com.brarofen.post.utils.TxcHomeDataUtils

/**
 * The group module's services for the other modules (provider /common_group/GroupServiceImpl): the
 * home tab and its preload, the square, the post lists (a topic's too) and a post's page, and the photo wall's ranking.
 * Competitions, lineups and group pages are screens this app's sources do not hold, so those requests open nothing.
 */
class GroupServiceImpl : CommonGroupService {
    private var context: Context? = null

    override fun init(context: Context) {
        this.context = context
    }

    override fun obtainTxcHomeFragment(): Fragment = TxcNewHomeFragment.getInstance()

    /** the square: the post list of type -1, which owns the square's fixed block */
    override fun obtainGroupRecommendFragment(): Fragment =
        obtainTxcPostListFragment<JavaPostListFragment>(-1, 0, false, false, false, false, null)

    override fun preloadTxcHomeData() = TxcHomeDataUtils.preloadHomeData()

    override fun startDynamicDetailActivity(postId: String?, from: String?) = startPost(postId)

    override fun startTxcLineupRecommendActivity() {
    }

    override fun obtainRoomListGroupFragment(postTagId: Int, tabId: Int, tabName: String?, subId: Int, subName: String?): Fragment =
        JavaPostListFragment.getInstance(JavaPostListTypeBean(postType = 8).apply { topicId = postTagId.toString() })

    override fun getLineupRecommendList(seasonId: String?, tagId: String?): Fragment = Fragment()

    /** the ranking's photos from the top, as the review screen pages them (list type 102 from the ranking) */
    override fun startPhotoWallRankActivity() {
        val context = context ?: return
        context.startActivity(Intent(context, PhotoWallReviewActivity::class.java).putExtra("listType", 102).putExtra("fromRank", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun startMyCompetitionActivity(banner: BaseBanner?) {
    }

    override fun startCompetitionListActivity(uid: Int) {
    }

    override fun startGroupDetailActivity(groupId: Int, tab: Int, from: String?) {
    }

    override fun startTxcLineUpActivity(postId: String?, isShowInput: Boolean) {
    }

    override fun startPostDetailActivity(postId: String?, from: String?, isShowInput: Boolean, position: Int) = startPost(postId)

    private fun startPost(postId: String?) {
        val context = context ?: return
        context.startActivity(Intent(context, JavaPostDetailActivity::class.java).putExtra("postId", postId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> obtainTxcPostListFragment(
        type: Int, uid: Int, hideUserHeader: Boolean, hideHotComment: Boolean, cancelRefresh: Boolean,
        isAddRvScrollListener: Boolean, callback: ITxcPostFragmentCallback?
    ): T where T : Fragment, T : ITxcPostFragment {
        val fragment = JavaPostListFragment.getInstance(JavaPostListTypeBean(type, uid, hideUserHeader, hideHotComment, cancelRefresh, isAddRvScrollListener))
        callback?.let { fragment.setPostCallback(it) }
        return fragment as T
    }
}
