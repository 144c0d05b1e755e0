/*
 * Shows a list of games with a header of consumable items, and opens a game when a row is tapped.
 * Arguments are read and the adapter is built in setUpView, which must run before setUpListener
 * and observeState because both use the lateinit adapter. The view model's UI state flow drives
 * the loading bar, list, empty view and header, and a separate event flow ends the pull-to-refresh
 * animation. Data is fetched on the first lazy load and again on each pull-to-refresh.
 */
package com.brarofen.commonlist.home.list

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.brarofen.android.ui.base.BaseBindingLazyFragment
import com.brarofen.android.uitl.loadImage
import com.brarofen.commonlist.R
import com.brarofen.commonlist.data.model.GameHallConsumable
import com.brarofen.commonlist.data.model.GameHallItem
import com.brarofen.commonlist.databinding.ClFragmentGameHallBinding
import com.brarofen.commonlist.home.adapter.GameHallAdapter
import com.brarofen.commonlist.utils.ARouterUtil
import com.brarofen.commonservice.chartroom.bean.JoinGameBean
import kotlinx.coroutines.launch

/**
 * 游戏大厅列表 Fragment。
 *
 * 职责：展示游戏列表，并在列表头部展示消耗品信息。
 */
class GameHallFragment : BaseBindingLazyFragment<ClFragmentGameHallBinding>() {

    private lateinit var adapter: GameHallAdapter
    private val viewModel: HallListViewModel by viewModels()
    /**
     * Cached so the header is inflated and added to the adapter only once per view, and refilled
     * on later updates.
     */
    private var headerView: View? = null
    private var navId: Int = 0
    private var homeTabOffscreenLimitOpt: Boolean = false

    companion object {
        @JvmStatic
        fun getInstance(navId: Int): Fragment {
            val fragment = GameHallFragment()
            val args = Bundle()
            // The key must match the one read in setUpView.
            args.putInt("NAVID_EXT", navId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun setUpView() {
        arguments?.let {
            navId = it.getInt("NAVID_EXT")
            // getInstance never sets this flag, so it is false unless another caller puts it in
            // the arguments.
            homeTabOffscreenLimitOpt = it.getBoolean("homeTabOffscreenLimitOpt", false)
        }
        // Only pull-to-refresh is enabled, since the whole list arrives in one call.
        binding.smartRefresh.setEnableLoadMore(false)
        adapter = GameHallAdapter()
        binding.rvList.adapter = adapter
    }

    override fun setUpListener() {
        binding.smartRefresh.setOnRefreshListener {
            viewModel.getGameHallData()
        }
        binding.rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // Image loading pauses while a fling settles and resumes once scrolling stops.
                    // Dragging matches neither branch, so it leaves requests as they were.
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        Glide.with(this@GameHallFragment).pauseRequests()
                    }

                    RecyclerView.SCROLL_STATE_IDLE -> {
                        Glide.with(this@GameHallFragment).resumeRequests()
                    }
                }
            }
        })
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItemOrNull(position) ?: return@setOnItemClickListener
            joinGame(item)
        }
    }

    /**
     * 点击加入游戏
     */
    private fun joinGame(item: GameHallItem) {
        // A fragment that is no longer attached has no activity, so the tap is ignored.
        val activity = activity ?: return
        val chartService = ARouterUtil.navigationChatRoomService()
        // If the service lookup returns null, the tap does nothing. Only the game id is passed;
        // the other entry parameters are 0.
        chartService?.joinGame(
            activity,
            JoinGameBean.configGameEntryParams(0, 0, item.gameid, 0)
        )
    }

    override fun observeState() {
        // Two child coroutines collect state and events independently, and both stop with the
        // view's lifecycle.
        viewLifecycleOwner.lifecycleScope.launch {
            launch {
                viewModel.gameHallUiState.flowWithLifecycle(viewLifecycleOwner.lifecycle).collect { state ->
                    when (state) {
                        is GameHallUiState.Success -> {
                            binding.pbLoading.visibility = View.GONE
                            binding.emptyStatusView.visibility = View.GONE
                            // A null consumable list becomes empty, so the header is still added
                            // but holds no items.
                            val consumables = state.data.consumableInfo ?: emptyList()
                            updateHeader(consumables)
                            val data = state.data.gameList.orEmpty()
                            // For example, a success with 3 games shows the list with those 3,
                            // while a success with none hides the list and shows the empty view.
                            if (data.isNotEmpty()) {
                                binding.rvList.visibility = View.VISIBLE
                                adapter.setNewInstance(data.toMutableList())
                            } else {
                                binding.rvList.visibility = View.GONE
                                binding.emptyStatusView.visibility = View.VISIBLE
                            }
                        }
                        is GameHallUiState.Error -> {
                            binding.pbLoading.visibility = View.GONE
                            binding.rvList.visibility = View.GONE
                            binding.emptyStatusView.visibility = View.VISIBLE
                            // Errors hide the list entirely, so stale items are not shown under
                            // the empty view.
                            binding.emptyStatusView.showEmptyDataView()
                        }
                        is GameHallUiState.Loading -> {
                            // Loading only shows the progress bar and leaves the current list and
                            // empty view as they are.
                            binding.pbLoading.visibility = View.VISIBLE
                        }
                    }
                }
            }
            launch {
                viewModel.gameHallEvent.flowWithLifecycle(viewLifecycleOwner.lifecycle).collect { event ->
                    if (event == HallListEvent.LoadComplete) {
                        binding.smartRefresh.finishRefresh()
                        // This ends both refresh and load-more, even though load-more is disabled
                        // in setUpView.
                        binding.smartRefresh.finishLoadMore()
                    }
                }
            }
        }
    }

    private fun updateHeader(consumables: List<GameHallConsumable>) {
        var header = headerView
        if (header == null) {
            // Inflated with the RecyclerView as parent for layout params but not attached, because
            // the adapter adds it.
            header = layoutInflater.inflate(R.layout.cl_game_hall_header, binding.rvList, false)
            headerView = header
            adapter.addHeaderView(header)
        }
        val container = header.findViewById<LinearLayout>(R.id.llConsumables)
        // Clears the old items so that repeated successes do not stack duplicates.
        container.removeAllViews()
        consumables.forEach { item ->
            val itemView = layoutInflater.inflate(R.layout.cl_item_game_hall_consumable, container, false)
            val iconView = itemView.findViewById<ImageView>(R.id.ivConsumableIcon)
            val numView = itemView.findViewById<TextView>(R.id.tvConsumableNum)
            // A null count shows as blank text.
            numView.text = item.num ?: ""
            if (item.icon.isNullOrEmpty()) {
                iconView.visibility = View.GONE
            } else {
                iconView.visibility = View.VISIBLE
                // The icon is shown only when it is non-empty, otherwise its view is hidden.
                iconView.loadImage(item.icon)
            }
            container.addView(itemView)
        }
    }

    override fun lazyLoadData() {
        viewModel.getGameHallData()
    }

    override fun onDestroyView() {
        // Releases the header of the destroyed view, so the next view inflates and adds a new one.
        headerView = null
        super.onDestroyView()
    }
}
