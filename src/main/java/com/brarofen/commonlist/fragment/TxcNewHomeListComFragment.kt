/*
 * Shows the hall area of the home screen: a rotating banner above one pager page per room
 * category, with an indicator built from the same category list. loadNavigation reads navigation
 * data through KhHomeDataCacheUtils. It runs with fromServer false when state is first observed,
 * and with true on retry or on the hall event. showNavigation then chooses between an error, the
 * empty view, or building the pages. buildPages replaces labelTags and pages together, so one
 * index points into both. A selectHallFragment call made before any category exists is remembered
 * in pendingSelectHall and carried out by the next build.
 */
package com.brarofen.commonlist.fragment

import android.view.View
import androidx.fragment.app.Fragment
import com.brarofen.android.ui.base.BaseBindingFragment
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.android.uitl.NetworkUtil
import com.brarofen.commonlist.databinding.ClFragmentTxcNewSubConListBinding
import com.brarofen.commonlist.entity.BannerBean
import com.brarofen.commonlist.entity.ClHomeChatRoomLabelBean
import com.brarofen.commonlist.entity.LabelTagBean
import com.brarofen.commonlist.utils.ARouterUtil
import com.brarofen.commonlist.utils.KhHomeDataCacheUtils
import com.brarofen.commonlist.wiget.ImageBannerAdapter
import com.brarofen.publish.bean.event.EvenTagBean
import com.youth.banner.indicator.CircleIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The hall tab of the home screen: the banner, then one page per room category (the navigation of
 * KhHomeDataCacheUtils), each with its sub-tabs. Tapping the hall tab again (event 5010) reloads
 * the categories from the server.
 */
class TxcNewHomeListComFragment : BaseBindingFragment<ClFragmentTxcNewSubConListBinding>() {
    /**
     * labelTags and pages always have the same length and order, because buildPages clears and
     * refills both from the same list.
     */
    private val labelTags = mutableListOf<LabelTagBean>()
    private val pages = mutableListOf<CommonRoomPagerFragment>()
    private var bannerAdapter: ImageBannerAdapter? = null
    private var pendingSelectHall = false
    /**
     * buildCount counts calls to buildPages. It feeds the fifth constructor argument of each page,
     * so that value differs between builds.
     */
    private var buildCount = 0

    override fun setUpView() {
        // The adapter starts with no data; showNavigation supplies the banners later through
        // setDatas.
        bannerAdapter = ImageBannerAdapter(null, requireContext(), false)
        binding.bannerLeft.addBannerLifecycleObserver(viewLifecycleOwner)
            .setBannerRound(DimensionUtil.dp2px(10f).toFloat())
            .setLoopTime(3500)
            .setAdapter(bannerAdapter)
            .setIndicator(CircleIndicator(requireContext()))
            .setOnBannerListener { data, _ ->
                val banner = data as? BannerBean ?: return@setOnBannerListener
                // A tap passes the banner's typeid and value, plus the whole banner as JSON, to
                // the chat-room service. If that service is null, the tap does nothing.
                ARouterUtil.navigationChatRoomService()?.clickItemBaner(banner.typeid, banner.value, GsonUtil.toJson(banner))
            }
        // The banner stays hidden until showNavigation gets banners with isShowBanner on.
        binding.flBanner.visibility = View.GONE
        // Registration is undone only in onDestroy, so this check keeps a repeated setUpView in
        // the same fragment from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun setUpListener() {
        binding.emptyStatusView.setRetryLoadListener { loadNavigation(true) }
    }

    override fun observeState() {
        loadNavigation(false)
    }

    private fun loadNavigation(fromServer: Boolean) {
        // Offline, the current pages stay; the network error is shown only when there are no pages
        // yet.
        if (!NetworkUtil.isAvailable(requireContext())) {
            binding.flLoading.visibility = View.GONE
            if (pages.isEmpty()) binding.emptyStatusView.showNetErrorView()
            return
        }
        // The loading cover is shown only for a first load. A reload over existing pages keeps
        // them visible.
        if (pages.isEmpty()) binding.flLoading.visibility = View.VISIBLE
        KhHomeDataCacheUtils.getHomeLabelCacheData(fromServer, object : KhHomeDataCacheUtils.HomeDataCacheInterface {
            override fun onHomeDataCallBack(data: ClHomeChatRoomLabelBean?) {
                // The answer may arrive after the view is gone; binding is not touched then.
                if (!isAdded || view == null) return
                showNavigation(data)
            }
        })
    }

