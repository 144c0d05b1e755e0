/*
 * Shows the user's packet gifts as a paged grid inside a gift panel, keeps one cell selected, and
 * keeps gift counts in step as gifts are sent, added or refetched. setUpView reads a serializable
 * pass bean from the arguments, which sets the request keys and display mode, then builds the grid
 * over viewModel.giftPacketList; the fragment edits that list and follows every edit with an
 * adapter notify call. Responses arrive through giftPacketsLiveData, and observeState hands them
 * to initParam, which restores a page and selection from beforeGiftId or lastViewPagerIndex. The
 * layout manager's page callbacks supply pageTotalSize and move the selection to a page's first
 * cell. Selection changes are reported to the host through SelectGiftInter and HasGiftInPacket,
 * set with setOnCallBackListener.
 */
package com.brarofen.chatroom.pop.newgiftpanel

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.flyco.roundview.RoundTextView
import com.brarofen.android.ui.adapter.CommonAdapter
import com.brarofen.android.ui.adapter.MultiItemTypeAdapter
import com.brarofen.android.ui.adapter.ViewHolder
import com.brarofen.android.ui.base.BaseBindingFragment
import com.brarofen.android.uitl.ColorUtils
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.ResUtil
import com.brarofen.android.uitl.SystemUtil
import com.brarofen.android.uitl.apm.dot.ApmDotHelper
import com.brarofen.android.widget.pagerrecycleview.PagerGridLayoutManager
import com.brarofen.android.widget.pagerrecycleview.PagerGridSnapHelper
import com.brarofen.chatroom.R
import com.brarofen.chatroom.bean.NewGiftPacketPassBean
import com.brarofen.chatroom.bean.PacketGiftBean.DataBean
import com.brarofen.chatroom.componentservice.ARouterUtil
import com.brarofen.chatroom.databinding.FragmentNewGiftListBinding
import com.brarofen.chatroom.floatwindow.FloatWindowUtils
import com.brarofen.chatroom.inter.SelectGiftInter
import com.brarofen.chatroom.ui.activity.CommonChatRoomActivity
import com.brarofen.chatroom.utils.AnimationUtils
import com.brarofen.chatroom.utils.ChatRoomUtils
import com.brarofen.chatroom.utils.Urls

/**
 * Also acts as the grid's page listener, so page count and page swipes reach this fragment
 * directly from PagerGridLayoutManager.
 */
