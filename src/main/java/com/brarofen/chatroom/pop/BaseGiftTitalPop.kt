package com.brarofen.chatroom.pop

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.brarofen.chatroom.R
import razerdp.basepopup.BasePopupWindow

/**
 * Shown to the sender of a gift that carries a title (tips_type 1): the gift has reached its
 * receivers, who now hold its title.
 */
class BaseGiftTitalPop(
    context: Context,
    val listUids: List<Int>,
    val giftId: Int,
    val platform: Int,
    val tid: Int,
) : BasePopupWindow(context) {
    init {
        popupGravity = Gravity.CENTER
        setBackground(R.color.base_50black)
        findViewById<TextView>(R.id.tv_title).text = "礼物称号"
        findViewById<TextView>(R.id.tv_content).text = "礼物已送达，${listUids.size}位用户获得了礼物称号"
        findViewById<TextView>(R.id.tv_left).visibility = View.GONE
        findViewById<TextView>(R.id.tv_right).apply {
            text = "知道了"
            setOnClickListener { dismiss() }
        }
    }

    override fun onCreateContentView(): View = createPopupById(R.layout.base_pop_common_sure_text)
}
