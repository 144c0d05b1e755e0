/*
 * Shows, centered, the matched partner's avatar and nickname from the result, with one button that
 * closes the pop and opens the chat room of the result's typeid and channel_name, and one that
 * only closes it.
 */
package com.brarofen.commonlist.wiget.pop

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brarofen.android.uitl.loadCropRectImg
import com.brarofen.commonlist.R
import com.brarofen.commonlist.entity.CpMatchResultBean
import com.brarofen.commonlist.utils.ARouterUtil
import razerdp.basepopup.BasePopupWindow

/**
 * The partner a CP match found, and the way into the room where the two meet.
 */
class PcMatchPop(private val activity: Activity, private val result: CpMatchResultBean) : BasePopupWindow(activity) {
    init {
        setPopupGravity(Gravity.CENTER)
        findViewById<ImageView>(R.id.ivMatchAvatar).loadCropRectImg(result.avatar)
        // A null nickname shows as empty text.
        findViewById<TextView>(R.id.tvMatchName).text = result.nickname ?: ""
        findViewById<View>(R.id.tvMatchEnter).setOnClickListener {
            // Closed before navigating, so the pop does not stay open behind the chat room.
            dismiss()
            ARouterUtil.goChatRoom(activity, result.typeid, result.channel_name, 0, 30)
        }
        findViewById<View>(R.id.tvMatchClose).setOnClickListener { dismiss() }
    }

    override fun onCreateContentView(): View = createPopupById(R.layout.cl_pop_pc_match)
}
