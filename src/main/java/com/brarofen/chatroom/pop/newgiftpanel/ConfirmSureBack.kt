package com.brarofen.chatroom.pop.newgiftpanel

/** The sure of a held-back send (-1007): sends it again with the confirmation. */
class ConfirmSureBack(
    private val panel: XpopNewChatRoomGiftPanel,
    private val id: Int,
    private val type: Int,
    private val uids: String,
) : BaseSendGiftAllConfirmPop.BaseSureBack {
    override fun clickSure(giftNotice: Int) {
        panel.giftSendConfirm(id, type, uids, giftNotice)
    }

    override fun clickNo() {}
}
