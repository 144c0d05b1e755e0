/*
 * Shows one tab of the gift panel as a paged grid of gifts and tracks which gift is selected. Its
 * arguments arrive as a serialized NewGiftListPassBean. setUpView unpacks them and builds the
 * paged RecyclerView. Data then comes either from the bean's own list or from
 * NewGiftListViewModel, whose LiveData is handled in observeState. Once the view model holds the
 * list, initParams picks any preset gift, scrolls to its page after layout and notifies the
 * SelectGiftInter callback. previousSelectPos is the shared selection state: the adapter draws the
 * highlight from it, while item taps, page changes and the preset logic move it and start or stop
 * the choice animation on the RecyclerView.
 */
package com.brarofen.chatroom.pop.newgiftpanel

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalLayoutListener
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
import com.brarofen.chatroom.bean.GiftTabsBean
import com.brarofen.chatroom.bean.NewGiftListPassBean
import com.brarofen.chatroom.componentservice.ARouterUtil
import com.brarofen.chatroom.databinding.FragmentNewGiftListBinding
import com.brarofen.chatroom.floatwindow.FloatWindowUtils
import com.brarofen.chatroom.inter.SelectGiftInter
import com.brarofen.chatroom.ui.activity.CommonChatRoomActivity
import com.brarofen.chatroom.utils.AnimationUtils
import com.brarofen.chatroom.utils.ChatRoomUtils
import com.brarofen.chatroom.utils.Urls

/**
 * Also acts as the page listener of its own PagerGridLayoutManager, so that moving to another page
 * also moves the selection.
 */
