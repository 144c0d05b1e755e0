/*
 * Binds each kill record to one list row. It sets a win or loss label, shows the MVP icon when
 * isMvp is set, and fills in the template name and the raw gameStartTime string. It tints the
 * profession label with the record's colour string and loads the profession image into the avatar.
 */
package com.brarofen.usercenter.mine.wolf.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarofen.android.uitl.ColorUtils
import com.brarofen.android.uitl.loadCropRectImg
import com.brarofen.usercenter.R
import com.brarofen.usercenter.mine.wolf.bean.ItemLYKillRecord

class LyWarRecordsAdapter : BaseQuickAdapter<ItemLYKillRecord, BaseViewHolder>(R.layout.uc_ly_item_wolf_war_record) {
    override fun convert(holder: BaseViewHolder, item: ItemLYKillRecord) {
        // A result of true shows the win label and false shows the loss label. The start time is
        // shown exactly as stored, with no formatting.
        holder.setText(R.id.tvGameWin, if (item.result) "游戏胜利" else "游戏失败")
            .setVisible(R.id.ivMvpIcon, item.isMvp)
            .setText(R.id.tvGameName, item.templateName)
            .setText(R.id.tvGameTime, item.gameStartTime)
            .getView<TextView>(R.id.tvUserLevel).apply {
                text = item.professionsName
                // The colour comes from the record as a string, and the hex value is passed to
                // parseColor as a fallback.
                setTextColor(ColorUtils.parseColor(item.professionsColor, "#4d4945"))
            }
        holder.getView<ImageView>(R.id.ivAvatar).loadCropRectImg(
            item.professionsImg,
            R.color.uc_color_00000000
        )
    }
}
