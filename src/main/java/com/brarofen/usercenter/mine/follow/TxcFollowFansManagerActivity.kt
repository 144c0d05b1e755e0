package com.brarofen.usercenter.mine.follow

import androidx.fragment.app.Fragment
import com.brarofen.android.ui.base.BaseBindingActivity
import com.brarofen.chatroom.adapter.CommonFragmentAdapter
import com.brarofen.nim.utils.ARouterUtil
import com.brarofen.usercenter.databinding.UcActivityFollowManagerBinding

/**
 * The users one follows and one's fans, two tabs (extra "position": the tab to open) showing the
 * React Native follow list. Only the shown tab's page is resumed, as only one such RN page runs at a
 * time; each page gets its tab ("position") in its arguments, which its RN page takes as a prop.
 */
class TxcFollowFansManagerActivity : BaseBindingActivity<UcActivityFollowManagerBinding>() {
    override fun setUpView() {
        val rn = ARouterUtil.navigationCommonRnService()
        val pages = List(2) { position -> rn?.obtainRnFollowListFragment()?.apply { arguments?.putInt("position", position) } ?: Fragment() }
        binding.vpContent.adapter = CommonFragmentAdapter(supportFragmentManager, pages)
        binding.tabLayout.setViewPager(binding.vpContent, arrayOf("关注", "粉丝"))
        binding.vpContent.currentItem = intent.getIntExtra("position", 0)
    }

    override fun setUpListener() {
        binding.ivBack.setOnClickListener { finish() }
    }

    override fun observeState() {
    }
}
