/*
 * Binds the home tab's views to TxcNewHomeFragmentViewModel. initViews wires five lists,
 * initListener turns taps and refreshes into view model calls, and initData starts collecting the
 * event flow before applying any first result the view model already holds. Every answer goes
 * through onEvent, and the shown flag decides whether a failure replaces the page or only toasts.
 * The EventBus registration lasts from initViews to onDestroy.
 */
package com.brarofen.post.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.brarofen.android.entity.bus.BaseEvenTagBean
import com.brarofen.android.ui.fragment.BaseAppFragment
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.android.uitl.loadCropRectImg
import com.brarofen.android.widget.EmptyStatusView
import com.brarofen.commonlist.utils.ARouterUtil
import com.brarofen.commonlist.wiget.pop.PcMatchPop
import com.brarofen.group.R
import com.brarofen.post.adapter.TxcHomeChipAdapter
import com.brarofen.post.adapter.TxcHomeFleetAdapter
import com.brarofen.post.adapter.TxcHomeHallAdapter
import com.brarofen.post.bean.HallFleetItem
import com.brarofen.post.bean.HomeBannerItem
import com.brarofen.post.bean.JavaTxcHomeBannerData
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The home tab: the banners, the season and its tool entries, the CP-match banner, the fleets
 * (filtered by area tag), the recommended rooms and the season's lineup tags, all from
 * TxcNewHomeFragmentViewModel. Pull to refresh loads everything again; tapping the home tab again
 * scrolls back to the top.
 */
class TxcNewHomeFragment : BaseAppFragment() {
    /**
     * Scoped to the fragment, so the view model and its data outlive a recreated view.
     */
    private val viewModel by viewModels<TxcNewHomeFragmentViewModel>()
    private val fleetTagAdapter = TxcHomeChipAdapter.fleetTags()
    private val fleetAdapter = TxcHomeFleetAdapter()
    private val hallAdapter = TxcHomeHallAdapter()
    private val seasonAdapter = TxcHomeChipAdapter.seasonTags()
    private val toolAdapter = TxcHomeChipAdapter.tools()
    private lateinit var refresh: SmartRefreshLayout
    private lateinit var scroll: NestedScrollView
    private lateinit var statusView: EmptyStatusView
    private lateinit var cpMatch: TextView
    /**
     * Becomes true on the first successful load and stays so; after that the loading and error
     * views no longer show, so old content stays on screen.
     */
    private var shown = false

    override fun getContentViewId(): Int = R.layout.group_fragment_txc_new_home

    override fun initViews() {
        refresh = rootView.findViewById(R.id.srlHome)
        scroll = rootView.findViewById(R.id.nsvHome)
        statusView = rootView.findViewById(R.id.esvHome)
        cpMatch = rootView.findViewById(R.id.tvCpMatch)
        list(R.id.rvFleetTags, fleetTagAdapter, horizontal = true)
        list(R.id.rvFleets, fleetAdapter, horizontal = false)
        list(R.id.rvHalls, hallAdapter, horizontal = false)
        list(R.id.rvSeasonTags, seasonAdapter, horizontal = true)
        list(R.id.rvTools, toolAdapter, horizontal = true)
        // initViews can run again for a new view while the earlier registration is still live
        // until onDestroy, and EventBus throws on a second register, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    private fun list(id: Int, adapter: RecyclerView.Adapter<*>, horizontal: Boolean) {
        rootView.findViewById<RecyclerView>(id).apply {
            layoutManager = LinearLayoutManager(context, if (horizontal) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL, false)
            // Each list sits inside the NestedScrollView, so its own nested scrolling is off and
            // the outer view does all the scrolling.
            isNestedScrollingEnabled = false
            this.adapter = adapter
        }
    }

    override fun initListener() {
        refresh.setOnRefreshListener { viewModel.getRefreshHomeData() }
        statusView.setRetryLoadListener {
            statusView.showLoadingView()
            viewModel.getRefreshHomeData()
        }
        cpMatch.setOnClickListener { viewModel.pcMatchToServer() }
        fleetTagAdapter.setOnItemClickListener { _, _, position ->
            val tag = fleetTagAdapter.getItemOrNull(position) ?: return@setOnItemClickListener
            // Selection is by identity because HallFleetTagItem is a data class and equal-looking
            // tags would all match with ==; only the tapped instance gets 1.
            fleetTagAdapter.data.forEach { it.selected = if (it === tag) 1 else 0 }
            fleetTagAdapter.notifyDataSetChanged()
            // Only the fleets reload; the answer comes as HomeDataFleetSuccess and replaces the
            // fleet list alone. A null type is sent as an empty string.
            viewModel.reqJccIndexFleetData(tag.type ?: "", tag.id)
        }
        fleetAdapter.setOnItemClickListener { _, view, position ->
            val fleet: HallFleetItem = fleetAdapter.getItemOrNull(position) ?: return@setOnItemClickListener
            ARouterUtil.goChatRoom(view.context, fleet.typeid, fleet.channel_name, 0, 11)
        }
        hallAdapter.setOnItemClickListener { _, view, position ->
            val room = hallAdapter.getItemOrNull(position) ?: return@setOnItemClickListener
            ARouterUtil.goChatRoom(view.context, room.typeid, room.channel_name, 0, 1)
        }
        // A tool without a url ignores the tap; the rest open their url in the web activity when
        // the chat-room service is there.
        toolAdapter.setOnItemClickListener { _, _, position ->
            val url = toolAdapter.getItemOrNull(position)?.url ?: return@setOnItemClickListener
            ARouterUtil.navigationChatRoomService()?.startWebActivity(url, false)
        }
    }

