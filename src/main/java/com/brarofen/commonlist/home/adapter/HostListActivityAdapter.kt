package com.brarofen.commonlist.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarofen.android.uitl.loadCropRectImg
import com.brarofen.commonlist.R
import com.brarofen.commonlist.data.model.HallListActivityItem

/**
 * A hall's activities: each one's picture and title (the tag type of the tab they belong to is
 * kept for the rows' look).
 */
class HostListActivityAdapter(private val tagType: Int) :
    BaseQuickAdapter<HallListActivityItem, BaseViewHolder>(R.layout.cl_item_hall_activity) {
    override fun convert(holder: BaseViewHolder, item: HallListActivityItem) {
        holder.getView<ImageView>(R.id.ivActivity).loadCropRectImg(item.img, R.color.cl_color_c1bcff)
        holder.setText(R.id.tvActivityTitle, item.title ?: "")
        holder.setGone(R.id.tvActivityTitle, item.title.isNullOrEmpty() || tagType == 3)
    }
}
