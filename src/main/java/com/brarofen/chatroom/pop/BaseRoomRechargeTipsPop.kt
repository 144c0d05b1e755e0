package com.brarofen.chatroom.pop

import android.content.Context
import com.brarofen.android.widget.pop.BaseCommonSureTextPop
import com.brarofen.chatroom.componentservice.ARouterUtil

/**
 * Tells the user a payment needs more diamonds than they hold, and leads to the recharge pop.
 */
class BaseRoomRechargeTipsPop(context: Context) : BaseCommonSureTextPop(context, object : BaseCommonSureTextPop.BaseSureBack {
    override fun clickSure() {
        ARouterUtil.navigationChatRoomService()?.openRechargePop(context)
    }

    override fun clickNo() {}
}) {
    init {
        updateContent(null, null)
    }

    /** the server's message (the title when given) and the diamonds missing */
    fun updateContent(message: String?, money: String?) {
        updataUi(if (message.isNullOrEmpty()) "钻石不足" else message, if (money.isNullOrEmpty()) "" else "还差${money}钻石", "取消", "去充值")
    }
}
