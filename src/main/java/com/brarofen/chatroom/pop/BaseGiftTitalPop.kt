package com.brarofen.chatroom.pop

import android.content.Context
import android.view.View
import com.brarofen.android.widget.pop.BaseCommonSureTextPop
import com.brarofen.chatroom.R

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
) : BaseCommonSureTextPop(context, null) {
    init {
        setOutSideDismiss(true)
        updataUi("礼物称号", "礼物已送达，${listUids.size}位用户获得了礼物称号", "", "知道了")
        findViewById<View>(R.id.tv_left).visibility = View.GONE
    }
}
