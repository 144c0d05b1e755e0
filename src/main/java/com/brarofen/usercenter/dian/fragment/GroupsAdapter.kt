/*
 * Binds group list rows whose look depends on item.type. Type 1 shows only the title with a
 * top-rounded background. Type 2 shows only the no-group text with a bottom-rounded background and
 * a 60dp bottom margin. Any other type is a group row with cover, name and member text, which
 * takes the rounded bottom and the 60dp margin only at the adapter's last position. Every branch
 * sets all three visibilities, the background and the margin, because recycled holders keep
 * whatever an earlier bind left on them.
 */
package com.brarofen.usercenter.dian.fragment

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.android.uitl.ResUtil
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.usercenter.R
import com.brarofen.usercenter.userhome.entity.GroupInfoEntity

class GroupsAdapter :
    BaseQuickAdapter<GroupInfoEntity, BaseViewHolder>(R.layout.uc_item_user_group_txc) {

    override fun convert(holder: BaseViewHolder, item: GroupInfoEntity) {
        val llGroupInfo = holder.getView<ViewGroup>(R.id.cl_group_info)
        val tvGroupTitle = holder.getView<TextView>(R.id.tv_group_title)
        val tvNoGroup = holder.getView<TextView>(R.id.tv_no_group)
        when (item.type) {
            1 -> {
                llGroupInfo.visibility = View.GONE
                tvGroupTitle.visibility = View.VISIBLE
                tvNoGroup.visibility = View.GONE
                holder.setBackgroundResource(
                    R.id.clItemBg,
                    R.drawable.uc_bg_ffffff_noline_topround10
                )
                val clItemBg = holder.getView<View>(R.id.clItemBg)
                // The cast requires clItemBg to be the item's root view, laid out directly by the
                // RecyclerView; otherwise it throws ClassCastException.
                val layoutParams: RecyclerView.LayoutParams =
                    clItemBg.layoutParams as RecyclerView.LayoutParams
                // This is reset to zero so that a recycled holder that was last bound as a final
                // row does not keep its 60dp gap.
                layoutParams.bottomMargin = DimensionUtil.dp2px(0f)
                clItemBg.layoutParams = layoutParams
            }
            2 -> {
                llGroupInfo.visibility = View.GONE
                tvGroupTitle.visibility = View.GONE
                tvNoGroup.visibility = View.VISIBLE
                holder.setBackgroundResource(
                    R.id.clItemBg,
                    R.drawable.uc_bg_ffffff_noline_bottomround10
                )
                val clItemBg = holder.getView<View>(R.id.clItemBg)
                val layoutParams: RecyclerView.LayoutParams =
                    clItemBg.layoutParams as RecyclerView.LayoutParams
                layoutParams.bottomMargin = DimensionUtil.dp2px(60f)
                clItemBg.layoutParams = layoutParams
            }
            else -> {
                llGroupInfo.visibility = View.VISIBLE
                tvGroupTitle.visibility = View.GONE
                tvNoGroup.visibility = View.GONE
                // The icon view's own context is used for loading, so the adapter needs no context
                // of its own.
                GlideTools.loadImageCenterCrop(
                    holder.getView<ImageView>(R.id.iv_group_icon).context,
                    item.groupCover,
                    holder.getView<ImageView>(R.id.iv_group_icon),
                    0,
                    -1
                )
                holder.setText(R.id.tv_group_name, item.groupName)
                holder.setText(
                    R.id.tv_group_num,
                    "${item.members}${if (TextUtils.isEmpty(item.fansName)) "成员" else item.fansName}"
                )
                // Only the row at position itemCount - 1 ends the list. With 5 items, position 4
                // gets the rounded bottom and the 60dp margin, while positions 0 to 3 get a plain
                // white background. A type 2 item placed last would take that slot instead.
                if (holder.bindingAdapterPosition == itemCount - 1) {
                    holder.setBackgroundResource(
                        R.id.clItemBg,
                        R.drawable.uc_bg_ffffff_noline_bottomround10
                    )
                    val clItemBg = holder.getView<View>(R.id.clItemBg)
                    val layoutParams: RecyclerView.LayoutParams =
                        clItemBg.layoutParams as RecyclerView.LayoutParams
                    layoutParams.bottomMargin = DimensionUtil.dp2px(60f)
                    clItemBg.layoutParams = layoutParams
                } else {
                    // The white colour replaces any rounded drawable that a recycled holder
                    // carried over from a last-row bind.
                    holder.setBackgroundColor(
                        R.id.clItemBg,
                        ResUtil.getColor(com.brarofen.android.R.color.base_white)
                    )
                    val clItemBg = holder.getView<View>(R.id.clItemBg)
                    val layoutParams: RecyclerView.LayoutParams =
                        clItemBg.layoutParams as RecyclerView.LayoutParams
                    layoutParams.bottomMargin = DimensionUtil.dp2px(0f)
                    clItemBg.layoutParams = layoutParams
                }
                Log.d(
                    "sfdfdfdfdf",
                    "getAbsoluteAdapterPosition:${holder.absoluteAdapterPosition};bindingAdapterPosition:${holder.bindingAdapterPosition};itemCount:${itemCount}"
                )
            }
        }
    }
}
