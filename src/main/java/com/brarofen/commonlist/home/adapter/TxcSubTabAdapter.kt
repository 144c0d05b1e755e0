/*
 * Binds each AreaTag to a sub-tab text. A selected value of 1 marks the tab selected, switches it
 * to the selected background and makes it bold; any other value gets the normal look.
 */
package com.brarofen.commonlist.home.adapter

import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarofen.commonlist.R
import com.brarofen.commonlist.data.model.AreaTag

/**
 * The area tabs above the TXC live list; the selected one (selected 1) is highlighted.
 */
class TxcSubTabAdapter : BaseQuickAdapter<AreaTag, BaseViewHolder>(R.layout.cl_item_txc_sub_tab) {
    override fun convert(holder: BaseViewHolder, item: AreaTag) {
        val tab = holder.getView<TextView>(R.id.tvSubTab)
        tab.text = item.name ?: ""
        // Any value but 1, e.g. 0 or 2, is unselected. All three looks are reset on every bind
        // because rows are recycled.
        val selected = item.selected == 1
        tab.isSelected = selected
        tab.setBackgroundResource(if (selected) R.drawable.cl_bg_sub_tab_selected else R.drawable.cl_bg_sub_tab_normal)
        tab.typeface = Typeface.defaultFromStyle(if (selected) Typeface.BOLD else Typeface.NORMAL)
    }
}
