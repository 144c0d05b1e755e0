/*
 * Binds a multi-type room list. Type 0 rows use the room layout and type 4 rows use a static
 * hot-rooms title. Room rows show the cover, title, owner, online count and a follow-or-message
 * icon. Taps on that icon go to the adapter's child-click listener. An optional NinePatchManager
 * draws each row's own background, and releaseViewResources undoes all of this on teardown.
 */
package com.brarofen.commonlist.home.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.android.uitl.bitmap.NinePatchManager
import com.brarofen.android.uitl.loadCropRectImg
import com.brarofen.commonlist.R
import com.brarofen.commonlist.data.model.HallListItemBean

/**
 * A hall's room list: rooms (cover, title, owner, online count, follow or message button, the
 * room's own background) and the title of the hot rooms.
 */
class HallListComAdapter : BaseMultiItemQuickAdapter<HallListItemBean, BaseViewHolder>() {
    /**
     * Null until setNinePatchManger is called and again after release; while it is null, row
     * backgrounds are not loaded.
     */
    private var ninePatchManager: NinePatchManager? = null

    init {
        addItemType(0, R.layout.cl_item_hall_list_room)
        addItemType(4, R.layout.cl_item_hall_list_hot_title)
        // Registering the icon routes its taps to OnItemChildClickListener instead of the row's
        // item click.
        addChildClickViewIds(R.id.iv_attention_or_msg)
    }

    fun setNinePatchManger(manager: NinePatchManager) {
        ninePatchManager = manager
    }

    override fun convert(holder: BaseViewHolder, item: HallListItemBean) {
        // Only room rows bind data; the title row's layout needs nothing.
        if (holder.itemViewType != 0) return
        holder.getView<ImageView>(R.id.iv_cover).loadCropRectImg(item.cover, R.color.cl_color_c1bcff)
        holder.setText(R.id.tv_room_title, item.title ?: "")
        holder.setText(R.id.tv_room_owner, item.nickname ?: "")
        holder.setText(R.id.tv_room_online, "${item.online}人在线")
        holder.setImageResource(
            R.id.iv_attention_or_msg,
            if (item.isShowFollowIcon) R.drawable.cl_ic_room_follow else R.drawable.cl_ic_room_msg
        )
        // A uid of 0 or below, e.g. -1, hides the button.
        holder.setGone(R.id.iv_attention_or_msg, item.uid <= 0)
        ninePatchManager?.loadBackground(holder.itemView, item.bg_img)
    }

    /** frees the rows' images and drops the list */
    fun releaseViewResources() {
        // Skipped when the adapter isn't attached to a RecyclerView.
        recyclerViewOrNull?.let { GlideTools.clearGlideForViewTree(it) }
        ninePatchManager = null
        setList(null)
    }
}
