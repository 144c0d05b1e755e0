/*
 * Binds followed-room entries into cl_item_find_room rows and opens the tapped room. The tab type
 * and name given at construction are passed to ARouterUtil.goChatRoom with every tap.
 */
package com.brarofen.commonlist.adapter.findroom

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarofen.android.uitl.loadCropRectImg
import com.brarofen.commonlist.R
import com.brarofen.commonlist.entity.FindRoomItem
import com.brarofen.commonlist.utils.ARouterUtil

/**
 * The rooms of a followed-rooms tab (type and name of the tab); a tap enters the room from that tab.
 */
class FindRoomListAdapter(private val tabType: Int, private val tabName: String) :
    BaseQuickAdapter<FindRoomItem, BaseViewHolder>(R.layout.cl_item_find_room) {

    init {
        setOnItemClickListener { _, view, position ->
            val item = getItemOrNull(position) ?: return@setOnItemClickListener
            // The tab type is passed both as the fourth argument and as tableBarId.
            ARouterUtil.goChatRoom(view.context, item.typeid, item.channel_name, 0, tabType, tableBarId = tabType, tableBarName = tabName)
        }
    }

    override fun convert(holder: BaseViewHolder, item: FindRoomItem) {
        holder.getView<ImageView>(R.id.ivRoomCover).loadCropRectImg(item.cover, R.color.cl_color_c1bcff)
        holder.setText(R.id.tvRoomTitle, item.title ?: "")
        // Tags are joined with single spaces; with no tags the line is empty.
        holder.setText(R.id.tvRoomTags, item.tags?.joinToString(" ") ?: "")
        // The online count is shown followed by a fixed suffix.
        holder.setText(R.id.tvRoomOnline, "${item.online}人")
    }
}
