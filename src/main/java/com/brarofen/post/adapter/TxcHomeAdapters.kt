/*
 * Three BaseQuickAdapter types for the home tab. The fleet and hall adapters share one row layout
 * and fill its image, title, description and extra text from different item fields.
 * TxcHomeChipAdapter works for any item type. It takes one function for the label and one for the
 * selected state, and its companion builds the chip lists for fleet area tags, season tags and
 * tools.
 */
package com.brarofen.post.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarofen.android.uitl.loadCropRectImg
import com.brarofen.group.R
import com.brarofen.post.bean.HallFleetItem
import com.brarofen.post.bean.HallFleetTagItem
import com.brarofen.post.bean.JavaLineUpSeasonTag
import com.brarofen.post.bean.RecHallListItemBean
import com.brarofen.post.bean.ToolsEnterConf

/** The home tab's fleets: captain, fleet title, game and the players it still needs. */
class TxcHomeFleetAdapter : BaseQuickAdapter<HallFleetItem, BaseViewHolder>(R.layout.group_item_txc_home_row) {
    override fun convert(holder: BaseViewHolder, item: HallFleetItem) {
        holder.getView<ImageView>(R.id.ivRowImage).loadCropRectImg(item.avatar, R.color.group_color_e4e0ff)
        holder.setText(R.id.tvRowTitle, item.title ?: "")
        // Null parts are dropped before joining, so a nickname alone shows with no separator, and
        // two nulls give an empty line.
        holder.setText(R.id.tvRowDesc, listOfNotNull(item.nickname, item.game_name).joinToString(" · "))
        // A need count of 0 or less shows nothing; a count of 3 shows 3 between a fixed prefix and
        // suffix.
        holder.setText(R.id.tvRowExtra, if (item.need_num > 0) "缺${item.need_num}人" else "")
    }
}

/** The rooms the home tab recommends: cover, title and people online. */
class TxcHomeHallAdapter : BaseQuickAdapter<RecHallListItemBean, BaseViewHolder>(R.layout.group_item_txc_home_row) {
    override fun convert(holder: BaseViewHolder, item: RecHallListItemBean) {
        holder.getView<ImageView>(R.id.ivRowImage).loadCropRectImg(item.cover, R.color.group_color_e4e0ff)
        holder.setText(R.id.tvRowTitle, item.title ?: "")
        // Cleared so the shared row layout shows no description for rooms.
        holder.setText(R.id.tvRowDesc, "")
        holder.setText(R.id.tvRowExtra, "${item.online}人在线")
    }
}

/** A row of chips: the fleets' area tags (the selected one bold), the season's tags, the tools. */
class TxcHomeChipAdapter<T>(private val name: (T) -> String?, private val selected: (T) -> Boolean = { false }) :
    BaseQuickAdapter<T, BaseViewHolder>(R.layout.group_item_txc_home_chip) {
    // A null label shows as empty text. The selected flag sets the view's selected state, bold
    // style, background and text colour together, so a reused chip gets all four reset.
    override fun convert(holder: BaseViewHolder, item: T) {
        val chip = holder.getView<TextView>(R.id.tvChip)
        chip.text = name(item) ?: ""
        val isSelected = selected(item)
        chip.isSelected = isSelected
        chip.typeface = Typeface.defaultFromStyle(if (isSelected) Typeface.BOLD else Typeface.NORMAL)
        chip.setBackgroundResource(if (isSelected) R.drawable.group_bg_chip_selected else R.drawable.group_bg_chip_normal)
        // Unselected text is the ARGB colour 0xFF3B3B3B; toInt is needed because that literal is a
        // Long beyond Int's range.
        chip.setTextColor(if (isSelected) Color.WHITE else 0xFF3B3B3B.toInt())
    }

    companion object {
        /**
         * Only fleet tags can show as selected, when their selected field is 1; the other two
         * lists use the default, which never selects.
         */
        fun fleetTags() = TxcHomeChipAdapter<HallFleetTagItem>({ it.name }, { it.selected == 1 })

        fun seasonTags() = TxcHomeChipAdapter<JavaLineUpSeasonTag>({ it.name })

        fun tools() = TxcHomeChipAdapter<ToolsEnterConf.Tool>({ it.title })
    }
}
