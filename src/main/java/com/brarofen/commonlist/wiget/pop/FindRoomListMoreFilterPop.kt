/*
 * Shows a popup that slides in from the top with two tag grids, partner and game-way conditions,
 * and saves their selection through FollowRoomUtil. On construction it marks each passed-in
 * Condition as selected or not by matching it against the saved ids, then fills both adapters.
 * Each tag click flips that item, updates the stored ids for its type, restyles the row through a
 * payload, and calls reloadData. reloadData rewrites both id sets from the adapter state and
 * reports to onDismiss. The clear button deselects everything, clears storage and reports with the
 * all-clear flag set.
 */
package com.brarofen.commonlist.wiget.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.ResUtil
import com.brarofen.commonlist.R
import com.brarofen.commonlist.entity.Condition
import com.brarofen.commonlist.utils.FilterTagType
import com.brarofen.commonlist.utils.FollowRoomUtil
import com.brarofen.commonlist.wiget.rvdecoration.GridLayoutSpacing
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

class FindRoomListMoreFilterPop(
    context: Context,
    private val mateFilterList: List<Condition>,
    private val gameWayFilterList: List<Condition>,
    private val isPlayersSelected: Boolean,
    private val onDismiss: ((Boolean, Boolean) -> Unit)? = null
) : BasePopupWindow(context) {
    /**
     * Kotlin runs property initializers in declaration order before the init block, so these
     * lookups are done before initView() and initListener() use them.
     */
    private val rvFindMateList: RecyclerView = findViewById(R.id.rvFindMateList)
    private val rvFindGameWayList: RecyclerView = findViewById(R.id.rvFindGameWayList)
    private val tvMoreFilter: TextView = findViewById(R.id.tvMoreFilter)
    private val tvClearFilter: TextView = findViewById(R.id.tvClearFilter)
    private val root:RelativeLayout  =  findViewById(R.id.root)
    /**
     * Holds the partner tags, while findGameWayAdapter holds the game-way tags. Both use
     * FilterTagAdapter but have separate lists.
     */
    private val findMeatAdapter = FilterTagAdapter()
    private val findGameWayAdapter = FilterTagAdapter()
    /**
     * Once set by a clear, it stays true until a later reloadData finds at least one selected tag.
     */
    private var isActionAllClearOnDismiss = false // 点击清空标签状态（注意：只在点击"清空筛选"时为 true）

    init {
        setBackground(com.brarofen.android.R.color.base_transparent)
        initView()
        initListener()
        // The new-UI check wins first, then platform id "124", and every other case falls back to
        // white.
        if (PlatformUtil.isUseNewWolfUiUMenCode()) {
            root.setBackgroundColor(ResUtil.getColor(R.color.cl_color_fffdf7))
        } else if (PlatformUtil.getPlatform() == "124" ){
            root.setBackgroundColor(ResUtil.getColor(R.color.cl_color_f4f5ef))
        }else{
            root.setBackgroundColor(ResUtil.getColor(com.brarofen.android.R.color.base_white))
        }
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.cl_pop_find_room_more_filter)
    }

    private fun initView() {
        val spacing = GridLayoutSpacing(
            3,
            DimensionUtil.dp2px(7f)
        )
        // The same GridLayoutSpacing instance is added to both lists.
        rvFindMateList.addItemDecoration(spacing)
        rvFindMateList.adapter = findMeatAdapter
        rvFindGameWayList.addItemDecoration(spacing)
        rvFindGameWayList.adapter = findGameWayAdapter

        // 按已保存的筛选 ID 恢复选中状态
        val playerFilterIds = FollowRoomUtil.getFilterSelectedIds(FilterTagType.PARTNER)
        // Matching is by id. A condition whose id is in the saved set becomes selected and every
        // other one is unselected, so earlier flags on the caller's Condition objects are
        // overwritten.
        for (condition in mateFilterList) {
            condition.isSelected = playerFilterIds.contains(condition.id)
        }
        val gameWayFilterIds = FollowRoomUtil.getFilterSelectedIds(FilterTagType.GAME_WAY)
        for (condition in gameWayFilterList) {
            condition.isSelected = gameWayFilterIds.contains(condition.id)
        }

        findMeatAdapter.setList(mateFilterList)
        findGameWayAdapter.setList(gameWayFilterList)
    }

    /**
     * Builds both id sets from the adapters' current isSelected flags and writes them whole, so
     * storage ends up matching what the grids show. Example: with partner tags 1 and 4 selected
     * and no game-way tags, PARTNER={1,4} and GAME_WAY={} are written, the flag is forced to
     * false, and the callback gets (isPlayersSelected, false).
     */
    private fun reloadData() {
        // 获取选中的标签 ID
        val selectedPlayerIds = findMeatAdapter.data
            .filter { it.isSelected }
            .map { it.id }
            .toSet()

        val selectedGameTypeIds = findGameWayAdapter.data
            .filter { it.isSelected }
            .map { it.id }
            .toSet()

        // 保存选中的标签 ID
        FollowRoomUtil.writeFilterTagIds(FilterTagType.PARTNER, selectedPlayerIds)
        FollowRoomUtil.writeFilterTagIds(FilterTagType.GAME_WAY, selectedGameTypeIds)

        // 只要还有标签被选中，isActionAllClearOnDismiss 被置为 false（只在"清空筛选"时为 true）
        if (selectedPlayerIds.isNotEmpty() || selectedGameTypeIds.isNotEmpty()) {
            isActionAllClearOnDismiss = false
        }

        // isPlayersSelected is the constructor value, passed through unchanged on every call.
        onDismiss?.invoke(isPlayersSelected, isActionAllClearOnDismiss)
    }

    private fun initListener() {
        findMeatAdapter.setOnItemClickListener { adapter, view, position ->
            val data = findMeatAdapter.getItemOrNull(position) ?: return@setOnItemClickListener
            // The add or remove call uses the state before the click, then the flag is flipped so
            // reloadData sees the new state.
            if (data.isSelected) {
                FollowRoomUtil.removeFilterTagIds(FilterTagType.PARTNER, data.id)
                data.isSelected = false
            } else {
                FollowRoomUtil.addFilterTagIds(FilterTagType.PARTNER, data.id)
                data.isSelected = true
            }
            // The "isSelected" payload routes binding to the payload overload of convert, which
            // only restyles the tag and does not reset its text.
            adapter.notifyItemChanged(position, "isSelected")
            reloadData()
        }
        findGameWayAdapter.setOnItemClickListener { adapter, view, position ->
            val data = findGameWayAdapter.getItemOrNull(position) ?: return@setOnItemClickListener
            if (data.isSelected) {
                FollowRoomUtil.removeFilterTagIds(FilterTagType.GAME_WAY, data.id)
                data.isSelected = false
            } else {
                FollowRoomUtil.addFilterTagIds(FilterTagType.GAME_WAY, data.id)
                data.isSelected = true
            }
            adapter.notifyItemChanged(position, "isSelected")
            reloadData()
        }
        tvMoreFilter.setOnClickListener {
            // Only closes the popup. Each click has already saved its change through reloadData.
            dismiss()
        }
        tvClearFilter.setOnClickListener {
            // The in-memory flags are cleared first so that reloadData reads empty selections. It
            // then writes empty sets and reports true.
            for (item in mateFilterList) {
                item.isSelected = false
            }
            for (item in gameWayFilterList) {
                item.isSelected = false
            }
            findMeatAdapter.notifyDataSetChanged()
            findGameWayAdapter.notifyDataSetChanged()
            // 更改为 所有标签全部不选中
            isActionAllClearOnDismiss = true
            FollowRoomUtil.cleaFilterAll()
            reloadData()
        }
    }

    override fun onCreateShowAnimation(): Animation {
        // Slides the popup in from the top when it is shown.
        return AnimationHelper.asAnimation()
            .withTranslation(TranslationConfig.FROM_TOP)
            .toShow()
    }

    /**
     * Renders a Condition as a text tag whose background and text colour follow isSelected.
     */
    class FilterTagAdapter : BaseQuickAdapter<Condition, BaseViewHolder>(R.layout.cl_layout_room_filter_tag_item) {
        override fun convert(holder: BaseViewHolder, item: Condition) {
            val textView = holder.getView<TextView>(R.id.tvFilterTag)
            holder.setText(R.id.tvFilterTag, item.name)
            itemSelected(textView, item.isSelected)
        }

        private fun itemSelected(tvFilterTag: TextView, selected: Boolean) {
            if (selected) {
                tvFilterTag.setBackgroundResource(R.drawable.cl_dd_bg_tab_wolf_room_selected)
                tvFilterTag.setTextColor(ResUtil.getColor(com.brarofen.android.R.color.base_white))
            } else {
                tvFilterTag.setBackgroundResource(R.drawable.cl_dd_bg_tab_wolf_room_unselected)
                tvFilterTag.setTextColor(ResUtil.getColor(R.color.cl_color_3b3b3b))
            }
        }

        /**
         * An empty payload list means a full bind with text and style. Any payload restyles only,
         * reading the current isSelected from the item.
         */
        override fun convert(holder: BaseViewHolder, item: Condition, payloads: List<Any>) {
            super.convert(holder, item, payloads)

            if (payloads.isEmpty()) {
                convert(holder, item)
            } else {
                val textView = holder.getView<TextView>(R.id.tvFilterTag)
                itemSelected(textView, item.isSelected)
            }

        }
    }

}
