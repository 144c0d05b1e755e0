/*
 * Shows a user's home page. setUpView reads the uid and the starting tab from the intent, hides
 * follow and chat on one's own page, and asks the view model to load. observeState collects five
 * view-model flows through collector objects, which call back into the public update methods here.
 * initViewPager builds one fragment per tab title, and setTxcCompBanner fills a text pager of
 * competitions that scrolls itself. The auto-scroll runs on a main-looper handler that reposts
 * itself, so it must be removed with stopCompAutoScroll, which both a new banner and onDestroy
 * call.
 */
package com.brarofen.usercenter.dian.activity

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.brarofen.android.ui.base.BaseBindingActivity
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.nim.utils.ARouterUtil
import com.brarofen.usercenter.databinding.UcActivityTxcMineHomeBinding
import com.brarofen.usercenter.dian.fragment.TxcMineTabPostFragment
import com.brarofen.usercenter.dian.fragment.TxcMineTabZhenRongFragment
import com.brarofen.usercenter.dian.viewmodel.UserHomePagerViewModel
import com.brarofen.usercenter.mine.entity.CompTxcBannerListBean
import com.brarofen.usercenter.userhome.entity.UserHomeInfoEntity
import com.brarofen.usercenter.userhome.sealed.FollowUiState
import kotlinx.coroutines.launch

/**
 * A user's home page (extras BUNDLE_KEY_UID, BUNDLE_KEY_FROM_TYPE: the tab to open): profile,
 * follow and chat (another user's page) or release (one's own), the competitions banner and the
 * page's tabs.
 */
class TxcMineHomeActivity : BaseBindingActivity<UcActivityTxcMineHomeBinding>() {
    private val viewModel by ViewModelLazy(
        UserHomePagerViewModel::class,
        TxcMineHomeViewModelStoreProvider(this),
        TxcMineHomeDefaultFactoryProvider(this)
    )
    private var uid = 0
    private var fromType = 0
    /**
     * Mirrors the last follow state from the view model. The follow button sends its negation, so
     * tapping a followed user asks to unfollow.
     */
    private var isFollow = false
    private val compHandler = Handler(Looper.getMainLooper())
    /**
     * Advances the banner one page, wrapping to the first page after the last, then reposts itself
     * after COMP_SCROLL_MS; with 3 matches the pages go 0, 1, 2, 0. It keeps rescheduling even
     * with one page or none, and returns without reposting only when the pager has no adapter.
     */
    private val compScroll = object : Runnable {
        override fun run() {
            val adapter = binding.vpCompetitions.adapter ?: return
            if (adapter.count > 1) {
                binding.vpCompetitions.currentItem = (binding.vpCompetitions.currentItem + 1) % adapter.count
            }
            compHandler.postDelayed(this, COMP_SCROLL_MS)
        }
    }

    var tabTitle: Array<String>? = null
    val subFragments = arrayListOf<Fragment>()
    /**
     * Position of the achievements tab among the titles, or -1 when that tab is not shown.
     */
    var achieveIndex = -1
    /**
     * A value of 1 makes updateUiUserBriefProfile show the under-review text ahead of any
     * signature.
     */
    var desApply = 0

    override fun setUpView() {
        setCurrentBarType(1)
        uid = intent.getIntExtra("BUNDLE_KEY_UID", 0)
        fromType = intent.getIntExtra("BUNDLE_KEY_FROM_TYPE", 0)
        val mine = viewModel.isMine(uid)
        binding.tvBtnChat.visibility = if (mine) View.GONE else View.VISIBLE
        binding.tvBtnFollow.visibility = if (mine) View.GONE else View.VISIBLE
        binding.ivEditInfo.visibility = if (mine) View.VISIBLE else View.GONE
        // Pull to refresh reloads the same uid and tab; updateUserInfoUi ends the refresh
        // animation.
        binding.swipeRefresh.setOnRefreshListener { viewModel.loadUserHome(uid, fromType) }
        viewModel.loadUserHome(uid, fromType)
    }

    override fun setUpListener() {
        binding.ivBack.setOnClickListener { finish() }
        binding.tvBtnFollow.setOnClickListener { viewModel.changeFollow(uid, !isFollow) }
        binding.tvBtnChat.setOnClickListener {
            ARouterUtil.navigationImService()?.startP2PMessageActivity(false, uid.toString())
        }
    }

    override fun observeState() {
        lifecycleScope.launch { viewModel.userInfo.collect(TxcMineHomeObserveStateUserInfoCollector(this@TxcMineHomeActivity)) }
        lifecycleScope.launch { viewModel.briefProfile.collect(TxcMineHomeObserveStateUserBriefProfileCollector(this@TxcMineHomeActivity)) }
        lifecycleScope.launch { viewModel.followState.collect(TxcMineHomeObserveStateFollowCollector(this@TxcMineHomeActivity)) }
        lifecycleScope.launch { viewModel.uiEvent.collect(TxcMineHomeObserveStateUiEventCollector(this@TxcMineHomeActivity)) }
        lifecycleScope.launch { viewModel.error.collect(TxcMineHomeObserveStateErrorCollector(this@TxcMineHomeActivity)) }
    }

