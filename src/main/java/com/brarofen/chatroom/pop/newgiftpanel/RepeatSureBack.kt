package com.brarofen.chatroom.pop.newgiftpanel

import com.brarofen.android.widget.pop.BaseCommonSureTextPop

/** "Continue" on a repeated send (-1008): sends it again, acknowledging one more remind. */
class RepeatSureBack(
    private val panel: XpopNewChatRoomGiftPanel,
    private val id: Int,
    private val type: Int,
    private val uids: String,
    private val remind: Int,
) : BaseCommonSureTextPop.BaseSureBack {
    override fun clickSure() {
        panel.giftSendConfirm(id, type, uids, remind + 1)
    }

    override fun clickNo() {}
}