class NewGiftPacketFragment : BaseBindingFragment<FragmentNewGiftListBinding>(),
    PagerGridLayoutManager.PageListener {

    /**
     * Bean read from the arguments in setUpView; when it is absent, initExtra leaves every request
     * key at its zero default.
     */
    private var newGiftPacketPassBean: NewGiftPacketPassBean? = null
    /**
     * Only used to choose the grid's row count in portrait.
     */
    private var mTypeId = 0
    /**
     * cid, tabId, platform and tid are passed unchanged to every packet fetch.
     */
    private var cid = 0
    private var tabId = 0
    private var platform = 0
    private var tid = 0
    /**
     * Compared with hasGiftInPacket.outPagerPosition() so that a reset selection is reported to
     * the host only from the packet page the host is showing.
     */
    private var packetPosition = 0
    private var fromJingBiao = false
    /**
     * Set when the first fetch starts so loadDataIfNeeded fetches at most once; refetches through
     * requestPackedData do not check it.
     */
    private var hasLoadedData = false
    /**
     * When true, which is the default, setUpView does not fetch, and the host has to call
     * loadDataIfNeeded itself.
     */
    private var useGiftPanelFragmentCache = true

    /**
     * Background drawn only behind the selected cell; chosen in initExtra from orientation and
     * platform.
     */
    private var selectDrawable: Drawable? = null
    /**
     * Page count from onPageSizeChanged; it bounds page restores, and while it is still 0 every
     * restore falls back to page 0.
     */
    private var pageTotalSize = 0
    private var pageCurrentIndex = 0

    private var isHorizontalScreen = false
    /**
     * Adapter position of the selected cell in the whole list, not within a page; the first cell
     * of page 2 with 10 cells per page is 20.
     */
    private var previousSelectPos = 0
    /**
     * Gift id to reselect after the next fetch; -1 means there is none.
     */
    private var beforeGiftId = -1
    /**
     * Page to return to after a refetch; stays -1 until requestPackedData copies pageCurrentIndex
     * into it.
     */
    private var lastViewPagerIndex = -1

    private var mLayoutManager: PagerGridLayoutManager? = null
    private var selectGiftInter: SelectGiftInter? = null
    private var hasGiftInPacket: HasGiftInPacket? = null
    private var commonAdapter: CommonAdapter<DataBean>? = null
    private val viewModel: NewGiftPacketViewModel by viewModels()
    /**
     * Cells per page; the default of 10 holds only until initRecyclerView sets columns times rows.
     */
    private var giftPageSize = 10

    /**
     * Cell view of the last tap, used as the tips bubble anchor; cleared on a page change and when
     * the view is destroyed.
     */
    private var selectedCellView: View? = null
    private var tipsBubbleView: GiftTipsBubbleView? = null

    companion object {
        /**
         * Stores the bean under the same key setUpView reads, so a fragment recreated from its
         * arguments gets the same settings.
         */
        fun getInstance(newGiftPacketPassBean: NewGiftPacketPassBean): NewGiftPacketFragment {
            val fragment = NewGiftPacketFragment()
            val bundle = Bundle()
            bundle.putSerializable("newGiftPacketPassBean", newGiftPacketPassBean)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Lets the host report which pager page is showing, so this fragment can tell whether it is
     * the visible packet page.
     */
    interface HasGiftInPacket {
        fun outPagerPosition(): Int
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the lazy viewModels() property creates the view model here, before any view
        // setup touches it.
        viewModel
    }

    override fun setUpListener() {

    }

    /**
     * Arguments must be read before initExtra, and initExtra must run before initRecyclerView,
     * because the row count and the selection background depend on the orientation and type id it
     * sets.
     */
    override fun setUpView() {
        arguments?.let {
            newGiftPacketPassBean = it.getSerializable("newGiftPacketPassBean") as? NewGiftPacketPassBean
        }
        binding.emptyStatusView.visibility = View.GONE
        initExtra()

        initRecyclerView()

        if (!useGiftPanelFragmentCache) {
            loadDataIfNeeded()
        }
    }

    /**
     * 解析固定参数 type、cid
     */
    private fun initExtra() {
        // Orientation is read once here, so the grid's row layout and text colours follow the
        // orientation the view was built in.
        newGiftPacketPassBean?.let {
            mTypeId = it.typeId
            cid = it.cid
            tabId = it.tabId
            platform = it.platform
            tid = it.tid
            packetPosition = it.packetPosition
            fromJingBiao = it.isFromJingBiao
            useGiftPanelFragmentCache = it.isUseGiftPanelFragmentCache
            this.isHorizontalScreen = SystemUtil.isHorizontalScreen()
            selectDrawable = when {
                isHorizontalScreen -> {
                    //横屏
                    ResUtil.getDrawable(R.drawable.room_4df7f7f7_line0h5_e5e5e5_round5)
                }

                // On platform "124" the grid also gets 18dp of side padding and its own selection
                // background, and later uses its own cell layout.
                PlatformUtil.getPlatform() == "124" -> {
                    binding.rvGiftRecyclerview.setPadding(
                        DimensionUtil.dp2px(18f), 0,
                        DimensionUtil.dp2px(18f), 0
                    )
                    ResUtil.getDrawable(R.drawable.room_f2ece3_noline_round5)
                }

                else -> {
                    ResUtil.getDrawable(R.drawable.room_f7f7f7_round5)
                }
            }
        }
    }

        /**
         * 加载数据
         */
    fun loadDataIfNeeded() {
        // Does nothing before the fragment is added and leaves the flag unset, so a later call can
        // still fetch.
        if (!hasLoadedData && this.isAdded) {
            hasLoadedData = true
            viewModel.getGiftPacketsData(platform, tid, cid, tabId)
        }
    }

    /**
     * 监听viewModel数据变化
     */
    override fun observeState() {
        // The list is updated before notifyDataSetChanged because the adapter draws from it, and
        // initParam runs on every non-empty response, refetches included, to pick the page and
        // selected cell again.
        viewModel.giftPacketsLiveData.observe(this) {
            val data = it?.data
            if (it != null && data != null && data.isNotEmpty()) {
                binding.emptyStatusView.visibility = View.GONE
                binding.emptyStatusView.hideEmptyDataView()
                viewModel.updateGiftList(data)
                commonAdapter?.notifyDataSetChanged()
                initParam()
                return@observe
            }

            // A null or empty response shows the empty view. When a response arrived, the
            // previously shown list is cleared so used-up gifts are no longer shown.
            if (it != null) {
                viewModel.giftPacketList.clear()
                commonAdapter?.notifyDataSetChanged()
            }
            binding.emptyStatusView.visibility = View.VISIBLE
            binding.emptyStatusView.showEmptyDataView()
        }
    }

    // 设置监听
    fun setOnCallBackListener(selectGiftInterRoot: SelectGiftInter, hasGiftInPacketRoot: HasGiftInPacket) {
        // Both callbacks may stay null; every use below checks for null, so selection changes are
        // then simply not reported.
        selectGiftInter = selectGiftInterRoot
        hasGiftInPacket = hasGiftInPacketRoot
    }

    /**
     * 初始化礼物列表
     */
    private fun initRecyclerView() {
        //列数
        val columnGift = ChatRoomUtils.getGiftPagerColumnCount()
        //行数，横屏的时候排成一排
        val rowGift = if (isHorizontalScreen) 1
        else ChatRoomUtils.getGiftPagerRowCount(mTypeId)
        // Landscape forces one row. With 4 columns and 2 rows, giftPageSize is 8 and page 3 starts
        // at adapter position 24.
        giftPageSize = columnGift * rowGift
        //分页
        mLayoutManager =
            PagerGridLayoutManager(rowGift, columnGift, 1)
        // The page listener is what feeds pageTotalSize and onPageSelect.
        mLayoutManager!!.setPageListener(this@NewGiftPacketFragment)
        binding.rvGiftRecyclerview.layoutManager = mLayoutManager

        //设置滑动辅助以及分页
        val snapHelper = PagerGridSnapHelper()
        snapHelper.attachToRecyclerView(binding.rvGiftRecyclerview)

        (binding.rvGiftRecyclerview.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false

        // Without an item animator, notifyItemChanged rebinds cells in place with no change
        // animation.
        binding.rvGiftRecyclerview.itemAnimator = null
        val layoutRes = if (PlatformUtil.getPlatform() == "124")
            R.layout.item_new_gift_list_packet_ly
        else R.layout.item_new_gift_list_packet
        // The adapter is built over viewModel.giftPacketList, the same list observeState,
        // refreshGiftPackData and flushPacketFragmentItem edit before notifying.
        commonAdapter = object : CommonAdapter<DataBean>(
            context, layoutRes,
            viewModel.giftPacketList
        ) {
            override fun convert(
                holder: ViewHolder,
                dataBean: DataBean,
                position: Int
            ) {
                // Background depends only on previousSelectPos, so a selection change has to
                // rebind both the old and the new position.
                holder.getView<RelativeLayout>(R.id.rl_item_back).background =
                    if (previousSelectPos == position) selectDrawable else null
                dataBean.let {
                    holder.setText(R.id.tv_item_name, it.title)
                    if (isHorizontalScreen) {
                        //横屏
                        holder.setTextColor(
                            R.id.tv_item_name,
                            ResUtil.getColor(com.brarofen.android.R.color.base_white)
                        )
                    } else {
                        holder.setTextColor(
                            R.id.tv_item_name,
                            ResUtil.getColor(R.color.room_666666)
                        )
                    }

                    // Types 7, 24 and 30 can show a price, which is price divided by 10 with
                    // integer division, so a price of 125 shows "12". Types 24 and 30 show it only
                    // when priority_display is above 0 and otherwise show the count; every other
                    // type always shows "x" plus num.
                    if (it.type == 7 || it.type == 24 || it.type == 30) {
                        // worth 3 gets the purple icon; otherwise the platform decides between the
                        // wallet and diamond icons.
                        if (it.worth == 3) {
                            holder.setImageDrawable(
                                R.id.iv_icon_box,
                                ResUtil.getDrawable(R.drawable.icon_purple_small)
                            )
                        } else {
                            if (PlatformUtil.getPlatform().equals("124")) {
                                holder.setImageDrawable(
                                    R.id.iv_icon_box,
                                    ResUtil.getDrawable(R.drawable.room_ic_mine_wallet_small)
                                )
                            } else {
                                holder.setImageDrawable(
                                    R.id.iv_icon_box,
                                    ResUtil.getDrawable(R.drawable.room_ic_diamond_small)
                                )
                            }
                        }
                        if (it.type == 24 || it.type == 30) {
                            if (it.priority_display > 0) {
                                holder.setVisible(R.id.iv_icon_box, true)
                                holder.setText(R.id.tv_item_num, "" + it.price / 10)
                            } else {
                                holder.setVisible(R.id.iv_icon_box, false)
                                holder.setText(R.id.tv_item_num, "x" + it.num)
                            }
                        } else {
                            holder.setVisible(R.id.iv_icon_box, true)
                            holder.setText(R.id.tv_item_num, "" + it.price / 10)
                        }
                    } else {
                        holder.setVisible(R.id.iv_icon_box, false)
                        holder.setText(R.id.tv_item_num, "x" + it.num)
                    }
                    // The help button shows only on the selected cell, and only for ids 866 and
                    // 873, types 7 and 30, or any gift with an explain_url.
                    if (it.id == 866 || it.id == 873
                        || it.type == 7 || it.type == 30 || !TextUtils.isEmpty(it.getExplain_url())
                        ) {
                        holder.setVisible(R.id.fl_item_packet_help, previousSelectPos == position)
                    } else {
                        holder.setVisible(R.id.fl_item_packet_help, false)
                    }
                    Glide.with(mContext).load(it.pic).into(holder.getView<ImageView>(R.id.iv_item_icon))

                    //礼物角标
                    val roundTextView = holder.getView<RoundTextView>(R.id.tv_item_tag)
                    // Tag colours are set only when their fields are non-empty; the tag itself is
                    // hidden when the tag text is empty.
                    if (!TextUtils.isEmpty(it.tag)) {
                        if (!TextUtils.isEmpty(it.tag_bg_color)) {
                            roundTextView.delegate.setBackgroundColor(
                                ColorUtils.parseColorSafely(
                                    it.tag_bg_color
                                )
                            )
                        }
                        if (!TextUtils.isEmpty(it.tag_frame_color)) {
                            roundTextView.delegate.strokeColor =
                                ColorUtils.parseColorSafely(it.tag_frame_color)
                        }
                        // The trim drops leading and trailing characters at or below a space.
                        roundTextView.setText(it.tag.trim { it <= ' ' })
                        roundTextView.visibility = View.VISIBLE
                    } else {
                        roundTextView.visibility = View.GONE
                    }

                    //礼物帮助
                    holder.setOnClickListener(R.id.fl_item_packet_help) {
                        // URL is picked in this order: the gift's explain_url, then fixed pages
                        // for ids 866 and 873, then type 7 with worth 3, then a blind box page
                        // with the gift id as giftId for type 24, and a fixed page for everything
                        // else.
                        val url: String
                        url = if (!TextUtils.isEmpty(dataBean.explain_url)) {
                            dataBean.getExplain_url()
                        } else if (dataBean.id == 866) {
                            "https://web.example/activity/340Cb43562m?v=1703303588331#/"
                        } else if (dataBean.id == 873) {
                            "https://web.example/activity/354C139769m"
                        } else {
                            if (dataBean.type == 7 && dataBean.worth == 3) {
                                "https://web.example/activity/340Cb43562m?v=1703303588331#/"
                            } else {
                                if (dataBean.type == 24) {
                                    Urls.GIFT_BLAND_BOX_DESC + "?giftId=" + dataBean.id
                                } else {
                                    "https://web.example/activity/36C33a2dem?v=1656553263108#/"
                                }
                            }
                        }
                        ARouterUtil.startWebActivity(mContext, url)
                        // The room float window is shown only when the adapter's context is the
                        // chat room activity.
                        if (mContext is CommonChatRoomActivity) {
                            //显示悬浮窗
                            FloatWindowUtils.getInstance().showRoomFloat()
                        }
                    }
                }
            }
        }
        commonAdapter!!.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View,
                holder: RecyclerView.ViewHolder,
                position: Int
            ) {
                // Stored before changeSelectPosition because updateTipsBubble, called inside it,
                // anchors to this view. The host is then told with true that the user picked a
                // gift.
                selectedCellView = view
                changeSelectPosition(position)
                selectGiftInter?.selectOtherGiftInter(true)
            }

            override fun onItemLongClick(
                view: View,
                holder: RecyclerView.ViewHolder,
                position: Int
            ): Boolean {
                // Returning false leaves long clicks unhandled.
                return false
            }
        })

        binding.rvGiftRecyclerview.adapter = commonAdapter
    }

    /**
     * 停止选中的动画
     */
    fun stopCurrentSelectionAnim() {
        // Guarded so calls after the view is gone do nothing instead of touching the binding.
        if (isAdded && view != null) {
            AnimationUtils.stopTargetGiftViewChoiceAnim(
                previousSelectPos,
                binding.rvGiftRecyclerview
            )
        }
    }

    /**
     * 显示选中的动画
     */
    fun playCurrentSelectionAnim() {
        if (isAdded && view != null) {
            // Deferred with post so the animation runs after the grid's pending work; checked
            // again because the view can be destroyed before the post runs.
            binding.rvGiftRecyclerview.post {
                if (isAdded && view != null) {
                    AnimationUtils.playTargetGiftViewChoiceAnim(
                        previousSelectPos,
                        binding.rvGiftRecyclerview
                    )
                }
            }
        }
    }

    /**
     * 销毁view
     */
    override fun onDestroyView() {
        // The selection animation is stopped and the bubble hidden while the binding is still
        // usable, before super tears the view down.
        val recyclerView = binding.rvGiftRecyclerview
        if (previousSelectPos >= 0) {
            AnimationUtils.stopTargetGiftViewChoiceAnim(previousSelectPos, recyclerView)
        }

        tipsBubbleView?.hide()
        selectedCellView = null

        (binding.root.parent as? ViewGroup)?.removeView(binding.root)
        super.onDestroyView()
    }

    /**
     * 选中指定的gift
     *
     * @param selectPosition
     */
    fun changeSelectPosition(selectPosition: Int) {
        // Selecting 13 while 3 is selected stops 3's animation, starts 13's, rebinds both cells to
        // move the background and help button, then stores 13. Any exception is logged and
        // swallowed; if it is thrown before previousSelectPos is stored, the old selection stays
        // recorded.
        try {
            if (commonAdapter != null) {
                AnimationUtils.stopTargetGiftViewChoiceAnim(
                    previousSelectPos,
                    binding.rvGiftRecyclerview
                )
                AnimationUtils.playTargetGiftViewChoiceAnim(
                    selectPosition,
                    binding.rvGiftRecyclerview
                )
                commonAdapter!!.notifyItemChanged(previousSelectPos)
                commonAdapter!!.notifyItemChanged(selectPosition)
                previousSelectPos = selectPosition

                ApmDotHelper.dotUserPath("聊天室模块", "礼物弹窗：选中包裹0" + "_" + GsonUtil.toJson(getCurrentGiftData()))
                // Runs after previousSelectPos is stored so the bubble describes the new gift.
                updateTipsBubble()
            }
        } catch (e: Exception) {
            Log.e("NewGiftPacketFragment", "changeSelectPosition error", e)
        }
    }

    /**
     * 有beforeGiftId 会根据beforeGiftId 并且进行位置定位
     * 没有beforeGiftId 判断自增还是重置
     */
    private fun initParam() {
        //1:有beforeGiftId的 礼物ID
        if (beforeGiftId != -1) {
            // Example: beforeGiftId found at index 17 with 8 cells per page gives page 2, which is
            // scrolled to and 17 selected. With repeated ids the last match wins.
            val dateBeanList = viewModel.giftPacketList
            val dataSize = dateBeanList.size
            var findInBeforeGiftIdPosition = -1
            for (i in 0 until dataSize) {
                if (dateBeanList[i].id == beforeGiftId) {
                    findInBeforeGiftIdPosition = i
                }
            }

            //计算定位在第几页（pageCurrentIndex）
            val findInPageCurrentIndex = findInBeforeGiftIdPosition / giftPageSize
            // A missing id gives -1 / 8, which is 0 in integer division, so the index check is
            // what rejects it; a page at or past pageTotalSize is rejected too.
            if (findInBeforeGiftIdPosition >= 0 && findInPageCurrentIndex >= 0
                && findInPageCurrentIndex < pageTotalSize
            ) {
                mLayoutManager?.scrollToPage(findInPageCurrentIndex)
                pageCurrentIndex = findInPageCurrentIndex
                previousSelectPos = findInBeforeGiftIdPosition
                commonAdapter?.notifyDataSetChanged()

                ApmDotHelper.dotUserPath("聊天室模块", "礼物弹窗：选中包裹1" + "_" + GsonUtil.toJson(getCurrentGiftData()))
                return
            }

            //定位在第几页失败的情况下
            selectLastViewPagerIndex()
            return
        }

        //2:无 id 就是自己增加或者0 并不是重置0
        selectLastViewPagerIndex()
    }

    /**
     * 回到上次所在页，否则回到第0页
     */
    private fun selectLastViewPagerIndex() {
        // Restores the page saved before a refetch and selects its first cell: page 2 with 8 cells
        // selects 16. Page 0, -1 or a page that no longer exists after the list shrank all land on
        // page 0.
        if (1 <= lastViewPagerIndex && lastViewPagerIndex < pageTotalSize) {
            mLayoutManager?.scrollToPage(lastViewPagerIndex)
            pageCurrentIndex = lastViewPagerIndex
            previousSelectPos = pageCurrentIndex * giftPageSize
            commonAdapter?.let {
                it.notifyDataSetChanged()
            }
        } else {
            //第0页
            mLayoutManager?.scrollToPage(0)
            pageCurrentIndex = 0
            previousSelectPos = 0
            commonAdapter?.let {
                it.notifyDataSetChanged()
            }
        }

        // A selection reset is reported with false only when this fragment is the packet page the
        // host is showing.
        if (hasGiftInPacket != null) {
            if (hasGiftInPacket!!.outPagerPosition() == packetPosition) {
                selectGiftInter?.selectOtherGiftInter(false)
            }
        }

        ApmDotHelper.dotUserPath("聊天室模块", "礼物弹窗：选中包裹2" + "_" + GsonUtil.toJson(getCurrentGiftData()))
    }

    /**
     * 获得当前包裹分页数据
     */
    private fun getCurrentPacketDataList() : List<DataBean?>? {
        // The view model gets page count, current page and page size to cut out the current page's
        // items.
        return viewModel.getCurrentPacketDataList(pageTotalSize, pageCurrentIndex, giftPageSize)
    }

    /**
     * 获得当前选中的gift data
     */
    fun getCurrentGiftData() : DataBean? {
        // Returns null once the fragment is not usable, which callers such as updateTipsBubble and
        // flushPacketFragmentItem treat as having no selection.
        if(!isAdded || isDetached || isRemoving || lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return null
        }

        return  viewModel.getCurrentGiftData(previousSelectPos)
    }

    /**
     * 礼物列表是否正在滚动
     */
    fun isGiftListScrolling(): Boolean {
        // True only while the view exists and the grid's scroll state is anything other than idle.
        return isAdded && !isDetached && !isRemoving && view != null &&
               binding.rvGiftRecyclerview.scrollState != RecyclerView.SCROLL_STATE_IDLE
    }

    /**
     * Hides the bubble when the gift has no tips_intro or no cell was tapped; otherwise reuses one
     * bubble, hiding it before reconfiguring, and anchors it to the tapped cell within the root
     * view. The detail tap uses the gift captured now, not whatever is selected later.
     */
    private fun updateTipsBubble() {
        val currentGift = getCurrentGiftData()
        val tips = currentGift?.tips_intro
        if (currentGift == null || tips.isNullOrEmpty()) {
            tipsBubbleView?.hide()
            return
        }

        val anchorView = selectedCellView
        if (anchorView == null) {
            tipsBubbleView?.hide()
            return
        }

        tipsBubbleView?.hide()
        if (tipsBubbleView == null) {
            tipsBubbleView = GiftTipsBubbleView(requireContext())
        }
        tipsBubbleView?.configure(currentGift.tips_intro, currentGift.explain_url)
        tipsBubbleView?.setDetailTapHandler {
            if (!currentGift.explain_url.isNullOrEmpty()) {
                val url = currentGift.explain_url
                ARouterUtil.startWebActivity(requireContext(), url)
                if (requireActivity() is CommonChatRoomActivity) {
                    FloatWindowUtils.getInstance().showRoomFloat()
                }
            }
        }
        tipsBubbleView?.show(anchorView, binding.root)
    }

    /**
     * 页数变化监听
     */
    override fun onPageSizeChanged(pageSize: Int) {
        // Reported by the layout manager whenever the page count changes, including after data
        // reloads.
        pageTotalSize = pageSize
    }

    /**
     * 滑动完成监听
     */
    override fun onPageSelect(pageIndex: Int) {
        // A swipe hides the bubble because its anchor was on the old page, then moves the
        // selection to the new page's first cell; pageIndex 3 with 8 cells selects 24.
        if (!isAdded || isDetached || isRemoving || view == null) return

        //滑动切换页
        Log.i("debugtag", "onPageSelect  pageCurrentIndex=" + pageIndex)
        tipsBubbleView?.hide()
        selectedCellView = null
        pageCurrentIndex = pageIndex

        // Work is posted so notify calls run outside the layout pass that reported the page.
        binding.rvGiftRecyclerview.post {
            if ( !isAdded || isDetached || isRemoving || view == null) return@post
            // 如果正在计算布局或执行动画，稍后重试
            if (binding.rvGiftRecyclerview.isComputingLayout ||
                binding.rvGiftRecyclerview.isAnimating) {
                Log.i("debugtag", "onPageSelect 正在isComputingLayout 或 isAnimating")
                // Calling itself again posts a new attempt, so this retries on later frames until
                // the grid is neither laying out nor animating.
                onPageSelect(pageIndex)
                return@post
            }

            //停止之前礼物item的动画
            Log.i("debugtag", "onPageSelect  notifyItemChanged =" + previousSelectPos)
            commonAdapter?.notifyItemChanged(previousSelectPos)
            AnimationUtils.stopTargetGiftViewChoiceAnim(
                previousSelectPos,
                binding.rvGiftRecyclerview
            )
            previousSelectPos = pageIndex * giftPageSize
            Log.i("debugtag", "onPageSelect  last notifyItemChanged =" + previousSelectPos)
            //显示第一个礼物的动画
            commonAdapter?.notifyItemChanged(previousSelectPos)
            AnimationUtils.playTargetGiftViewChoiceAnim(
                previousSelectPos,
                binding.rvGiftRecyclerview
            )
            // Tells the host with false that the selection reset to a page's first cell.
            selectGiftInter?.selectOtherGiftInter(false)

            ApmDotHelper.dotUserPath(
                "聊天室模块",
                "礼物弹窗：选中包裹3" + "_" + GsonUtil.toJson(getCurrentGiftData())
            )
        }
    }

    /**
     * Merges incoming gifts by id. If id 5 holds num 2 and an incoming id 5 has num 3, the cell
     * becomes 5; an id not found is appended at the end, and a later duplicate in the same batch
     * then adds onto that appended item. The selection is not changed.
     */
    fun refreshGiftPackData(packetGiftBeans: List<DataBean>) {
        val giftDataList : MutableList<DataBean> = viewModel.giftPacketList
        val dataSize = packetGiftBeans.size
        for (i in 0 until dataSize) {
            val newGiftDataBean = packetGiftBeans[i]
            //通过礼物id更新背包列表
            val listSize = giftDataList.size
            var hasFindSameGift = -1
            for (j in 0 until listSize) {
                if (newGiftDataBean.id == giftDataList[j].id) {
                    hasFindSameGift = j
                    break
                }
            }
            if (hasFindSameGift >= 0) {
                //找到一样的礼物
                giftDataList[hasFindSameGift].num =
                    giftDataList[hasFindSameGift].num + newGiftDataBean.num
                commonAdapter?.notifyItemChanged(hasFindSameGift)
            } else {
                //没有找到 这个值所在的礼物信息 新增
                val insertPosition = giftDataList.size
                giftDataList.add(insertPosition, newGiftDataBean)
                commonAdapter?.notifyItemInserted(insertPosition)

            }
        }
    }

    /**
     * 刷新包裹礼物个数
     */
    fun flushPacketFragmentItem(sendGiftNum: Int) {
        //当前选中的gift
        val dateBeanList: MutableList<DataBean> = viewModel.giftPacketList
        // Example: the selected gift has 5 and 2 are sent, so the cell shows 3. Sending 5 or more,
        // or having no selection, counts as used up, and the list is refetched.
        val dataBean = getCurrentGiftData()
        val num = dataBean?.num ?: 0
        if (dataBean != null && num > sendGiftNum) {
            //没有全部送完
            if (num > sendGiftNum) {
                // Writes by previousSelectPos, the same position getCurrentGiftData read from.
                dateBeanList[previousSelectPos].num = dataBean.num - sendGiftNum
                commonAdapter?.notifyItemChanged(previousSelectPos)
            }
            return
        }

        //全部送完
        beforeGiftId = dataBean?.id ?: -1
        requestPackedData()
    }

    /**
     * Saves the current page before fetching so initParam can return to it; this fetch bypasses
     * hasLoadedData.
     */
    private fun requestPackedData() {
        lastViewPagerIndex = pageCurrentIndex
        viewModel.getGiftPacketsData(platform, tid, cid, tabId)
    }

    /**
     * 拉取背包数据
     */
    fun flushPacketData() {
        // Keeps the selected gift's id, or -1 if none, so the next response can reselect it.
        val dataBean: DataBean? = getCurrentGiftData()
        beforeGiftId = if (dataBean == null) -1 else dataBean.id

        requestPackedData()
    }

    /**
     * 刷新背包单个礼物个数
     */
    fun flushSingleGiftCount(giftId: Int) {
        // Adds exactly one to the matching gift's count. An empty list or an id that is not in the
        // list triggers a full refetch instead.
        var find = false
        //根据id 找到对应的index
        var index = 0
        val dateBeanListSize = viewModel.giftPacketList.size
        for (i in 0 until dateBeanListSize) {
            // index keeps the last visited i, so find is what tells a real match apart from
            // running off the end.
            index = i
            val packetGiftBean = viewModel.giftPacketList[i]
            if (packetGiftBean != null && packetGiftBean.id == giftId) {
                find = true
                break
            }
        }
        if (find) {
            if (commonAdapter != null) {
                val dataSingleBean = commonAdapter!!.datas[index]
                dataSingleBean.num = dataSingleBean.num + 1
                commonAdapter!!.notifyItemChanged(index)
            }
        } else {
            //没有找到 请求
            flushPacketData()
        }
    }

    /**
     * 获取每个礼物 同giftid的view位置
     */
    fun getLocalPositionFromId(giftId: Int): IntArray? {
        //当前页有可能不满足 一页的个数 比如一页放5个，实际只有3个item本身
        val dateBeanList = getCurrentPacketDataList()
        // Searches only the current page's items, which may be fewer than a full page, and returns
        // the window coordinates of the found cell's icon. The result is null for an empty page,
        // an unknown id, or a cell with no view holder.
        if (!dateBeanList.isNullOrEmpty()) {
            var index = -1
            val listSize = dateBeanList.size
            for (i in 0 until listSize) {
                val dataBean = dateBeanList[i]!!
                if (dataBean.id == giftId) {
                    index = i
                    break
                }
            }
            if (index > -1) {
                return getTargetViewLocation(index)
            }
        }
        return null
    }

    /**
     * Returns x and y of the item icon in window coordinates, or null when no view holder exists
     * at that position.
     */
    private fun getTargetViewLocation(positionView: Int): IntArray? {
        val viewHolder =
            binding.rvGiftRecyclerview.findViewHolderForAdapterPosition(positionView)
        if (viewHolder != null) {
            val view: View = viewHolder.itemView
            val vLocation = IntArray(2)
            //存储当前view的x,y坐标
            view.findViewById<View>(R.id.iv_item_icon).getLocationInWindow(
                vLocation
            )
            return vLocation
        }
        return null
    }

    /**
     * 根据礼物id播放对应item的动画
     */
    fun playAnimFromGiftId(giftId: Int) {
        // Same id search as getLocalPositionFromId, but null entries are skipped, and it plays a
        // pop-in animation instead of returning a location.
        val dateBeanList: List<DataBean?>? = getCurrentPacketDataList()
        if (!dateBeanList.isNullOrEmpty()) {
            var index = -1
            val listSize = dateBeanList.size
            for (i in 0 until listSize) {
                val dataBean = dateBeanList[i]
                if (dataBean != null && dataBean.id == giftId) {
                    index = i
                    break
                }
            }
            if (index > -1) {
                playTargetViewAnim(index)
            }
        }
    }

    /**
     * Nothing plays when no view holder exists at that position.
     */
    private fun playTargetViewAnim(positionView: Int) {
        //找到对应位置的item view（动画作用在view上）
        val viewHolder =
            binding.rvGiftRecyclerview.findViewHolderForAdapterPosition(positionView)
        if (viewHolder != null) {
            val view: View = viewHolder.itemView
            startAnimation(view)
        }
    }

    /**
     * 启动item渐显及缩放动画
     */
    private fun startAnimation(view: View?) {
        // Alpha goes 0.1 to 1 while both scales go 0.5, 1.1, 0.9, 1 over 300ms together, so the
        // cell pops in and settles at full size and opacity.
        val animatorSet = AnimatorSet()
        val alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.1f, 1f)
        alphaAnimator.duration = 300

        //view放大缩小
        val scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1.1f, 0.9f, 1f)
        scaleXAnimator.duration = 300
        val scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1.1f, 0.9f, 1f)
        scaleYAnimator.duration = 300
        animatorSet.play(alphaAnimator).with(scaleXAnimator).with(scaleYAnimator)
        animatorSet.start()
    }
}
