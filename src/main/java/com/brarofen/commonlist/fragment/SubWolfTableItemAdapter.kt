package com.brarofen.commonlist.fragment

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.android.uitl.loadCropRectImg
import com.brarofen.commonlist.R

/**
 * The werewolf tables of a tab: game icon, table title, game and seats taken.
 */
class SubWolfTableItemAdapter : BaseQuickAdapter<WolfTableItemUiState, BaseViewHolder>(R.layout.cl_item_wolf_table) {
    override fun convert(holder: BaseViewHolder, item: WolfTableItemUiState) {
        holder.getView<ImageView>(R.id.ivTableIcon).loadCropRectImg(item.icon, R.color.cl_color_c1bcff)
        holder.setText(R.id.tvTableTitle, item.title ?: "")
        holder.setText(R.id.tvTableGame, item.gameName ?: "")
        holder.setText(R.id.tvTableSeats, "${item.players}/${item.maxPlayers}")
    }

    /** frees the rows' images and drops the list */
    fun releaseViewResources() {
        recyclerViewOrNull?.let { GlideTools.clearGlideForViewTree(it) }
        setList(null)
    }
}
