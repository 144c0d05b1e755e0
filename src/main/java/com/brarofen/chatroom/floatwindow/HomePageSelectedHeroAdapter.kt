/*
 * Binds each selected HeroInfo to a list row. The hero picture is loaded into the image view, and
 * the frame's stroke colour is picked from the broke colours according to the hero's fee.
 */
package com.brarofen.chatroom.floatwindow

import android.content.Context
import android.widget.ImageView

import com.flyco.roundview.RoundFrameLayout
import com.brarofen.android.core.AppContext
import com.brarofen.android.ui.adapter.CommonAdapter
import com.brarofen.android.ui.adapter.ViewHolder
import com.brarofen.android.uitl.ColorUtils
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.chatroom.R
import com.brarofen.chatroom.bean.lineup.HeroInfo
import com.brarofen.chatroom.utils.ChatRoomUtils

class HomePageSelectedHeroAdapter(layoutId: Int, context: Context, list: List<HeroInfo>) : CommonAdapter<HeroInfo>(context, layoutId, list) {
    override fun convert(holder: ViewHolder, item: HeroInfo?, position: Int) {
        // Null items leave the row's views untouched.
        if (item == null) {
            return
        }

        GlideTools.loadImageCenterCrop(AppContext.mAppContext, item.picture, holder.getView<ImageView>(R.id.ivHero), 0, -1)
        // Fee is a 1-based index. With five colours, fee 3 picks entry 2. A fee of 0, a negative
        // fee or a fee above the count falls back to entry 0, so the colour list must not be
        // empty.
        holder.getView<RoundFrameLayout>(R.id.flHero).delegate.setStrokeColor(
            if (
                item.fee > 0
                && item.fee <= ChatRoomUtils.getBrokeColors().size
            ) {
                ColorUtils.parseColor(ChatRoomUtils.getBrokeColors()[item.fee - 1] as String)
            } else {
                ColorUtils.parseColor(ChatRoomUtils.getBrokeColors()[0] as String)
            }
        )
    }
}
