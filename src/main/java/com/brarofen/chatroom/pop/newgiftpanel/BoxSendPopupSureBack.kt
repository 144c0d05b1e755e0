/*
 * Confirmation callback that forwards a confirmed box send, with the chosen giftNotice, to the
 * gift panel's boxSendConfirm; declining does nothing.
 */
package com.brarofen.chatroom.pop.newgiftpanel

class BoxSendPopupSureBack(
    private val panel: XpopNewChatRoomGiftPanel,
    private val id: Int,
    private val worth: Int,
    private val uids: String,
    private val isWholeWheat: Int,
):
    BaseSendGiftAllConfirmPop.BaseSureBack {
    override fun clickSure(giftNotice: Int) {
        panel.boxSendConfirm(id, worth, uids, giftNotice, isWholeWheat)
    }

    override fun clickNo() {}
}
