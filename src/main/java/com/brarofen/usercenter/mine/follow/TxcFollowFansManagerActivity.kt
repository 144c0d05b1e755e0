package com.brarofen.usercenter.mine.follow

import androidx.fragment.app.Fragment
import com.brarofen.android.ui.base.BaseBindingActivity
import com.brarofen.nim.utils.ARouterUtil
import com.brarofen.usercenter.databinding.UcActivityFollowManagerBinding

/**
 * The users one follows and one's fans, two tabs (extra "position": the tab to open) showing the
 * React Native follow list.
 */
class TxcFollowFansManagerActivity : BaseBindingActivity<UcActivityFollowManagerBinding>() {
    override fun setUpView() {
        val rn = ARouterUtil.navigationCommonRnService()
        val pages = arrayListOf(rn?.obtainRnFollowListFragment() ?: Fragment(), rn?.obtainRnFollowListFragment() ?: Fragment())
        binding.tabLayout.setViewPager(binding.vpContent, arrayOf("关注", "粉丝"), this, pages)
        binding.vpContent.currentItem = intent.getIntExtra("position", 0)
    }

    override fun setUpListener() {
        binding.ivBack.setOnClickListener { finish() }
    }

    override fun observeState() {
    }
}
