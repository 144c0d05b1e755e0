/*
 * Binds each GameHallItem to one cl_item_game_hall row: the icon loads over a placeholder colour,
 * a null title or description becomes empty text, and the online count is shown with a fixed
 * suffix.
 */
package com.brarofen.commonlist.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarofen.android.uitl.loadCropRectImg
import com.brarofen.commonlist.R
import com.brarofen.commonlist.data.model.GameHallItem

/**
 * The game hall's games: icon, name, description and players online.
 */
class GameHallAdapter : BaseQuickAdapter<GameHallItem, BaseViewHolder>(R.layout.cl_item_game_hall) {
    override fun convert(holder: BaseViewHolder, item: GameHallItem) {
        // Rows are recycled, so every field is set on each bind.
        holder.getView<ImageView>(R.id.ivGameIcon).loadCropRectImg(item.icon, R.color.cl_color_c1bcff)
        holder.setText(R.id.tvGameTitle, item.title ?: "")
        holder.setText(R.id.tvGameDesc, item.desc ?: "")
        holder.setText(R.id.tvGameOnline, "${item.online}人在玩")
    }
}
