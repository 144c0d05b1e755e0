package com.brarofen.chatroom.pop.newgiftpanel

/** The sure of a send the server asks to confirm twice (-1100): sends it again, confirmed. */
class PopupSureBack(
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
