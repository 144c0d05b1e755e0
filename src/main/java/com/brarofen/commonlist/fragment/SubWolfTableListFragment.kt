/*
 * Shows a paged, pull-to-refresh list of wolf table rooms with a header of up to two game entry
 * buttons, and turns taps into joinGame calls on the chat room service. initViews reads the tab
 * ids and wires the RecyclerView, header and refresh listeners, then asks SubListViewModel for the
 * first page and the header data. observeState collects the view model's page, header, event and
 * refreshed flows on the view lifecycle and pushes the results into the adapter, the header and
 * the refresh layout. More pages are requested by the refresh layout and, when listPreload reads
 * 0, by a scroll listener near the end of the list. When homeTabOffscreenLimitOpt is set in the
 * arguments, onDestroyView releases adapters, listeners, Glide requests and view references and
 * records memory snapshots before and after.
 */
package com.brarofen.commonlist.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.brarofen.android.ui.fragment.BaseAppFragment
import com.brarofen.android.uitl.KeyboardUtils
import com.brarofen.android.uitl.NetworkUtil
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.android.uitl.glide.GlideApp
import com.brarofen.android.uitl.loadCropRectImg
import com.brarofen.android.uitl.memory.MemoryOptReporter
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils
import com.brarofen.android.uitl.toastShort
import com.brarofen.android.widget.EmptyStatusView
import com.brarofen.commonlist.R
import com.brarofen.commonlist.data.model.HallListTopGameItem
import com.brarofen.commonlist.databinding.ClRRvHeaderGameEnterBinding
import com.brarofen.commonlist.home.list.HallListEvent
import com.brarofen.commonlist.utils.ARouterUtil
import com.brarofen.commonservice.chartroom.bean.JoinGameBean

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SubWolfTableListFragment : BaseAppFragment() {

    val viewModel: SubListViewModel by viewModels()
    var curAdapter:SubWolfTableItemAdapter? = null
    var conRvList:RecyclerView? = null
    var smartRefresh: SmartRefreshLayout? = null
    var pbLoading: ProgressBar? = null
    var emptyStatusView: EmptyStatusView? = null
    /**
     * True until the first onResume. initViews already requests the first page, so onResume
     * reloads only on later resumes.
     */
    private var isInitPage = true
    private var navId = 0
    private var subId = 0
    private var homeTabOffscreenLimitOpt = false
    /**
     * Last visible adapter position seen by the preload listener. The threshold check runs only
     * when this value changes, not on every scroll event.
     */
    private var lastVisibleItemPosition = 0
    private var gameEntryBinding: ClRRvHeaderGameEnterBinding? = null
    /**
     * Keeps observeState from launching duplicate collectors for the same view. onDestroyView
     * resets it so the next view observes again.
     */
    private var observeStateStarted = false

    companion object {
        private const val THREE_TAG_EXT = "THREE_TAG_EXT"
        private const val NAVID_EXT = "NAVID_EXT"
        private const val SUB_NAVID_EXT = "SUB_NAVID_EXT"
        /**
         * Int key for View.setTag, built from a fixed string's hashCode. It holds the icon url
         * last bound to each header ImageView.
         */
        private val gameEntryBoundUrlTag = "SubWolfTableListFragment.gameEntryBoundUrl".hashCode()
        @JvmStatic
        fun getInstance(tabID: Int, subId: Int): Fragment {
            val fragment = SubWolfTableListFragment()
            val params = Bundle()
            params.putInt(NAVID_EXT, tabID)
            params.putInt(SUB_NAVID_EXT, subId)
            fragment.arguments = params
            return fragment
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.cl_wolf_table_fragment_list
    }

    override fun initViews() {
        arguments?.let {
            navId = it.getInt(NAVID_EXT)
            subId = it.getInt(SUB_NAVID_EXT)
            homeTabOffscreenLimitOpt = it.getBoolean("homeTabOffscreenLimitOpt", false)
        }

        conRvList = rootView.findViewById<RecyclerView>(R.id.con_rv_list)
        smartRefresh = rootView.findViewById<SmartRefreshLayout>(R.id.smartRefresh)
        pbLoading = rootView.findViewById<ProgressBar>(R.id.pb_loading)
        emptyStatusView = rootView.findViewById<EmptyStatusView>(R.id.emptyStatusView)

        // Clears the end-of-data flag before the first refresh request, so the preload listener
        // may ask for more pages again.
        viewModel.dataLoadComplete = false
        viewModel.flushSubWolfTableList(true,navId,subId)

        curAdapter =
            SubWolfTableItemAdapter()
        conRvList?.run {
            layoutManager = LinearLayoutManager(activity)
            adapter = curAdapter
        }
        // The header must be added before header data is bound, because adding it creates
        // gameEntryBinding and bindGameEntryHeader does nothing while the binding is null.
        addRecycleViewHeaderView()
        viewModel.getTabGameEnterInfo(navId, subId)
        smartRefresh?.run {
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    //刷新
                    viewModel.dataLoadComplete = false
                    viewModel.flushSubWolfTableList(true,navId,subId)
                    // Refresh reloads both the first page and the header entries, in the same way
                    // as initViews.
                    viewModel.getTabGameEnterInfo(navId, subId)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    //加载更多
                    if (NetworkUtil.isAvailable(activity)) {
                        viewModel.flushSubWolfTableList(false,navId,subId)
                    } else {
                        // When offline, load more is finished at once with no request, so the
                        // footer does not stay in its loading state.
                        smartRefresh?.finishLoadMore()
                    }
                }
            })
        }

        //设置RecyclerView监听器，预留加载数据
        if (MmkvInfoUtils.getInstance().readInt("listPreload",0) == 0) {
            // This scroll listener is added only when readInt returns 0 for listPreload. 0 is also
            // the default passed to readInt.
            conRvList?.run {
                addOnScrollListener(object:RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        val mLayoutManager: LinearLayoutManager =
                            recyclerView.layoutManager as LinearLayoutManager
                        if (lastVisibleItemPosition != mLayoutManager.findLastVisibleItemPosition()) {
                            lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition()
                            // Requests the next page when six or fewer positions remain after the
                            // last visible one. With 20 items and last visible position 14, 20 - 1
                            // - 14 = 5, so a load starts; at position 13 the gap is 6 and nothing
                            // happens.
                            if (((curAdapter?.itemCount ?: 0) - 1 - lastVisibleItemPosition) <= 5) {
                                // Inside that window, each change of the last visible position
                                // issues a request until the view model sets dataLoadComplete.
                                if (!viewModel.dataLoadComplete) {
                                    //加载更多操作
                                    viewModel.flushSubWolfTableList(false, navId, subId)
                                }
                            }
                        }
                    }
                })
            }
        }

        curAdapter?.run {
            setOnItemClickListener { adapter, _, position ->
                //item点击需要跳转gameid对应的游戏房间
                val item = adapter.getItemOrNull(position)
                // Only WolfTableItemUiState rows open a room. getItemOrNull and the type check
                // skip any other position.
                if (item is WolfTableItemUiState) {
                    ARouterUtil.navigationChatRoomService()?.run {
                        joinGame(
                            activity,
                            JoinGameBean.configGameEntryParams(
                                item.roomNum,
                                item.roomCid,
                                0
                            )
                                .isU3d(item.is_u3d)
                                .entranceType(1)
                        )
                    }
                }
            }
        }
    }

    /**
     * Inflates a new header binding with the list as parent but without attaching it. Any existing
     * header is removed first, so repeated calls leave one header in the adapter.
     */
    private fun addRecycleViewHeaderView() {
        val targetRv = conRvList ?: return
        val curAdapter = curAdapter?: return
        gameEntryBinding = ClRRvHeaderGameEnterBinding.inflate(
            layoutInflater,
            targetRv,
            false
        )
        if (curAdapter.hasHeaderLayout()) {
            curAdapter.removeAllHeaderView()
        }
        gameEntryBinding?.root?.let { curAdapter.addHeaderView(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!observeStateStarted) {
            observeStateStarted = true
            observeState()
        }
    }

    /**
     * The first entry's icon picks the mode for the whole header: an empty icon shows the text
     * row, otherwise the picture row. Only the first two entries are bound, and an empty list
     * hides both rows. For example, if the first entry has an icon and the second has none, both
     * slots are in picture mode and the second shows its title as overlay with no image load.
     */
    fun bindGameEntryHeader(topList: List<HallListTopGameItem>) {
        val binding = gameEntryBinding ?: return
        if (topList.isEmpty()) {
            binding.llText.visibility = View.GONE
            binding.clPic.visibility = View.GONE
            return
        }

        val showTextEntry = topList[0].icon.isNullOrEmpty()
        binding.llText.visibility = if (showTextEntry) View.VISIBLE else View.GONE
        binding.clPic.visibility = if (showTextEntry) View.GONE else View.VISIBLE

        topList.forEachIndexed { index, entry ->
            when (index) {
                0 -> bindGameEntrySlot(
                    header = binding,
                    item = entry,
                    useTextEntry = showTextEntry,
                    textView = binding.btnGameEntryOne,
                    overlayTextView = binding.tvGameEntryOne,
                    imageView = binding.ivGameEntryOne,
                    clickViews = listOf(binding.btnGameEntryOne, binding.ivGameEntryOne)
                )
                1 -> bindGameEntrySlot(
                    header = binding,
                    item = entry,
                    useTextEntry = showTextEntry,
                    textView = binding.btnGameEntryTwo,
                    overlayTextView = binding.tvGameEntryTwo,
                    imageView = binding.ivGameEntryTwo,
                    clickViews = listOf(binding.btnGameEntryTwo, binding.ivGameEntryTwo)
                )
            }
        }
    }

    private fun bindGameEntrySlot(
        header: ClRRvHeaderGameEnterBinding,
        item: HallListTopGameItem,
        useTextEntry: Boolean,
        textView: TextView,
        overlayTextView: TextView,
        imageView: ImageView,
        clickViews: List<View>
    ) {
        // Click listeners go on both the text view and the image view in either mode, so whichever
        // row is visible opens the same game.
        val jumpAction = { gotoCocosGame(item.typeid, navId, item.gameType, item.is_u3d) }
        clickViews.forEach { view ->
            view.setOnClickListener { jumpAction() }
        }

        // In text mode only the title is set. The overlay text and the icon are left as they were.
        if (useTextEntry) {
            textView.text = item.title
            return
        }

        // Overlay text: icon_type 2 with a title shows the title over the picture. An empty icon
        // falls back to the title, or to an empty string when the title is null. Any other case
        // shows nothing over the icon.
        val iconText = if (item.icon_type == 2 && !item.title.isNullOrEmpty()) {
            item.title
        } else if (item.icon.isNullOrEmpty()) {
            item.title ?: ""
        } else {
            ""
        }
        overlayTextView.text = iconText
        loadGameEntryIcon(header, imageView, item.icon)
    }

    private fun loadGameEntryIcon(
        header: ClRRvHeaderGameEnterBinding,
        imageView: ImageView,
        url: String?
    ) {
        // Skips empty urls and urls already bound to this view, so binding the same header data
        // again does not reload the image.
        if (url.isNullOrEmpty()) return
        if (imageView.getTag(gameEntryBoundUrlTag) == url) return
        imageView.setTag(gameEntryBoundUrlTag, url)

        // The load runs after a post. If the header has since been replaced or released, the
        // identity check skips the load. A detached view gets its tag cleared, so a later bind
        // with the same url loads again.
        imageView.post {
            if (gameEntryBinding !== header) {
                return@post
            }
            if (!imageView.isAttachedToWindow) {
                imageView.setTag(gameEntryBoundUrlTag, null)
                return@post
            }
            imageView.loadCropRectImg(url)
        }
    }

    override fun onResume() {
        super.onResume()
        if(isInitPage == false) {
            //刷新数据
            viewModel.flushSubWolfTableList(true,navId,subId)
        }
        isInitPage = false
    }

    /**
     * Starts four collectors in the view lifecycle scope. flowWithLifecycle pauses collection
     * below STARTED and resumes it on return, and collectLatest cancels a block still running when
     * a newer value arrives.
     */
    private fun observeState() {
        val lifecycle = viewLifecycleOwner.lifecycle
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.wolfTablePage.flowWithLifecycle(
                lifecycle
            ).collectLatest { pageState ->
                if (pbLoading != null) {
                    pbLoading?.visibility = if (pageState.isLoading) View.VISIBLE else View.GONE
                }
                // An empty page hides the list and returns before any adapter update, so the
                // existing rows stay in the adapter while hidden.
                if (pageState.isEmpty) {
                    // 空缺页展示
                    conRvList?.visibility = View.GONE
                    emptyStatusView?.showEmptyDataView()
                    return@collectLatest
                }

                emptyStatusView?.hideEmptyDataView()
                conRvList?.visibility = View.VISIBLE
                // A refresh page replaces the adapter contents; any other page is appended after
                // the existing rows.
                if (pageState.isRefresh) {
                    curAdapter?.setNewInstance(pageState.wolfTableItems)
                } else {
                    curAdapter?.addData(pageState.wolfTableItems)
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The emitted list is ignored. The header is rebuilt from resolveHallListTopGameInfo()
            // each time this state emits.
            viewModel.hallListTopGameInfoState.flowWithLifecycle(
                lifecycle
            ).collectLatest { list ->
                bindGameEntryHeader(viewModel.resolveHallListTopGameInfo())
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.hallListEvent.flowWithLifecycle(
                lifecycle
            ).collectLatest { event ->
                when (event) {
                    // LoadComplete and a true refreshed value both end the refresh and load-more
                    // animations, whichever arrives.
                    HallListEvent.LoadComplete -> {
                        smartRefresh?.finishRefresh()
                        smartRefresh?.finishLoadMore()
                    }
                    is HallListEvent.EntryGame -> {
                        ARouterUtil.navigationChatRoomService()?.run {
                            joinGame(
                                activity,
                                JoinGameBean.configGameEntryParams(
                                    event.gameInfo.roomId,
                                    event.gameInfo.cid,
                                    0
                                ).isU3d(event.gameInfo.is_u3d).entranceType(29)
                            )
                        }
                    }
                    is HallListEvent.ToastMessage -> {
                        toastShort(event.toastMsg)
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.refreshed.flowWithLifecycle(
                lifecycle
            ).collectLatest { refreshed ->
                if (refreshed) {
                    smartRefresh?.finishLoadMore()
                    smartRefresh?.finishRefresh()
                }
            }
        }
    }

    private fun gotoCocosGame(typeId: Int?, navId: Int, gameType: Int, is_u3d: Int) {
        // gameType 90000 joins by that game id only when is_u3d is 1; for any other is_u3d no join
        // call is made. All other types join with game id 0 and entranceType 29. typeId goes
        // through toString, so a null typeId becomes the text null.
        if (gameType == 90000) {
            //is_u3d: 0 普通渲染 1 U3D渲染
            if(is_u3d == 1) {
                ARouterUtil.navigationChatRoomService()?.run {
                    joinGame(
                        activity,
                        JoinGameBean.configGameEntryParamsByGameId(gameType)
                            .navid(navId)
                            .gameArea(typeId.toString())
                            .isU3d(is_u3d)
                    )
                }
            }
        } else {
            ARouterUtil.navigationChatRoomService()?.run {
                joinGame(
                    activity,
                    JoinGameBean.configGameEntryParamsByGameId(0)
                        .navid(navId)
                        .gameArea(typeId.toString())
                        .isU3d(is_u3d)
                        .entranceType(29)
                )
            }
        }
    }

    override fun onPause() {
        // Focus and the keyboard are cleared before super.onPause runs.
        clearViewFocusAndIme()
        super.onPause()
    }

    override fun onDestroyView() {
        // Reset first, so the next onViewCreated starts observeState again for the new view
        // lifecycle.
        observeStateStarted = false
        clearViewFocusAndIme()
        // View resources are released only under homeTabOffscreenLimitOpt, between a before and an
        // after memory snapshot. Glide's onDestroy for this fragment runs inside runCatching, so a
        // failure there does not stop the teardown.
        if (homeTabOffscreenLimitOpt) {
            MemoryOptReporter.snapshot(
                "sub_wolf_table_list_destroy_view",
                mapOf("phase" to "before")
            )
            releaseListViewResources()
            runCatching {
                GlideApp.with(this).onDestroy()
            }
            MemoryOptReporter.snapshot(
                "sub_wolf_table_list_destroy_view",
                mapOf("phase" to "after")
            )
        }
        super.onDestroyView()
        if (homeTabOffscreenLimitOpt) {
            rootView = null
        }
    }

    private fun clearViewFocusAndIme() {
        // runCatching keeps any exception here from reaching onPause or onDestroyView. The focus
        // check runs after clearFocus: if the list or the refresh layout still holds focus, focus
        // moves to the window's decor view before the keyboard is hidden.
        runCatching {
            conRvList?.stopScroll()
            conRvList?.clearFocus()
            smartRefresh?.clearFocus()
            rootView?.clearFocus()
            val host = activity ?: return@runCatching
            val hasListFocus =
                (conRvList?.hasFocus() == true) || (smartRefresh?.hasFocus() == true)
            if (hasListFocus) {
                host.window?.decorView?.requestFocus()
            }
            KeyboardUtils.hideSoftInput(host)
        }
    }

    private fun releaseListViewResources() {
        // The adapter is copied into a local and the field is nulled first, so the preload
        // listener and the observers see no adapter while it is released.
        val adapter = curAdapter
        curAdapter = null
        runCatching {
            gameEntryBinding?.apply {
                btnGameEntryOne.setOnClickListener(null)
                ivGameEntryOne.setOnClickListener(null)
                btnGameEntryTwo.setOnClickListener(null)
                ivGameEntryTwo.setOnClickListener(null)
            }
            gameEntryBinding = null

            adapter?.releaseViewResources()
            smartRefresh?.finishRefresh(0)
            smartRefresh?.finishLoadMore(0)
            smartRefresh?.setOnRefreshLoadMoreListener(null)
            conRvList?.clearOnScrollListeners()
            // swapAdapter(null, true) detaches the adapter and recycles its views. The layout
            // manager and the recycled pool are then dropped, so no item views are kept.
            conRvList?.swapAdapter(null, true)
            conRvList?.layoutManager = null
            conRvList?.recycledViewPool?.clear()
            rootView?.let(GlideTools::clearGlideForViewTree)
        }
        // View fields are nulled outside runCatching, so they are cleared even if a release step
        // throws.
        conRvList = null
        smartRefresh = null
        pbLoading = null
        emptyStatusView = null
    }
}
