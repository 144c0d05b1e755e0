/*
 * Binds gift tab entries into list rows, reading the selected position, the highlight drawable and
 * the screen orientation from the owning NewGiftListFragment. Each bind sets the background, help
 * visibility, icon and text colour in every branch, so a reused row keeps no values from its last
 * entry. The help button, shown only on the selected qualifying row, opens a web page chosen from
 * the entry's data.
 */
package com.brarofen.chatroom.pop.newgiftpanel

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.brarofen.android.ui.adapter.CommonAdapter
import com.brarofen.android.ui.adapter.ViewHolder
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.ResUtil
import com.brarofen.chatroom.R
import com.brarofen.chatroom.bean.GiftTabsBean
import com.brarofen.chatroom.componentservice.ARouterUtil
import com.brarofen.chatroom.floatwindow.FloatWindowUtils
import com.brarofen.chatroom.ui.activity.CommonChatRoomActivity
import com.brarofen.chatroom.utils.Urls

class GiftTabAdapter(
    private val fragment: NewGiftListFragment,
    activity: FragmentActivity,
    layoutId: Int,
    list: List<GiftTabsBean.DataBean>,
) : CommonAdapter<GiftTabsBean.DataBean>(activity, layoutId, list) {
    override fun convert(holder: ViewHolder, bean: GiftTabsBean.DataBean, position: Int) {
        val rlItemBack = holder.getView<RelativeLayout>(R.id.rl_item_back)
        // The fragment's previousSelectPos marks the highlighted row, and every other row gets
        // null so a reused view loses an old highlight.
        rlItemBack.background =
            if (fragment.previousSelectPos == position) fragment.selectDrawable else null
        // The help button is only offered on the selected item that has an explanation page
        if (bean.type == 7 || bean.type == 24 || !TextUtils.isEmpty(bean.explain_url)) {
            holder.setVisible(R.id.fl_item_packet_help, fragment.previousSelectPos == position)
        } else {
            holder.setVisible(R.id.fl_item_packet_help, false)
        }
        holder.setText(R.id.tv_item_name, bean.title)
        // Worth 3 shows the purple currency icon, and any other worth falls back to a
        // platform-dependent icon.
        if (bean.worth == 3) {
            holder.setImageDrawable(
                R.id.iv_icon_box,
                ResUtil.getDrawable(R.drawable.icon_purple_small)
            )
        } else {
            // Platform "124" gets the wallet icon instead of the diamond.
            if (PlatformUtil.getPlatform() == "124") {
                holder.setImageDrawable(
                    R.id.iv_icon_box,
                    ResUtil.getDrawable(R.drawable.room_ic_mine_wallet_small)
                )
            } else {
                holder.setImageDrawable(
                    R.id.iv_icon_box,
                    ResUtil.getDrawable(R.drawable.room_ic_diamond_small)
                )
            }
        }
        if (fragment.isHorizontalScreen) {
            holder.setTextColor(R.id.tv_item_name, ResUtil.getColor(com.brarofen.android.R.color.base_white))
        } else {
            holder.setTextColor(R.id.tv_item_name, ResUtil.getColor(R.color.room_666666))
        }
        // The price is shown divided by ten with integer division, so a price of 95 displays as 9.
        holder.setText(R.id.tv_item_num, "" + bean.price / 10)
        Glide.with(mContext).load(bean.pic)
            .into(holder.getView<View>(R.id.iv_item_icon) as ImageView)
        holder.setOnClickListener(R.id.fl_item_packet_help, View.OnClickListener {
            // The entry's own explain_url wins, then a blind-box description page keyed by gift id
            // for type 24, else a fixed activity page; a type 7 entry with no explain_url
            // therefore lands on the fixed page.
            var url = when {
                !TextUtils.isEmpty(bean.explain_url) -> bean.explain_url
                bean.type == 24 -> Urls.GIFT_BLAND_BOX_DESC + "?giftId=" + bean.id
                else -> "https://y.giftapp.example/activity/36C33a2dem?v=1656553263108#/"
            }
            ARouterUtil.startWebActivity(mContext, url)
            // The room float window is only restored when the adapter's context is a
            // CommonChatRoomActivity.
            if (mContext is CommonChatRoomActivity) {
                FloatWindowUtils.getInstance().showRoomFloat()
            }
        })
    }
}
