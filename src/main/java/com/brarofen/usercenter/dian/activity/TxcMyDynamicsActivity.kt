/*
 * Shows the current user's posts in four tabs, titled posts, liked, replies and lineup reviews.
 * The user id is read once from MMKV and given to each list fragment, which is obtained from the
 * router's common group service. The four titles and the four fragments are paired into one tab
 * layout and pager, so there are always four tabs. No state is observed.
 */
package com.brarofen.usercenter.dian.activity

import androidx.fragment.app.Fragment
import com.brarofen.android.ui.base.BaseBindingActivity
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.publish.utils.mmkv.key.MmkvDataKey
import com.brarofen.nim.utils.ARouterUtil
import com.brarofen.usercenter.databinding.UcActivityTxcMyDynamicsBinding

class TxcMyDynamicsActivity : BaseBindingActivity<UcActivityTxcMyDynamicsBinding>() {
    override fun setUpListener() {
        // The back icon and the back text both just close the activity.
        binding.ivTopBack.setOnClickListener {
            finish()
        }
        binding.tvTopBack.setOnClickListener {
            finish()
        }
    }

    override fun setUpView() {
        this.currentBarType = 1
        // Defaults to 0 when no current uid is stored, and that 0 is then passed to all four list
        // fragments.
        val readInt =
            MmkvDataUtils.getInstance().readInt(MmkvDataKey.DATAKEY_CURENT_UID, 0)
        // The first argument chooses which list the fragment loads; the four false flags and a
        // callback with an empty refreshComplete are the same for every tab.
        val fragment1 =
            ARouterUtil.navigationCommonGroupService()?.obtainTxcPostListFragment(
                10000,
                readInt,
                false, false, false, false, object : IPostCallbackAdapter(){
                    override fun refreshComplete() {}
                })?: Fragment()
        val fragment2 =
            ARouterUtil.navigationCommonGroupService()?.obtainTxcPostListFragment(
                10005,
                readInt,
                false, false, false, false, object : IPostCallbackAdapter(){
                    override fun refreshComplete() {}
                })?: Fragment()
        val fragment3 =
            ARouterUtil.navigationCommonGroupService()?.obtainTxcPostListFragment(
                99,
                readInt,
                false, false, false, false, object : IPostCallbackAdapter(){
                    override fun refreshComplete() {}
                })?: Fragment()
        val fragment4 =
            ARouterUtil.navigationCommonGroupService()?.obtainTxcPostListFragment(
                10003,
                readInt,
                false, false, false, false, object : IPostCallbackAdapter(){
                    override fun refreshComplete() {}
                })?: Fragment()
        // Titles and fragments are matched by position, so the two lists must keep the same order
        // and the same length.
        binding.tabLayout
            .setViewPager(
                binding.vpContent,
                arrayOf("动态", "赞过", "回复","阵容评价"),
                this,
                arrayListOf(fragment1, fragment2, fragment3, fragment4))
        // This uses the four list pages set above, not the pager's child view count. With 4 pages,
        // 3 pages are kept off screen.
        binding.vpContent.offscreenPageLimit = 4 - 1

    }

    override fun observeState() {

    }
}
