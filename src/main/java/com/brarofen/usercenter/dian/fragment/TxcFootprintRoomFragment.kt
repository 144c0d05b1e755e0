/*
 * Lists the visited rooms in a RecyclerView fed by the view model's uiList flow. Each state with
 * data replaces the list, refreshes the adapter and sets the group title from the first room's
 * time. The first show, refresh and retry all request page 1, and load-more is off. After handling
 * a state the fragment calls loadComplete, and states marked isSetListComplete are skipped.
 */
package com.brarofen.usercenter.dian.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarofen.android.ui.base.BaseBindingFragment
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.android.uitl.loadCropRectImg
import com.brarofen.nim.utils.ARouterUtil
import com.brarofen.rn.entity.JoinInRoomBean
import com.brarofen.usercenter.R
import com.brarofen.usercenter.databinding.UcFragmentTxcFootPrintBinding
import com.brarofen.usercenter.dian.viewmodel.TxcFootprintRoomViewModel
import com.brarofen.usercenter.mine.entity.TxcFootPrintRoomItem
import kotlinx.coroutines.launch

/**
 * "My footprints": the rooms visited, newest first; a tap enters the room.
 */
class TxcFootprintRoomFragment : BaseBindingFragment<UcFragmentTxcFootPrintBinding>() {
    private val viewModel by viewModels<TxcFootprintRoomViewModel>()
    /**
     * Backing list shared with RoomAdapter; it is replaced wholesale on each loaded state.
     */
    private val rooms = mutableListOf<TxcFootPrintRoomItem>()

    override fun setUpView() {
        binding.refreshLayout.setEnableLoadMore(false)
        binding.rvList.layoutManager = LinearLayoutManager(context)
        binding.rvList.adapter = RoomAdapter()
        viewModel.getFootprintRoomItemData(1)
    }

    override fun setUpListener() {
        binding.refreshLayout.setOnRefreshListener { viewModel.getFootprintRoomItemData(1) }
        binding.emptyStatusView.setRetryLoadListener {
            viewModel.getFootprintRoomItemData(1)
            // The loading view is shown while the retry request runs, and the next state replaces
            // it.
            binding.emptyStatusView.showLoadingView()
        }
    }

    override fun observeState() {
        lifecycleScope.launch {
            viewModel.uiList.collect { state ->
                if (state.isSetListComplete) return@collect
                if (state.isLoadError) {
                    binding.emptyStatusView.showNetErrorView()
                } else if (state.data.isEmpty()) {
                    binding.rvList.visibility = View.GONE
                    binding.emptyStatusView.showEmptyDataView()
                } else {
                    binding.rvList.visibility = View.VISIBLE
                    binding.emptyStatusView.hideAllView()
                    rooms.clear()
                    rooms.addAll(state.data)
                    binding.rvList.adapter?.notifyDataSetChanged()
                    // This branch runs only with non-empty data, so rooms[0] exists; the title
                    // follows the first room's tid.
                    viewModel.updateItemTimeTitle(rooms[0].tid)
                }
                // Runs for error, empty and loaded states alike, so the pull-to-refresh spinner
                // stops in every handled case.
                binding.refreshLayout.finishRefresh()
                viewModel.loadComplete()
            }
        }
        lifecycleScope.launch {
            viewModel.itemTile.collect { binding.tvGroupTitle.text = it }
        }
    }

    private inner class RoomAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = rooms.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.uc_item_txc_foot_print_room, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val room = rooms[position]
            holder.itemView.findViewById<ImageView>(R.id.ivCover).loadCropRectImg(room.cover)
            holder.itemView.findViewById<TextView>(R.id.tvTitle).text = room.title
            // The time text for each row comes from the view model, using the room's tid.
            holder.itemView.findViewById<TextView>(R.id.tvTime).text = viewModel.getShowTime(room.tid)
            holder.itemView.setOnClickListener {
                // A tap enters the room by passing its type id and channel name as JSON to the
                // chat room service; nothing happens when that service is absent.
                ARouterUtil.navigationChatRoomService()?.jumpChatRoomActivity(
                    it.context, null, GsonUtil.toJson(JoinInRoomBean(room.typeid, room.channel_name)))
            }
        }
    }
}