    private fun showNavigation(data: ClHomeChatRoomLabelBean?) {
        binding.flLoading.visibility = View.GONE
        // A failed answer keeps any pages already built; the error view only replaces an empty
        // screen.
        if (data == null || data.error != 0) {
            if (pages.isEmpty()) binding.emptyStatusView.showNetErrorView()
            return
        }
        val banners = data.banner.orEmpty()
        if (data.isShowBanner && banners.isNotEmpty()) {
            binding.flBanner.visibility = View.VISIBLE
            binding.bannerLeft.setDatas(banners)
        } else {
            binding.flBanner.visibility = View.GONE
        }
        val nav = data.nav.orEmpty()
        // An empty navigation shows the empty view only on a first load. Existing pages stay,
        // although the banner above has already been updated.
        if (nav.isEmpty()) {
            if (pages.isEmpty()) binding.emptyStatusView.showEmptyDataView()
            return
        }
        binding.emptyStatusView.hideAllView()
        buildPages(nav, data.active_num)
    }

    private fun buildPages(nav: List<LabelTagBean>, activeNum: Int) {
        buildCount++
        labelTags.clear()
        labelTags.addAll(nav)
        pages.clear()
        // The last category with selected 1 wins, and none gives -1, which is raised to 0 for the
        // first category. For example, selected flags 0, 1, 1 give page 2.
        val defaultPage = nav.indexOfLast { it.selected == 1 }.coerceAtLeast(0)
        // Each page's fifth argument is buildCount * 20 + index. On the second build, the fourth
        // category gets 2*20+3 = 43, where the first build gave it 23.
        nav.forEachIndexed { index, label ->
            val page = CommonRoomPagerFragment(null, label.tag, label.id, label.name, buildCount * 20L + index, activeNum, index == defaultPage)
            // The default sub-tab follows the same rule within the category's tags. getTag never
            // returns null, so a category without tags gets 0.
            page.setDeafultPage(label.tag.indexOfLast { it.selected == 1 }.coerceAtLeast(0))
            pages.add(page)
        }
        binding.magicIndicator.setViewPager(binding.vpRoomlist, labelTags, childFragmentManager, pages)
        binding.vpRoomlist.offscreenPageLimit = 1
        binding.vpRoomlist.setCurrentItem(defaultPage, false)
        // A selectHallFragment call that came before any category existed is carried out now.
        if (pendingSelectHall) selectHallFragment()
    }

    /** shows the hall's live list: the category holding the live-list tab (id 363), on that tab */
    fun selectHallFragment() {
        // This finds the first category whose sub-tabs include the live-list id; later matches are
        // ignored.
        val index = labelTags.indexOfFirst { label -> label.tag.any { it.id == HALL_LIVE_TAB_ID } }
        if (index < 0 || view == null) {
            // Only a call made when there are no categories yet is remembered. With categories
            // loaded but no live tab, or with the view gone while categories exist, the request is
            // dropped.
            pendingSelectHall = labelTags.isEmpty()
            return
        }
        pendingSelectHall = false
        binding.appbarLayout.setExpanded(true)
        binding.vpRoomlist.setCurrentItem(index, false)
        // The sub-tab is set after the page switch. The index uses the same id test as the search
        // above, so it is never -1 here.
        pages[index].setDeafultPage(labelTags[index].tag.indexOfFirst { it.id == HALL_LIVE_TAB_ID })
        pages[index].setDeafultTabId(HALL_LIVE_TAB_ID)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHallTabEvent(event: EvenTagBean) {
        // The event is ignored while the fragment has no view, so binding is never touched between
        // onDestroyView and the next view.
        if (event.tag == 5010 && view != null) {
            binding.appbarLayout.setExpanded(true)
            loadNavigation(true)
        }
    }

    override fun onDestroyView() {
        // The banner's rotation stops along with the view, while the EventBus registration lasts
        // until onDestroy.
        binding.bannerLeft.stop()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /** the tab id of the hall's live list */
        const val HALL_LIVE_TAB_ID = 363

        /**
         * JvmStatic lets Java callers write TxcNewHomeListComFragment.getInstance() without going
         * through Companion.
         */
        @JvmStatic
        fun getInstance(): Fragment = TxcNewHomeListComFragment()
    }
}
