/*
 * Binds each war record to one list row. A status label and background are chosen from
 * gameOverType first and outcome second. The row then shows the MVP flag, game type, role name and
 * icon, and the creation time formatted to the minute.
 */
package com.brarofen.usercenter.mine.wolf.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarofen.android.uitl.TimeUtils
import com.brarofen.android.uitl.loadCropRectImg
import com.brarofen.usercenter.R
import com.brarofen.usercenter.mine.wolf.bean.WardRecordEntity

class WarRecordsAdapter : BaseQuickAdapter<WardRecordEntity.WardRecord, BaseViewHolder>(R.layout.uc_item_wolf_war_record) {
    override fun convert(holder: BaseViewHolder, item: WardRecordEntity.WardRecord) {
        // The order of the cases matters. gameOverType 1 (restart) and -1 (invalid) win over
        // outcome, so a record with gameOverType 1 and outcome 1 still gets the restart label on
        // the fail background. Only outcome 1 with any other gameOverType shows as a win.
        val (winState, background) = when {
            item.gameOverType == 1 -> "游戏重开" to R.drawable.uc_bg_rv_item_wolf_war_record_fail
            item.gameOverType == -1 -> "游戏无效" to R.drawable.uc_bg_rv_item_wolf_war_record_fail
            item.outcome == 1 -> "游戏胜利" to R.drawable.uc_bg_rv_item_wolf_war_record_win
            else -> "游戏失败" to R.drawable.uc_bg_rv_item_wolf_war_record_fail
        }
        holder.setText(R.id.tvGameWin, winState)
            .getView<ImageView>(R.id.ivBackground)
            .setBackgroundResource(background)
        // Only mvp equal to 1 shows the icon. Every other value hides it.
        holder.setVisible(R.id.ivMvpIcon, item.mvp == 1)
            .setText(R.id.tvGameName, item.gameTypeDesc)
            .setText(R.id.tvUserLevel, item.roleName)
            .setText(R.id.tvGameTime, TimeUtils.millis2String(item.createTime, TIME_FORMAT))
        holder.getView<ImageView>(R.id.ivAvatar).loadCropRectImg(item.roleIcon, R.color.uc_color_00000000)
    }

    companion object {
        /**
         * One formatter is shared by every row, so it is built once. createTime is passed to it as
         * milliseconds.
         */
        private val TIME_FORMAT = TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm")
    }
}
