/*
 * Adapts a mixed list of day headers and played-with people. getItemViewType picks the layout from
 * each item's class, and onBindViewHolder fills either the header time or the person's row. Taps
 * on five views of a person row go to the single listener set by setOnItemChildClickListener,
 * along with the view, the item and its current adapter position.
 */
package com.brarofen.usercenter.mine.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarofen.android.uitl.loadCropRectImg
import com.flyco.roundview.RoundTextView
import com.brarofen.usercenter.R
import com.brarofen.usercenter.mine.entity.TxcFootPrintRoomHeaderItem
import com.brarofen.usercenter.mine.entity.TxcTogetherItem

/**
 * The people played with, under day titles: avatar, name, id, "say hi" and the follow button,
 * whose taps go to the child-click listener.
 */
class PlayTogetherRecyclerAdapter(private val context: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds both header and person items; anything that is not a header is cast to TxcTogetherItem
     * when bound.
     */
    private val items = mutableListOf<Any>()
    private var onItemChildClick: ((View, TxcTogetherItem, Int) -> Unit)? = null

    fun setDataList(list: MutableList<Any>) {
        items.clear()
        // Copies the given list, so later changes to the caller's list do not show until
        // setDataList is called again.
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnItemChildClickListener(listener: (View, TxcTogetherItem, Int) -> Unit) {
        onItemChildClick = listener
    }

    override fun getItemViewType(position: Int) = if (items[position] is TxcFootPrintRoomHeaderItem) HEADER else ITEM

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == HEADER) R.layout.uc_item_txc_foot_print_header else R.layout.uc_item_txc_foot_print_together
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        val entry = items[position]
        if (entry is TxcFootPrintRoomHeaderItem) {
            view.findViewById<TextView>(R.id.tvTime).text = entry.timesStr
            return
        }
        val item = entry as TxcTogetherItem
        view.findViewById<ImageView>(R.id.ivAvatar).loadCropRectImg(item.avatar)
        view.findViewById<TextView>(R.id.tvName).text = item.nickname
        view.findViewById<TextView>(R.id.tvUid).text = "ID:%s".format(item.uid)
        val follow = view.findViewById<RoundTextView>(R.id.tvFollowStatus)
        // followStatus 0 or any unknown value shows 关注, 1 shows 已关注 and 2 shows 互相关注; for example,
        // status 2 gives a white button with grey text.
        follow.text = when (item.followStatus) {
            1 -> "已关注"
            2 -> "互相关注"
            else -> "关注"
        }
        // Background is #FF7474 for status 0, #FFB85D for 1 and #FFFFFF for anything else.
        follow.delegate.setBackgroundColor(Color.parseColor(if (item.followStatus == 0) "#FF7474" else if (item.followStatus == 1) "#FFB85D" else "#FFFFFF"))
        follow.setTextColor(if (item.followStatus == 2) Color.parseColor("#B2B2B2") else Color.WHITE)
        for (id in intArrayOf(R.id.tvCallYou, R.id.tvFollowStatus, R.id.ivAvatar, R.id.tvName, R.id.tvUid)) {
            // bindingAdapterPosition is read at tap time, so it reflects moves since binding and
            // can be NO_POSITION once the row is removed.
            view.findViewById<View>(id).setOnClickListener { onItemChildClick?.invoke(it, item, holder.bindingAdapterPosition) }
        }
    }

    companion object {
        private const val HEADER = 0
        private const val ITEM = 1
    }
}
