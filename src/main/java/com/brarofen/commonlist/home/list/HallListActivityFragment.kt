/*
 * Shows a pull-to-refresh list of hall activity items and routes taps on them to web pages, H5
 * popups, external links or rooms. Arguments set by one of the two getInstance factories are read
 * in setUpView, and they decide which view-model query lazyLoadData runs. setUpListener needs the
 * adapter that setUpView creates. observeState collects two view-model states side by side. When
 * the offscreen-limit flag argument is true, onDestroyView drops list data, listeners and image
 * requests.
 */
package com.brarofen.commonlist.home.list

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.brarofen.android.ui.base.BaseBindingLazyFragment
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.commonlist.data.model.HallListActivityItem
import com.brarofen.commonlist.databinding.ClFragmentConListBinding
import com.brarofen.commonlist.home.adapter.HostListActivityAdapter
import com.brarofen.commonlist.utils.ARouterUtil
import com.brarofen.commonlist.utils.ClickUtil
import com.brarofen.commonservice.chartroom.bean.H5OtherOperateBean
import kotlinx.coroutines.launch

class HallListActivityFragment : BaseBindingLazyFragment<ClFragmentConListBinding>() {
    private var navId: Int = 0
    private var subNavId: Int = 0
    private var tagType: Int = 0
    /**
     * -1 means no lab id was given, which makes lazyLoadData use the nav ids.
     */
    private var labId: Int = -1
    private var homeTabOffscreenLimitOpt = false

    internal val viewModel by viewModels<HallListViewModel>()
    lateinit var adapter: HostListActivityAdapter

    override fun setUpView() {
        arguments?.run {
            navId = getInt("NAVID_EXT")
            subNavId = getInt("SUB_NAVID_EXT")
            tagType = getInt("TAG_TYPE_EXT")
            // The explicit -1 default matters: a plain getInt returns 0 for a missing key, and 0
            // is not -1, so it would be taken as a lab id.
            labId = getInt("ACTIVITY_LAB_ID", -1)
            homeTabOffscreenLimitOpt = getBoolean(
                "homeTabOffscreenLimitOpt",
                false
            )
        }
        // Load-more is off, so a pull-to-refresh that calls lazyLoadData is the only reload.
        binding.smartRefresh.setEnableLoadMore(false)
        // Built after the arguments are read so the adapter gets the real tagType; setUpListener
        // reads this lateinit field and would throw if it ran first.
        adapter = HostListActivityAdapter(tagType)
        binding.rvList.adapter = adapter
    }

    override fun setUpListener() {
        binding.smartRefresh.setOnRefreshListener {
            lazyLoadData()
        }
        binding.rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Image loads pause during a fling (SETTLING) and resume once scrolling stops;
                // DRAGGING changes nothing.
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        Glide.with(this@HallListActivityFragment).resumeRequests()
                    }

                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        Glide.with(this@HallListActivityFragment).pauseRequests()
                    }
                }
            }
        })
        adapter.setOnItemClickListener { baseQuickAdapter, _, i ->
            (baseQuickAdapter.getItemOrNull(i) as? HallListActivityItem)?.run {
                // typeid 1 and 12 act the same way: h5_type 3 ignores the tap, 2 opens an H5 popup
                // with a default H5OtherOperateBean, and any other value opens a web page tagged
                // "room_home". Any typeid not listed does nothing.
                when (typeid) {
                    1 -> {
                        if (h5_type == 3) return@setOnItemClickListener
                        if (h5_type == 2) {
                            val h5OtherOperateBean = H5OtherOperateBean()
                            ARouterUtil.navigationChatRoomService()
                                ?.openCommonH5Pop(context, value, h5OtherOperateBean)
                        } else {
                            ARouterUtil.navigationChatRoomService()
                                ?.startWebActivity(value, false, "room_home")
                        }
                    }

                    // Does nothing when the fragment has no context. If no app can view the URI,
                    // the exception is caught and the tap has no effect.
                    2 -> context?.run {
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse(value)
                        }
                        try {
                            startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                        }
                    }

                    6 -> {
                        // The value must parse as an Int room id. For example "123" jumps to room
                        // 123, while "abc" or null does nothing.
                        value?.toIntOrNull()?.run {
                            ClickUtil.onClickBannerJumpRoom(context, this)
                        }
                    }

                    12 -> {
                        if (h5_type == 3) return@setOnItemClickListener
                        if (h5_type == 2) {
                            val h5OtherOperateBean = H5OtherOperateBean()
                            ARouterUtil.navigationChatRoomService()
                                ?.openCommonH5Pop(context, value, h5OtherOperateBean)
                        } else {
                            ARouterUtil.navigationChatRoomService()
                                ?.startWebActivity(value, false, "room_home")
                        }
                    }
                }
            }
        }
    }

    override fun observeState() {
        lifecycleScope.launch {
            // Each collection runs in its own child coroutine, so one does not wait for the other.
            launch {
                viewModel.observeFirstState(this@HallListActivityFragment)
            }
            launch {
                viewModel.observeSecondState(this@HallListActivityFragment)
            }
        }
    }

    override fun lazyLoadData() {
        // For example, getInstance(5) queries lab 5, while getInstance(1, 2, 3) leaves labId at -1
        // and queries nav 1 and sub-nav 2.
        if (labId != -1) {
            viewModel.getHallListActivitiesData(labId)
        } else {
            viewModel.getHallListActivitiesData(navId, subNavId)
        }
    }

    override fun onDestroyView() {
        // The cleanup runs only when the flag is true, and before super.onDestroyView().
        if (homeTabOffscreenLimitOpt) {
            releaseViewResources()
        }
        super.onDestroyView()
    }

    // Drops list data, listeners and image requests held by the view tree
    private fun releaseViewResources() {
        viewModel.clearHallListActivitiesState()
        // Each runCatching swallows its own failure, so a throw here still lets the view cleanup
        // below run. The isInitialized check covers the case where setUpView never ran.
        runCatching {
            if (::adapter.isInitialized) {
                adapter.setNewInstance(arrayListOf())
                adapter.setOnItemClickListener(null)
            }
        }
        runCatching {
            binding.smartRefresh.setOnRefreshListener(null)
            binding.rvList.clearOnScrollListeners()
            binding.rvList.adapter = null
            binding.rvList.itemAnimator = null
            binding.rvList.recycledViewPool.clear()
            GlideTools.clearGlideForViewTree(binding.root)
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(labId: Int): Fragment {
            val fragment = HallListActivityFragment()
            val bundle = Bundle()
            bundle.putInt("ACTIVITY_LAB_ID", labId)
            fragment.arguments = bundle
            return fragment
        }

        @JvmStatic
        fun getInstance(navId: Int, subNavId: Int, tagType: Int): Fragment {
            val fragment = HallListActivityFragment()
            val bundle = Bundle()
            bundle.putInt("NAVID_EXT", navId)
            bundle.putInt("SUB_NAVID_EXT", subNavId)
            bundle.putInt("TAG_TYPE_EXT", tagType)
            fragment.arguments = bundle
            return fragment
        }
    }

}