class NewGiftListFragment : BaseBindingFragment<FragmentNewGiftListBinding>(),
    PagerGridLayoutManager.PageListener {

    private val viewModel: NewGiftListViewModel by viewModels()
    /**
     * Set once in initExtra from SystemUtil. Landscape uses a single grid row, its own highlight
     * drawable and white item names.
     */
    internal var isHorizontalScreen = false
    private var commonAdapter: CommonAdapter<GiftTabsBean.DataBean>? = null
    /**
     * Adapter index of the selected gift. It starts at 0, so the first gift is highlighted before
     * the user picks anything.
     */
    internal var previousSelectPos = 0
    internal var selectDrawable: Drawable? = null
    private var select_gift_inter: SelectGiftInter? = null
    private var mLayoutManager: PagerGridLayoutManager? = null
    private var newGiftListPassBean: NewGiftListPassBean? = null
    private var tabId = 0
    private var platform = 0
    private var mCid = 0
    private var tid = 0
    private var fromVipButtom = false
    private var mGiftOfSpecifiedAmount = 0
    private var typeId = 0
    private var defaultSelectGiftId = 0
    /**
     * Gifts per page, which is rows times columns. initRecyclerView recomputes it, so the default
     * of 10 only holds before that call.
     */
    private var giftPageSize = 10
    /**
     * Page and item of a preset gift that is still waiting to be selected, with -1 meaning none is
     * pending. onPageSelect leaves the selection alone while both are set.
     */
    private var defaultGiftPagerPosition = -1
    private var defaultGiftItemPosition = -1
    /**
     * Guards loadDataIfNeeded so that data is requested at most once for each fragment instance.
     */
    private var hasLoadedData = false
    /**
     * When true, setUpView does not load any data itself, so loadDataIfNeeded has to be called
     * from outside.
     */
    private var useGiftPanelFragmentCache = true
    /**
     * Kept so that onDestroyView can unregister the one-shot layout listener if it has not fired
     * yet.
     */
    private var mGlobalLayoutListener: OnGlobalLayoutListener? = null

    companion object {
        /**
         * Packs the pass bean into the arguments bundle under the same key that setUpView reads
         * back.
         */
        fun getInstance(newGiftListPassBean: NewGiftListPassBean): NewGiftListFragment {
            return NewGiftListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("newGiftListPassBean", newGiftListPassBean)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the property forces the lazy viewModels() delegate to create the view model now
        // rather than on first use.
        viewModel
    }

    override fun setUpView() {
        // A missing or wrongly typed argument leaves the bean null. In that case nothing is set up
        // and only the empty view is hidden.
        arguments?.let {
            newGiftListPassBean = it.getSerializable("newGiftListPassBean") as? NewGiftListPassBean
        }

        if (newGiftListPassBean != null) {
            initExtra()
            initRecyclerView()

            if (!useGiftPanelFragmentCache) {
                loadDataIfNeeded()
            }
        }

        binding.emptyStatusView.visibility = View.GONE
    }
    
    fun loadDataIfNeeded() {
        if (hasLoadedData || !isAdded) return
        hasLoadedData = true
        
        // Tab 0 with a non-empty preloaded list is shown directly, with no request. Every other
        // case asks the view model to fetch the tab, and the result comes back through
        // observeState.
        if (tabId == 0 && !newGiftListPassBean?.list.isNullOrEmpty()) {
            // The new ArrayList gives the view model its own copy of the list rather than the
            // bean's list.
            viewModel.updateGiftList(ArrayList(newGiftListPassBean!!.list))
            initParams()
        } else {
            viewModel.getGiftListData(tabId, platform, mCid, tid, 4)
        }
    }

    private fun initExtra() {
        newGiftListPassBean?.let {
            mCid = it.cid
            tabId = it.tabId
            platform = it.platform
            tid = it.tid
            fromVipButtom = it.isFromVipButtom
            mGiftOfSpecifiedAmount = it.giftOfSpecifiedAmount
            typeId = it.typeId
            defaultSelectGiftId = it.defaultSelectGiftId
            useGiftPanelFragmentCache = it.isUseGiftPanelFragmentCache

            // Orientation is sampled only here, so the grid shape chosen in initRecyclerView
            // reflects the orientation at setup time.
            isHorizontalScreen = SystemUtil.isHorizontalScreen()
            selectDrawable = if (isHorizontalScreen) {
                ResUtil.getDrawable(R.drawable.room_4df7f7f7_line0h5_e5e5e5_round5)
            } else if (PlatformUtil.getPlatform() == "124") {
                binding.rvGiftRecyclerview.setPadding(
                    DimensionUtil.dp2px(18f),
                    0,
                    DimensionUtil.dp2px(18f),
                    0
                )
                ResUtil.getDrawable(R.drawable.room_f2ece3_noline_round5)
            } else {
                ResUtil.getDrawable(R.drawable.room_f7f7f7_round5)
            }
        }
    }

    override fun observeState() {
        with(viewModel) {
            // A null or empty response is ignored, which leaves the current list and selection
            // unchanged.
            giftTabsBeanLiveData.observe(this@NewGiftListFragment) { giftTabsBean ->
                giftTabsBean?.data?.let { data ->
                    if (data.isNotEmpty()) {
                        viewModel.updateGiftList(data)
                        initParams()
                    }
                }
            }

        }
    }

    fun setOnCallBackListener(selectGiftInterRoot: SelectGiftInter) {
        this.select_gift_inter = selectGiftInterRoot
    }


    private fun initRecyclerView() {

        val pagerColumnCount = ChatRoomUtils.getGiftPagerColumnCount()
        val pagerRowCount = if (isHorizontalScreen) {
            1
        } else {
            ChatRoomUtils.getGiftPagerRowCount(typeId)
        }
        // For example, 2 rows and 4 columns make giftPageSize 8, which places gift index 11 on
        // page 1.
        giftPageSize = pagerRowCount * pagerColumnCount


        mLayoutManager = PagerGridLayoutManager(
            pagerRowCount, pagerColumnCount, 1
        )
        mLayoutManager?.setPageListener(this)

        binding.rvGiftRecyclerview.layoutManager = mLayoutManager
        // The existing fling listener is cleared so that the snap helper attached next can install
        // its own.
        binding.rvGiftRecyclerview.onFlingListener = null
        PagerGridSnapHelper().attachToRecyclerView(binding.rvGiftRecyclerview)
        (binding.rvGiftRecyclerview.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        // With no item animator, the notifyItemChanged calls used to move the selection rebind
        // items without a change animation.
        binding.rvGiftRecyclerview.itemAnimator = null
        val giftListItemLayoutId = if (PlatformUtil.getPlatform() == "124") {
            R.layout.item_new_gift_list_ly
        } else {
            R.layout.item_new_gift_list
        }
        // The adapter is given viewModel.giftList. Each later update through the view model is
        // followed by notifyDataSetChanged so that the grid redraws.
        commonAdapter = object : CommonAdapter<GiftTabsBean.DataBean>(
            activity, giftListItemLayoutId, viewModel.giftList
        ) {
            override fun convert(
                holder: ViewHolder,
                bean: GiftTabsBean.DataBean,
                position: Int
            ) {
                val rl_item_back = holder.getView<RelativeLayout>(R.id.rl_item_back)
                // Only the item at previousSelectPos gets the highlight, so any change of
                // selection must rebind both the old and the new position.
                rl_item_back.background = if (previousSelectPos == position) {
                    selectDrawable
                } else {
                    null
                }
                // The help icon appears only on the selected gift, and only when the gift is type
                // 7 or has an explain_url.
                if (bean.type == 7 || !TextUtils.isEmpty(bean.explain_url)) {
                    holder.setVisible(R.id.fl_item_packet_help, previousSelectPos == position)
                } else {
                    holder.setVisible(R.id.fl_item_packet_help, false)
                }
                holder.setText(R.id.tv_item_name, bean.title)
                if (bean.worth == 3) {
                    holder.setImageDrawable(R.id.iv_icon_box, ResUtil.getDrawable(R.drawable.icon_purple_small))
                } else {
                    if (PlatformUtil.getPlatform() == "124") {
                        holder.setImageDrawable(R.id.iv_icon_box, ResUtil.getDrawable(R.drawable.room_ic_mine_wallet_small))
                    } else {
                        holder.setImageDrawable(R.id.iv_icon_box, ResUtil.getDrawable(R.drawable.room_ic_diamond_small))
                    }

                }
                if (isHorizontalScreen) {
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

                // The price is shown divided by 10 using integer division, so 255 displays as 25.
                // initParams compares the specified amount against this same value.
                holder.setText(R.id.tv_item_num, "" + bean.price / 10)
                Glide.with(mContext).load(bean.pic).into(holder.getView<ImageView>(R.id.iv_item_icon))
                val tv_item_tag = holder.getView<RoundTextView>(R.id.tv_item_tag)
                if (!TextUtils.isEmpty(bean.tag)) {
                    if (!TextUtils.isEmpty(bean.tag_bg_color)) {
                        tv_item_tag.delegate
                            .setBackgroundColor(ColorUtils.parseColorSafely(bean.tag_bg_color))
                    }
                    if (!TextUtils.isEmpty(bean.tag_frame_color)) {
                        tv_item_tag.delegate
                            .setStrokeColor(ColorUtils.parseColorSafely(bean.tag_frame_color))
                    }
                    // The trim removes every leading and trailing character up to and including a
                    // space, which covers control characters as well.
                    tv_item_tag.text = bean.tag.trim { it <= ' ' }
                    tv_item_tag.visibility = View.VISIBLE
                } else {
                    tv_item_tag.visibility = View.GONE
                }

                holder.setOnClickListener(R.id.fl_item_packet_help) { v ->
                    var jumpUrl: String? = ""
                    // The help link uses explain_url first. For type 24 it uses
                    // Urls.GIFT_BLAND_BOX_DESC with the gift id as a query, and otherwise a fixed
                    // page.
                    if (!TextUtils.isEmpty(bean.explain_url)) {
                        jumpUrl = bean.explain_url
                    } else if (bean.type == 24) {
                        jumpUrl = Urls.GIFT_BLAND_BOX_DESC + "?giftId=" + bean.id
                    } else {
                        jumpUrl = "https://gifts.example/activity/36C33a2dem?v=1656553263108#/"
                    }
                    ARouterUtil.startWebActivity(mContext, jumpUrl)
                    // When the host is the chat room activity, the room float window is shown as
                    // the web page opens.
                    if (mContext is CommonChatRoomActivity){
                        FloatWindowUtils.getInstance().showRoomFloat()
                    }
                }
            }
        }

        commonAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View,
                holder: RecyclerView.ViewHolder?,
                position: Int
            ) {
                // A tap moves the selection and then notifies the callback with false.
                changeSelectPosition(position)
                select_gift_inter?.selectOtherGiftInter(false)
            }

            override fun onItemLongClick(
                view: View, holder: RecyclerView.ViewHolder?,
                position: Int
            ): Boolean {
                // Returning false leaves long presses unhandled.
                return false
            }
        })
        binding.rvGiftRecyclerview.adapter = commonAdapter
    }

    private fun initParams() {

        // Data can arrive after the fragment is detached. The early return avoids touching the
        // adapter and views in that case.
        if (!isAdded) {
            return
        }

        val giftDataRows = viewModel.giftList

        // Three presets are checked in turn, and each later match overrides an earlier one. The
        // VIP entry takes the last gift of type 17. A specified amount takes the first gift whose
        // displayed price equals it. defaultSelectGiftId takes the gift with that id. For example,
        // with 8 gifts per page, a match at index 11 gives page 1 and item 11.
        if (fromVipButtom){
            val size = giftDataRows.size
            for (i in 0 until size){
                if (17 == (giftDataRows[i].type)){
                    defaultGiftPagerPosition = i / giftPageSize
                    defaultGiftItemPosition = i
                }
            }
        }

        if (mGiftOfSpecifiedAmount > 0) {
            val size = giftDataRows.size
            for (i in 0 until size) {
                if (mGiftOfSpecifiedAmount == giftDataRows[i].price / 10) {
                    defaultGiftPagerPosition = i / giftPageSize
                    defaultGiftItemPosition = i
                    break
                }
            }
        }
        if (defaultSelectGiftId > 0) {
            val size = giftDataRows.size
            for (i in 0 until size) {
                if (defaultSelectGiftId == giftDataRows[i].id) {
                    defaultGiftPagerPosition = i / giftPageSize
                    defaultGiftItemPosition = i
                    break
                }
            }
        }

        if (defaultGiftPagerPosition >= 0 && defaultGiftItemPosition >= 0) {
            // Scroll to and select the preset gift once the list has been laid out
            mGlobalLayoutListener = object : OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // If the fragment is not attached when layout happens, the listener stays
                    // registered until the next layout pass or until onDestroyView removes it.
                    if (isAdded && !isDetached&&!isRemoving&&view!=null) {
                        if (defaultGiftPagerPosition >= 0 && defaultGiftItemPosition >= 0) {
                            mLayoutManager?.scrollToPage(defaultGiftPagerPosition)
                            if (giftDataRows.size > defaultGiftItemPosition) {
                                previousSelectPos = defaultGiftItemPosition
                            }
                            if (commonAdapter != null) {
                                commonAdapter?.notifyDataSetChanged()
                            }
                            select_gift_inter?.selectOtherGiftInter(false)
                            // Resetting both positions to -1 marks the preset as used, and it also
                            // lets onPageSelect move the selection again.
                            defaultGiftItemPosition = -1
                            defaultGiftPagerPosition = -1
                        }
                        binding.rvGiftRecyclerview.viewTreeObserver
                            .removeOnGlobalLayoutListener(this)
                        mGlobalLayoutListener = null
                    }
                }
            }
            binding.rvGiftRecyclerview.viewTreeObserver
                .addOnGlobalLayoutListener(mGlobalLayoutListener!!)
        }
        // Redraws with the new list straight away. Any preset highlight is applied later by the
        // layout listener.
        commonAdapter?.notifyDataSetChanged()
        // When the panel cache is in use, the callback is notified at once, even if no preset gift
        // was found.
        if (useGiftPanelFragmentCache) {
            select_gift_inter?.selectOtherGiftInter(false)
        }
    }

    override fun setUpListener() {
    }

    fun stopCurrentSelectionAnim() {
        // The view check keeps binding from being used after the view has been destroyed.
        if (isAdded && !isDetached && !isRemoving && view != null) {
            AnimationUtils.stopTargetGiftViewChoiceAnim(
                previousSelectPos, binding.rvGiftRecyclerview
            )
        }
    }

    fun playCurrentSelectionAnim() {
        if (isAdded && !isDetached && !isRemoving && view != null) {
            // Posting defers the animation until after the current layout work. The state checks
            // repeat because the fragment may have been removed by the time the runnable runs.
            binding.rvGiftRecyclerview.post {
                if (isAdded && !isDetached && !isRemoving && view != null) {
                    AnimationUtils.playTargetGiftViewChoiceAnim(
                        previousSelectPos, binding.rvGiftRecyclerview
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        // Drops a preset listener that never fired, so it cannot run against a destroyed view.
        mGlobalLayoutListener?.let {
            binding.rvGiftRecyclerview.viewTreeObserver
                .removeOnGlobalLayoutListener(it)
            mGlobalLayoutListener = null
        }
        if (previousSelectPos >= 0) {
            AnimationUtils.stopTargetGiftViewChoiceAnim(previousSelectPos, binding.rvGiftRecyclerview)
        }
        (binding.root.parent as? ViewGroup)?.removeView(binding.root)
        
        super.onDestroyView()
    }


    /**
     * Stops the animation on the old position and starts it on the new one. It then rebinds both
     * so the highlight moves, records the new index and logs the chosen gift as JSON through
     * ApmDotHelper. Nothing happens before initRecyclerView has built the adapter.
     */
    fun changeSelectPosition(selectPosition: Int) {
        try {
            if (commonAdapter != null) {
                AnimationUtils.stopTargetGiftViewChoiceAnim(previousSelectPos, binding.rvGiftRecyclerview)
                AnimationUtils.playTargetGiftViewChoiceAnim(selectPosition, binding.rvGiftRecyclerview)
                commonAdapter?.notifyItemChanged(previousSelectPos)
                commonAdapter?.notifyItemChanged(selectPosition)
                previousSelectPos = selectPosition
                ApmDotHelper.dotUserPath(
                    "聊天室模块", "礼物弹窗：选中礼物_" + GsonUtil.toJson(getCurrentGiftData())
                )
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Returns null once the fragment is detached, removing or destroyed. Otherwise the view model
     * resolves the gift at previousSelectPos.
     */
    fun getCurrentGiftData(): GiftTabsBean.DataBean? {
        if (isAdded && !isDetached&&!isRemoving&&lifecycle.currentState!= Lifecycle.State.DESTROYED){
            return viewModel.getCurrentGiftData(previousSelectPos)
        } else {
            return null
        }

    }

    /**
     * Reports true while the grid is being dragged or is settling, and false whenever the view is
     * absent.
     */
    val isGiftListScrolling: Boolean
        get() = if (isAdded && !isDetached&&!isRemoving&&view != null) {
            binding.rvGiftRecyclerview.scrollState != RecyclerView.SCROLL_STATE_IDLE
        } else {
            false
        }

    /**
     * Replaces the list with the given gifts, and a null or empty list is ignored. The callback
     * must already be set through setOnCallBackListener, because it is dereferenced with !!.
     */
    fun flushNewcomerGiftPackData(list: List<GiftTabsBean.DataBean>?) {
        if (!list.isNullOrEmpty()) {
            val cllList: List<GiftTabsBean.DataBean> = list
            viewModel.updateGiftList(cllList as MutableList<GiftTabsBean.DataBean>)
            commonAdapter?.notifyDataSetChanged()
            if (viewModel.giftList.isNotEmpty()) {
                select_gift_inter!!.selectOtherGiftInter(false)
            }
        }

    }

    /**
     * Paging selects the first gift of the new page, so with 8 gifts per page, page 2 selects
     * index 16. It does nothing while a preset selection is pending, so the preset scroll does not
     * overwrite the preset gift.
     */
    override fun onPageSelect(pageIndex: Int) {
        if (isAdded && !isDetached&&!isRemoving&&view != null) {
            if (defaultGiftItemPosition < 0 && defaultGiftPagerPosition < 0) {
                // The swap is posted so that it runs after the page change, and the fragment state
                // is checked again inside.
                binding.rvGiftRecyclerview.post {
                    if (isAdded && !isDetached && !isRemoving && view != null) {
                        commonAdapter?.notifyItemChanged(previousSelectPos)
                        AnimationUtils.stopTargetGiftViewChoiceAnim(
                            previousSelectPos, binding.rvGiftRecyclerview
                        )
                        previousSelectPos = pageIndex * giftPageSize
                        commonAdapter?.notifyItemChanged(previousSelectPos)
                        AnimationUtils.playTargetGiftViewChoiceAnim(
                            previousSelectPos, binding.rvGiftRecyclerview
                        )
                        ApmDotHelper.dotUserPath(
                            "聊天室模块", "礼物弹窗：选中礼物2_" + GsonUtil.toJson(getCurrentGiftData())
                        )
                    }
                }
            }
        }
    }

    /**
     * Changes in page count need no handling here.
     */
    override fun onPageSizeChanged(pagesize: Int) {}

}