    override fun initData() {
        // Tied to the view's lifecycle, so collection stops with the view and starts again in the
        // next initData.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.javaNewHomeFlow.collect { event -> onEvent(event) }
        }
        // A non-null first result is applied at once; without one, the loading view shows only if
        // nothing has been shown yet.
        val first = viewModel.getFirstHomeData()
        if (first != null) onEvent(first) else if (!shown) statusView.showLoadingView()
    }

    private fun onEvent(event: TxcNewHomeFragmentViewModel.JavaTxcNewHomeEven) {
        // The views are lateinit fields of the last view, so an event with no view present is
        // dropped.
        if (view == null) return
        when (event) {
            is TxcNewHomeFragmentViewModel.JavaTxcNewHomeEven.HomeDataSuccess -> {
                refresh.finishRefresh()
                statusView.hideAllView()
                shown = true
                showBanners(event.dataBanner)
                fleetTagAdapter.setList(event.dataFleetTag.orEmpty())
                fleetAdapter.setList(event.dataFleet.orEmpty())
                hallAdapter.setList(event.dataRecHall.orEmpty())
                seasonAdapter.setList(event.dataSeasonTag)
                val cp = event.dataHomeListCpMatchBean
                // The match banner shows only when the answer has a non-empty user list; the count
                // falls back to 0 for a null answer.
                cpMatch.visibility = if (cp != null && !cp.userList.isNullOrEmpty()) View.VISIBLE else View.GONE
                cpMatch.text = "${cp?.userNum ?: 0}人正在寻找搭子，点我匹配"
            }

            is TxcNewHomeFragmentViewModel.JavaTxcNewHomeEven.HomeDataFleetSuccess -> fleetAdapter.setList(event.dataFleet.orEmpty())

            is TxcNewHomeFragmentViewModel.JavaTxcNewHomeEven.CPMatchResult ->
                activity?.let { PcMatchPop(it, event.cpMatchResult).showPopupWindow() }

            is TxcNewHomeFragmentViewModel.JavaTxcNewHomeEven.HomeDataFail -> {
                refresh.finishRefresh()
                BaseToastUtils.getInstance().showToast(event.errorMsg)
                // A failure after a first success keeps the old content; only a page that never
                // loaded turns into the error view.
                if (!shown) statusView.showNetErrorView()
            }
        }
    }

    /**
     * Each slot shows only the first item of its list; season and default text are joined by two
     * spaces, skipping nulls, so both null gives an empty line.
     */
    private fun showBanners(data: JavaTxcHomeBannerData?) {
        val config = data?.configMap
        banner(R.id.ivBannerLeft, config?.left?.firstOrNull())
        banner(R.id.ivBannerRightTop, config?.rightTop?.firstOrNull())
        banner(R.id.ivBannerRightBottom, config?.rightBottom?.firstOrNull())
        rootView.findViewById<TextView>(R.id.tvSeason).text = listOfNotNull(data?.season, data?.defaultText).joinToString("  ")
        toolAdapter.setList(data?.toolsEnterConf?.list.orEmpty())
    }

    private fun banner(id: Int, item: HomeBannerItem?) {
        val view = rootView.findViewById<ImageView>(id)
        // INVISIBLE keeps the slot's space, so a missing banner leaves the others where they are.
        view.visibility = if (item == null) View.INVISIBLE else View.VISIBLE
        if (item == null) return
        view.contentDescription = item.title
        view.loadCropRectImg(item.img, R.color.group_color_e4e0ff)
        view.setOnClickListener {
            ARouterUtil.navigationChatRoomService()?.clickItemBaner(item.typeid, item.value, GsonUtil.toJson(item))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScrollTopEvent(event: BaseEvenTagBean) {
        // Reacts only to this one message, and only while a view exists, since scroll belongs to
        // the view.
        if (event.messageStr == "new_txc_home_scroll_top" && view != null) scroll.smoothScrollTo(0, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        @JvmStatic
        fun getInstance(): TxcNewHomeFragment = TxcNewHomeFragment()
    }
}
