/*
 * Shows a paged, pull-to-refresh room list with a row of quick filter chips and a popup for more
 * filters. setUpView creates the adapter, groups the chips and asks the view model for filter
 * conditions. The view model's uiEvent flow then drives the chips, the popup and the list
 * contents. Each chip's selection lives in its ViewSimpleFilterTag view tag; partner-type choices
 * are mirrored into FollowRoomUtil. The chosen ids are joined into curFilterIdsStr, remembered in
 * the view model and sent with every page request, while pager resets to 1 on refresh and grows on
 * load-more.
 */
package com.brarofen.commonlist.fragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.brarofen.android.ui.base.BaseBindingFragment
import com.brarofen.android.uitl.ResUtil
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.android.uitl.glide.GlideApp
import com.brarofen.android.uitl.loaddata.LoadDataAction
import com.brarofen.android.widget.refresh.NewClassicsFooter
import com.brarofen.commonlist.R
import com.brarofen.commonlist.adapter.findroom.FindRoomListAdapter
import com.brarofen.commonlist.databinding.ClFragmentSubWolfRoomBinding
import com.brarofen.commonlist.entity.TabFilterData
import com.brarofen.commonlist.entity.ViewSimpleFilterTag
import com.brarofen.commonlist.utils.FilterTagType
import com.brarofen.commonlist.utils.FollowRoomUtil
import com.brarofen.commonlist.wiget.pop.FindRoomListMoreFilterPop
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SubTabWolfRoomFragment : BaseBindingFragment<ClFragmentSubWolfRoomBinding>(),
    OnRefreshLoadMoreListener {

    /**
     * Last index passed to onSelected; starting at 0 means a first onSelected(0) never resets the
     * filter.
     */
    private var curTabIndex: Int = 0

    /**
     * False when there is no arguments bundle or no such key; it gates both restoring a saved
     * filter and releasing view resources in onDestroyView.
     */
    private fun getHomeTabOffscreenLimitOpt(): Boolean {
        return arguments?.getBoolean("homeTabOffscreenLimitOpt") ?: false
    }

    override fun setUpView() {
        (binding.srlRefresh.refreshFooter as NewClassicsFooter?)?.setSpinnerStyle(
            SpinnerStyle.Translate
        )
        binding.srlRefresh.setFooterHeight(48f)

        // Kept in a nullable field because releaseViewResources sets it to null, so every later
        // use goes through ?.
        itemAdapter = FindRoomListAdapter(17, "房间")
        binding.rvCommonList.adapter = itemAdapter


        // The reply arrives through uiEvent and is handled in observeState.
        viewModel.getFollowRoomConditional()

        // Clearing first keeps a recreated view from holding the old view's TextViews.
        tvSimpleMateTypeFilterTags.clear()
        tvSimpleMateTypeFilterTags.add(binding.tvFilterTag1)
        tvSimpleMateTypeFilterTags.add(binding.tvFilterTag2)

        tvSimplePlayersFilterTags.clear()
        tvSimplePlayersFilterTags.add(binding.tvFilterTag3)
        tvSimplePlayersFilterTags.add(binding.tvFilterTag4)
        tvSimplePlayersFilterTags.add(binding.tvFilterTag5)
        tvSimplePlayersFilterTags.add(binding.tvFilterTag6)

        // Order matters: SetSimpleFilter fills chips by position, so filterList[0..1] go to the
        // two mate-type chips and [2..5] to the four player chips.
        tvSimpleFilterTags.clear()
        tvSimpleFilterTags.addAll(tvSimpleMateTypeFilterTags)
        tvSimpleFilterTags.addAll(tvSimplePlayersFilterTags)
    }

    override fun setUpListener() {
        binding.srlRefresh.setOnRefreshLoadMoreListener(this)

        // Before the popup opens, mate-chip selections are copied into FollowRoomUtil's PARTNER
        // set, and any selected player chip clears the GAME_WAY set; the flag then goes to
        // generateFilter.
        binding.llMoreFilter.setOnClickListener {
            tvSimpleMateTypeFilterTags.forEach {
                if (it.getFilterIsSelected()) {
                    FollowRoomUtil.addFilterTagIds(FilterTagType.PARTNER, it.getFilterId())
                } else {
                    FollowRoomUtil.removeFilterTagIds(FilterTagType.PARTNER, it.getFilterId())
                }
            }

            val isPlayersSelected = tvSimplePlayersFilterTags.any { it.getFilterIsSelected() }

            if (isPlayersSelected) {
                FollowRoomUtil.cleaFilterTagId(FilterTagType.GAME_WAY)
            }

            viewModel.generateFilter(tabFilterData, isPlayersSelected)
        }

        // A tap flips the chip and rebuilds the id string, but reloads only when the string
        // changed; a chip with no tag never records selection, so tapping it changes colours yet
        // triggers no reload.
        tvSimpleFilterTags.forEach { simple ->
            simple.setOnClickListener {
                simple.setFilterSelected(!simple.getFilterIsSelected())
                binding.tvMOre.text = "更多"

                val simpleFilterStr = getSimpleFilterStr()
                if (curFilterIdsStr != simpleFilterStr) {
                    curFilterIdsStr = simpleFilterStr
                    viewModel.rememberFilterIds(curFilterIdsStr)
                    manualLoadRefresh()
                }
            }
        }
    }

    /**
     * Ids keep chip order and toSet drops repeats, e.g. selected chips 2012, 5, 2012 give
     * "2012,5"; no selection gives an empty string.
     */
    private fun getSimpleFilterStr(): String {
        val ids = tvSimpleFilterTags
            .filter { it.getFilterIsSelected() }
            .map { it.getFilterId() }
            .toSet()
        return ids.joinToString(",")
    }

    /**
     * Both collectors are tied to the view lifecycle and pause while it is below STARTED, so
     * events are handled only while the view is visible.
     */
    override fun observeState() {
        val lifecycle = viewLifecycleOwner.lifecycle
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState
                .flowWithLifecycle(lifecycle)
                .collectLatest { state ->
                    //更新数据状态：有无数据、提示文本信息
                    binding.emptyStatusView.visibility = if (state.isViableNoDataView) View.VISIBLE else View.GONE
                    binding.emptyStatusView.setEmptyDataDesc(state.noDataText)
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiEvent
                .flowWithLifecycle(lifecycle)
                .collectLatest { event ->
                    when(event) {
                        is WolfFollowRoomViewModel.Event.LoadFilterTagData ->{
                            tabFilterData = event.tabFilterData
                            tabIndexType = tabFilterData?.itemType ?: 0
                            tabName = tabFilterData?.des ?: ""

                            // A null tabFilterData hides the chips and starts a refresh directly
                            // with the current filter string; a non-null one starts no load here.
                            binding.gpSimpleFilter.visibility = if (tabFilterData != null) View.VISIBLE else View.GONE


                            if (tabFilterData == null) {
                                binding.srlRefresh.autoRefresh()
                            }
                        }

                        is WolfFollowRoomViewModel.Event.SetSimpleFilter ->{
                            // A chip beyond the list's size gets a null tag and text, so it reads
                            // as unselected with id 0; extra list entries are ignored.
                            tvSimpleFilterTags.forEachIndexed { index, view ->
                                val filter = event.filterList.getOrNull(index)
                                view.tag = filter
                                view.text = filter?.filterName
                            }

                            // Restoring needs both the argument flag and a saved filter; otherwise
                            // the default selection is applied, which also clears FollowRoomUtil.
                            if (getHomeTabOffscreenLimitOpt() && viewModel.hasSavedFilter()) {
                                restoreFilterSelection()
                            } else {
                                reinitializeFilter()
                            }
                        }

                        is WolfFollowRoomViewModel.Event.ShowFilterPop ->{
                            activity?.let {
                                FindRoomListMoreFilterPop(it, event.meteFilterList, event.gameWayFilterList, event.isPlayersSelected){ isPlayersSelected, isCleaFilter ->
                                    var showFilterIds: List<*> = FollowRoomUtil.getFilterTagId()

                                    binding.tvMOre.text = "更多"


                                    val mateIds = FollowRoomUtil.getFilterSelectedIds(FilterTagType.PARTNER)
                                    val gameIds = FollowRoomUtil.getFilterSelectedIds(FilterTagType.GAME_WAY)

                                    tvSimpleMateTypeFilterTags.forEach {
                                        it.setFilterSelected(mateIds.contains(it.getFilterId()))
                                    }

                                    // With no game-way ids, the string comes from the selected
                                    // chips; if mate ids are also empty, only player chips count,
                                    // or none when the popup reports no player choice, and
                                    // isCleaFilter forces none.
                                    if (gameIds.isEmpty()) {
                                        showFilterIds =
                                            tvSimpleFilterTags.filter {
                                                it.getFilterIsSelected()
                                            }.map {
                                                it.getFilterId()
                                            }

                                        // Example: no mate or game ids, isPlayersSelected true,
                                        // player chip 7 selected gives "7"; with isCleaFilter also
                                        // true it gives "" and all player chips are deselected.
                                        if (mateIds.isEmpty()) {
                                            if (isPlayersSelected) {
                                                showFilterIds =
                                                    tvSimplePlayersFilterTags.filter {
                                                        it.getFilterIsSelected()
                                                    }.map {
                                                        it.getFilterId()
                                                    }
                                            } else {
                                                tvSimplePlayersFilterTags.forEach {
                                                    it.setFilterSelected(false)
                                                }

                                                showFilterIds = emptyList<Int>()
                                            }


                                            if (isCleaFilter) {
                                                tvSimplePlayersFilterTags.forEach {
                                                    it.setFilterSelected(false)
                                                }

                                                showFilterIds = emptyList<Int>()
                                            }
                                        }
                                    } else {
                                        // A game-way choice from the popup deselects every player
                                        // chip.
                                        tvSimplePlayersFilterTags.forEach {
                                            it.setFilterSelected(false)
                                        }
                                    }

                                    // Same change check as a chip tap, so closing the popup
                                    // without a change loads nothing.
                                    val showFilterIdsString = showFilterIds.joinToString(",")
                                    if (curFilterIdsStr != showFilterIdsString) {
                                        curFilterIdsStr = showFilterIdsString
                                        viewModel.rememberFilterIds(curFilterIdsStr)
                                        manualLoadRefresh()
                                    }
                                }.showPopupWindow(binding.vFilterLine)
                            }
                        }

                        is WolfFollowRoomViewModel.Event.LoadData ->{
                            val list = event.list
                            val loadDataAction = event.loadDataAction

                            // Refresh replaces the list, LoadMore appends, and any other action
                            // leaves the adapter untouched.
                            when (loadDataAction) {
                                LoadDataAction.Refresh -> {
                                    itemAdapter?.setList(list)
                                }

                                LoadDataAction.LoadMore -> {
                                    itemAdapter?.addData(list)
                                }

                                else -> {
                                }
                            }

                            // Both finish calls always run, so whichever indicator was active
                            // stops.
                            binding.srlRefresh.finishRefresh()
                            binding.srlRefresh.finishLoadMore()
                        }
                    }
                }
        }
    }

    override fun onDestroyView() {
        // Release runs before super.onDestroyView, working on the binding before the base class
        // handles view teardown; Glide errors are ignored.
        if (getHomeTabOffscreenLimitOpt()) {
            releaseViewResources()
            try {
                GlideApp.with(this).onDestroy()
            } catch (e: Throwable) {
            }
        }
        super.onDestroyView()
    }

    /**
     * The adapter field is nulled first, so a LoadData event arriving later changes nothing; each
     * step is inside the try, and one failure skips the rest.
     */
    private fun releaseViewResources() {
        tvSimpleFilterTags.forEach { it.setOnClickListener(null) }
        tvSimpleFilterTags.clear()
        tvSimpleMateTypeFilterTags.clear()
        tvSimplePlayersFilterTags.clear()
        val adapter = itemAdapter
        itemAdapter = null
        try {
            binding.llMoreFilter.setOnClickListener(null)
            binding.srlRefresh.setOnRefreshLoadMoreListener(null)
            adapter?.setList(emptyList())
            binding.rvCommonList.swapAdapter(null, true)
            binding.rvCommonList.clearOnScrollListeners()
            binding.rvCommonList.recycledViewPool.clear()
            GlideTools.clearGlideForViewTree(binding.root)
        } catch (e: Throwable) {
        }
    }

    private val viewModel: WolfFollowRoomViewModel by viewModels()


    internal var itemAdapter: FindRoomListAdapter? = null

    internal var tabFilterData: TabFilterData? = null
    /**
     * 1-based page number for getFollowRoomList.
     */
    private var pager: Int = 1
    /**
     * Replaced by tabFilterData.itemType, or 0 when that is null; only 17 and 13 let onSelected
     * reset the filter.
     */
    internal var tabIndexType: Int = 17
    internal var tabName: String = ""
    /**
     * Comma-joined selected ids sent with each request and compared to skip reloads when the
     * selection is unchanged.
     */
    internal var curFilterIdsStr = ""


    private val tvSimpleMateTypeFilterTags = arrayListOf<TextView>()
    private val tvSimplePlayersFilterTags = arrayListOf<TextView>()
    /**
     * Union of the two groups above, mate-type chips first.
     */
    private val tvSimpleFilterTags = arrayListOf<TextView>()

    companion object {
        @JvmStatic
        fun getInstance(): SubTabWolfRoomFragment {
            return SubTabWolfRoomFragment()
        }
    }

    /**
     * autoRefreshAnimationOnly shows the refresh animation without calling onRefresh, so page 1 is
     * fetched directly here.
     */
    internal fun manualLoadRefresh() {
        pager = 1
        binding.srlRefresh.autoRefreshAnimationOnly()
        getRoomListData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pager = 1
        getRoomListData()
    }

    /**
     * A negative pager restarts at 1; otherwise 1 becomes 2, and so on.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (pager < 0) {
            pager = 1
        } else {
            pager += 1
        }
        getRoomListData()
    }

    private fun getRoomListData() {
        // The first argument is always 17, whatever tabIndexType holds.
        viewModel.getFollowRoomList(17, pager, curFilterIdsStr)
    }

    /**
     * Example: with tabIndexType 17 and curTabIndex 0, onSelected(1) resets the filter, and a
     * second onSelected(1) does not.
     */
    fun onSelected(tabIndex: Int) {
        if (tabIndexType == 17 || tabIndexType == 13) {
            if (curTabIndex != tabIndex) {
                reinitializeFilter()
            }
        }
        curTabIndex = tabIndex
    }

    /**
     * Default selection: every chip is deselected except id 2012, and PARTNER gets 2012 even when
     * no chip carries that id; it always reloads.
     */
    internal fun reinitializeFilter() {
        FollowRoomUtil.cleaFilterAll()
        tvSimpleFilterTags.forEach {
            if (it.getFilterId() == 2012) {
                it.setFilterSelected(true)
            } else {
                it.setFilterSelected(false)
            }
        }
        FollowRoomUtil.addFilterTagIds(FilterTagType.PARTNER, 2012)
        curFilterIdsStr = "2012"
        viewModel.rememberFilterIds(curFilterIdsStr)
        binding.tvMOre.text = "更多"
        manualLoadRefresh()
    }

    internal fun restoreFilterSelection() {
        // With no saved string it returns without loading anything.
        val savedStr = viewModel.getSavedFilterIdsStr() ?: return
        // Non-numeric parts are dropped, e.g. "2012, 7,x" gives {2012, 7}.
        val savedIds = savedStr.split(",")
            .mapNotNull { it.trim().toIntOrNull() }.toSet()
        FollowRoomUtil.cleaFilterAll()
        tvSimpleFilterTags.forEach {
            val shouldSelect = savedIds.contains(it.getFilterId())
            it.setFilterSelected(shouldSelect)
            // Only mate-type chips go into PARTNER, the same split used before the popup opens.
            if (shouldSelect && tvSimpleMateTypeFilterTags.contains(it)) {
                FollowRoomUtil.addFilterTagIds(FilterTagType.PARTNER, it.getFilterId())
            }
        }
        // The saved string is reused as stored, not rebuilt from the chips, and is not passed to
        // rememberFilterIds again.
        curFilterIdsStr = savedStr
        binding.tvMOre.text = "更多"
        manualLoadRefresh()
    }

    /**
     * Selection is stored in the chip's tag; a chip without a ViewSimpleFilterTag only changes
     * colours.
     */
    internal fun TextView.setFilterSelected(isSelected: Boolean) {
        val simpleFilterTag = this.tag as? ViewSimpleFilterTag
        simpleFilterTag?.isSelected = isSelected
        if (isSelected) {
            this.setBackgroundResource(R.drawable.cl_dd_bg_tab_wolf_room_selected)
            this.setTextColor(ResUtil.getColor(R.color.cl_color_FFFFFF))
        } else {
            this.setBackgroundResource(R.drawable.cl_dd_bg_tab_wolf_room_unselected)
            this.setTextColor(ResUtil.getColor(R.color.cl_color_3b3b3b))
        }
    }

    internal fun TextView.getFilterIsSelected(): Boolean {
        // False when the tag is missing or of another type.
        return ((this.tag as? ViewSimpleFilterTag)?.isSelected) ?: false
    }

    internal fun TextView.getFilterId(): Int {
        // Returns 0 when the chip has no ViewSimpleFilterTag.
        return ((this.tag as? ViewSimpleFilterTag)?.filterId) ?: 0
    }
}
