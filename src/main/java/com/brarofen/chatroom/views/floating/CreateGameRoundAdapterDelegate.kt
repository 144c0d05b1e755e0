/*
 * Item delegate for a multi-type adapter that renders one KingGamePeakNumber as a labelled row. It
 * delegates the player list to the owning KingGamePeakMatchFloatingView, always passing the
 * section fixed at construction.
 */
package com.brarofen.chatroom.views.floating

import android.view.View
import android.widget.LinearLayout
import com.brarofen.android.ui.adapter.ItemViewDelegate
import com.brarofen.android.ui.adapter.ViewHolder
import com.brarofen.chatroom.R
import com.brarofen.chatroom.bean.KingGamePeakNumber
import com.brarofen.chatroom.bean.KingGamePeakQuizSection

/**刷新选手*/
class CreateGameRoundAdapterDelegate(
    private val itemLayoutRes: Int,
    private val view: KingGamePeakMatchFloatingView,
    private val section: KingGamePeakQuizSection
) : ItemViewDelegate<KingGamePeakNumber> {
    override fun getItemViewLayoutId(): Int {
        return itemLayoutRes
    }

    override fun convert(holder: ViewHolder, t: KingGamePeakNumber?, position: Int) {
        // A null item leaves the holder as it was, with no text or players bound.
        val item = t ?: return
        holder.setText(R.id.tvGameGuessTv, item.label)
        val playersView: LinearLayout = holder.getView(R.id.llPlayers)
        // The row is made visible on each bind before the floating view fills it.
        playersView.visibility = View.VISIBLE
        view.setllPlayers(playersView, item, section)
    }

    override fun isForViewType(item: KingGamePeakNumber?, position: Int): Boolean {
        // Any non-null number is accepted, so this delegate claims every non-null row.
        return item != null
    }
}