    /** one tab per title (帖子: the user's posts from the group module, 阵容: the lineups); 成就 marks the achievements tab */
    fun initViewPager(tabList: List<String>?, showAchieve: Boolean) {
        // Drops the achievements title unless showAchieve is set, and falls back to posts and
        // lineups when the list is null or ends up empty; for example, [帖子, 成就] with showAchieve
        // false gives [帖子].
        val titles = tabList?.filter { showAchieve || it != ACHIEVE_TAB }.orEmpty().ifEmpty { listOf("帖子", "阵容") }
        tabTitle = titles.toTypedArray()
        titles.forEach {
            // Posts come from the group module's fragment when that service is present, otherwise
            // from the local TxcMineTabPostFragment; any unknown title also gets the local post
            // fragment.
            subFragments.add(
                when (it) {
                    "阵容" -> TxcMineTabZhenRongFragment()
                    "帖子" -> ARouterUtil.navigationCommonGroupService()
                        ?.obtainTxcPostListFragment(10000, uid, false, false, false, false, null) ?: TxcMineTabPostFragment()
                    else -> TxcMineTabPostFragment()
                }
            )
        }
        achieveIndex = titles.indexOf(ACHIEVE_TAB)
        binding.tabLayout.setViewPager(binding.viewPager, tabTitle, this, subFragments)
        // fromType is used as a tab index only when it is in range, so an out-of-range value
        // leaves the pager on its first tab.
        if (fromType in titles.indices) {
            binding.viewPager.currentItem = fromType
        }
    }

    fun updateUserInfoUi(info: UserHomeInfoEntity) {
        binding.swipeRefresh.finishRefresh()
        binding.tvUserName.text = info.nickname
        binding.toolbarUserName.text = info.nickname
        binding.tvUserId.text = "ID:${info.uid}"
        binding.tvUserLocal.text = info.location
        // A missing count shows as 0.
        binding.tvFans.text = "${info.fans_count ?: 0} 粉丝"
        binding.tvLikes.text = "${info.like_count ?: 0} 获赞"
        binding.genderView.setGender(info.sex, info.age)
        GlideTools.loadImageCenterCrop(this, info.avatar, binding.ivAvatar, 1, 0)
    }

    fun updateUiUserBriefProfile(mineUiState: Boolean, editContent: String?) {
        binding.tvUserIntro.text = when {
            // The review state wins over any text. Next comes the user's own signature, then an
            // edit prompt on one's own page or a placeholder on someone else's.
            desApply == 1 -> "个性签名正在审核中"
            !editContent.isNullOrEmpty() -> editContent
            mineUiState -> "编辑个性签名，让大家认识你"
            else -> "这个人很懒，什么都没留下"
        }
    }

    fun updateFollowUiState(state: FollowUiState) {
        // Any state other than Followed counts as not followed.
        isFollow = state == FollowUiState.Followed
        binding.tvBtnFollow.text = if (isFollow) "已关注" else "关注"
    }

    fun setTxcCompBanner(bean: CompTxcBannerListBean) {
        val matches = bean.matchList.orEmpty()
        binding.vpCompetitions.visibility = View.VISIBLE
        // The page indicator is shown only when there are two or more matches.
        binding.vpMagicIndicatorComp.visibility = if (matches.size > 1) View.VISIBLE else View.GONE
        // Each page is a plain TextView with the match title that opens the match URL on tap.
        // isViewFromObject compares by identity because instantiateItem returns the view itself.
        binding.vpCompetitions.adapter = object : PagerAdapter() {
            override fun getCount() = matches.size
            override fun isViewFromObject(view: View, item: Any) = view == item
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = TextView(container.context)
                view.text = matches[position].title
                view.setOnClickListener { ARouterUtil.navigationChatRoomService()?.startWebActivity(matches[position].url, false) }
                container.addView(view)
                return view
            }
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
        }
        binding.vpMagicIndicatorComp.setPage(matches.size, 0)
        // Keeps the indicator in step with both manual and automatic page changes.
        binding.vpCompetitions.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = binding.vpMagicIndicatorComp.setPage(matches.size, position)
        })
        // Page changes animate over COMP_PAGE_MS through a replacement scroller set by reflection.
        // If the private field cannot be reached, runCatching swallows the error and the default
        // speed stays.
        slowScroll(binding.vpCompetitions)
        // Removes any pending scroll before posting, so repeated banners never run two scroll
        // loops at once.
        stopCompAutoScroll()
        compHandler.postDelayed(compScroll, COMP_SCROLL_MS)
    }

    fun stopCompAutoScroll() {
        compHandler.removeCallbacks(compScroll)
    }

    private fun slowScroll(pager: ViewPager) {
        runCatching {
            val field = ViewPager::class.java.getDeclaredField("mScroller")
            field.isAccessible = true
            field.set(pager, TxcMineHomeViewPagerScroller(COMP_PAGE_MS, pager.context, DecelerateInterpolator()))
        }
    }

    override fun onDestroy() {
        // Stops the self-reposting runnable, which would otherwise keep touching the binding after
        // the screen is gone.
        stopCompAutoScroll()
        super.onDestroy()
    }

    companion object {
        private const val ACHIEVE_TAB = "成就"
        private const val COMP_SCROLL_MS = 4000L
        private const val COMP_PAGE_MS = 600
    }
}
