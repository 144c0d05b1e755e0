/*
 * Shows a list of users with time headers and a follow button on each row. setUpView builds the
 * adapter and asks the view model for data, and setUpListener sends refresh, retry, chat, profile
 * and follow taps to the view model or to other screens. observeState collects three view-model
 * flows: uiList switches between the error, empty and list views, itemTile sets the group title,
 * and itemTogether refreshes single rows by position. dealResoneceData adds a header object before
 * each time group before the list goes to the adapter, and the nested ItemAdapter binds one row
 * and colors the follow button by status.
 */
package com.brarofen.usercenter.dian.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.flyco.roundview.RoundTextView
import com.flyco.roundview.RoundViewDelegate
import com.brarofen.android.ui.base.BaseBindingFragment
import com.brarofen.android.uitl.ColorUtils
import com.brarofen.android.uitl.ResUtil
import com.brarofen.android.uitl.loadCropRectImg
import com.brarofen.nim.utils.ARouterUtil
import com.brarofen.usercenter.R
import com.brarofen.usercenter.databinding.UcFragmentTxcFootPrintBinding
import com.brarofen.usercenter.dian.activity.TxcMineHomeActivity
import com.brarofen.usercenter.dian.viewmodel.TogetherItemUiState
import com.brarofen.usercenter.dian.viewmodel.TxcFootprintTogetherViewModel
import com.brarofen.usercenter.mine.adapter.PlayTogetherRecyclerAdapter
import com.brarofen.usercenter.mine.entity.TxcFootPrintRoomHeaderItem
import com.brarofen.usercenter.mine.entity.TxcTogetherItem
import com.yuyang.stickyheaders.StickyLinearLayoutManager
import java.io.Serializable
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class TxcFootprintTogetherFragment : BaseBindingFragment<UcFragmentTxcFootPrintBinding>() {
    private val viewModel by viewModels<TxcFootprintTogetherViewModel>()
    private var itemAdapter: PlayTogetherRecyclerAdapter? = null
    override fun setUpView() {
        // Only pull-to-refresh is used, and each refresh reloads the whole list.
        binding.refreshLayout.setEnableLoadMore(false)
        itemAdapter = PlayTogetherRecyclerAdapter(context)
        val layoutManager: StickyLinearLayoutManager =
            object : StickyLinearLayoutManager(context, itemAdapter) {}
        binding.rvList.layoutManager = layoutManager
        binding.rvList.adapter = itemAdapter
        // Starts the first load; the result comes back through uiList, which observeState
        // collects.
        viewModel.getTogetherItemData()
    }

    override fun setUpListener() {
        binding.refreshLayout.setOnRefreshListener {
            viewModel.getTogetherItemData()
        }
        // The `?.` means no listener is set if the adapter has not been created yet. The position
        // is passed to the view model so that it can later come back through itemTogether and
        // redraw that row.
        itemAdapter?.setOnItemChildClickListener { view, item, position ->
            when (view.id) {
                R.id.tvCallYou -> {
                    ARouterUtil.navigationImService()?.startP2PMessageActivity(false, item.uid)
                }

                R.id.ivAvatar, R.id.tvName, R.id.tvUid -> {
                    if (!TextUtils.isEmpty(item.uid)) {
                        context?.let {
                            val intent = Intent(it, TxcMineHomeActivity::class.java)
                            // toInt throws if the uid is not a decimal number; the isEmpty check
                            // above only rules out null and empty.
                            intent.putExtra("BUNDLE_KEY_UID", item.uid?.toInt() as Serializable?)
                            it.startActivity(intent, null)
                        }
                    }
                }

                R.id.tvFollowStatus -> {
                    // Status 0 is the one ItemAdapter shows as the follow action; every other
                    // value, 2 included, goes to cancel.
                    if (item.followStatus == 0) {
                        viewModel.followUserItemData(item, position)
                    } else {
                        viewModel.cancelFollowUser(item, position)
                    }
                }
            }
        }
        binding.emptyStatusView.setRetryLoadListener {
            viewModel.getTogetherItemData()
            // The loading view stays up until collectUiList gets the next state and replaces it.
            binding.emptyStatusView.showLoadingView()
        }
    }

    override fun observeState() {
        lifecycleScope.launch {
            // With CREATED, collection keeps going while the fragment is stopped and starts again
            // after the lifecycle drops below CREATED and comes back.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch { collectUiList() }
                launch { collectItemTitle() }
                launch { viewModel.itemTogether.collect(ItemChangeCollector()) }
            }
        }
    }

    private suspend fun collectUiList() {
        viewModel.uiList.collect { viewState ->
            if (viewState.isLoadError) {
                binding.emptyStatusView.showNetErrorView()
            } else if (viewState.data.isEmpty()) {
                binding.rvList.visibility = View.GONE
                binding.emptyStatusView.showEmptyDataView()
            } else {
                binding.rvList.visibility = View.VISIBLE
                binding.emptyStatusView.hideAllView()
                itemAdapter?.setDataList(dealResoneceData(viewState.data))
            }
            // Both refresh indicators are stopped and loadComplete is called after every state,
            // whichever branch ran.
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
            viewModel.loadComplete()
        }
    }

    private suspend fun collectItemTitle() {
        viewModel.itemTile.collect { value ->
            binding.tvGroupTitle.text = value
        }
    }

    private inner class ItemChangeCollector : FlowCollector<TogetherItemUiState> {
        override suspend fun emit(value: TogetherItemUiState) {
            // Only the position is used, so the row is rebound from whatever the adapter's list
            // holds at that index.
            itemAdapter?.notifyItemChanged(value.position)
        }
    }

    // Inserts a time header in front of each run of items that share the same display time.
    private fun dealResoneceData(data: List<TxcTogetherItem>): MutableList<Any> {
        val newList = mutableListOf<Any>()
        newList.addAll(data)
        var time = "";
        var index: Int = 0;
        // `index` counts the headers already inserted, which moves each later insert point along.
        // For example, with shown times A, A, B: i=0 inserts a header at 0, and i=2 inserts one at
        // 3. The result is [H(A), a1, a2, H(B), b1].
        data.forEachIndexed { i, uiItem ->
            if (time != viewModel.getShowTime(uiItem.timestamp) && uiItem.timestamp > 0) {
                val roomItem = TxcFootPrintRoomHeaderItem()
                time = viewModel.getShowTime(uiItem.timestamp)
                roomItem.timestamp = uiItem.timestamp
                roomItem.timesStr = time
                newList.add(i + index, roomItem)
                index++
            }
        }
        return newList
    }

    class ItemAdapter : BaseQuickAdapter<TxcTogetherItem, BaseViewHolder>(R.layout.uc_item_txc_foot_print_together) {
        init {
            // Only these child views send clicks to the child-click listener.
            addChildClickViewIds(
                R.id.tvCallYou,
                R.id.tvFollowStatus,
                R.id.ivAvatar,
                R.id.tvName,
                R.id.tvUid
            )
        }

        override fun convert(holder: BaseViewHolder, item: TxcTogetherItem) {
            loadCropRectImg(holder.getView<ImageView>(R.id.ivAvatar), item.avatar);
            holder.setText(R.id.tvName, item.nickname)
            // If uid is null, the text shows "ID:null".
            holder.setText(R.id.tvUid, "ID:%s".format(item.uid))
            val followStatus = holder.getView<RoundTextView>(R.id.tvFollowStatus)
            val helper: RoundViewDelegate = followStatus.delegate;
            // Statuses 0, 1 and 2 each set the fill, stroke, label and text color. Any other value
            // changes nothing, so a recycled holder keeps the style of the row it showed before.
            when (item.followStatus) {
                0 -> {
                    helper.setBackgroundColor(ColorUtils.parseColor("#FF7474"));
                    helper.setStrokeColor(ColorUtils.parseColor("#FF7474"));
                    followStatus.text = "关注"
                    followStatus.setTextColor(
                        ResUtil.getColor(com.brarofen.android.R.color.base_white)
                    )
                }

                1 -> {
                    helper.setBackgroundColor(ColorUtils.parseColor("#FFB85D"));
                    helper.setStrokeColor(ColorUtils.parseColor("#FFB85D"));
                    followStatus.text = "已关注"
                    followStatus.setTextColor(
                        ResUtil.getColor(com.brarofen.android.R.color.base_white)
                    )
                }

                2 -> {
                    helper.setBackgroundColor(ColorUtils.parseColor("#FFFFFF"));
                    helper.setStrokeColor(ColorUtils.parseColor("#B2B2B2"));
                    followStatus.text = "互相关注"
                    followStatus.setTextColor(ColorUtils.parseColor("#B2B2B2"))
                }
                else -> {}
            }


        }
    }
}
