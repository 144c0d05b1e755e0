package com.brarofen.chatroom.pop.newgiftpanel

import com.brarofen.chatroom.bean.GiftTabsBean
import com.brarofen.commonnet.CommonObserver

/** Hands the gift tabs answer (or its failure) to the panel's callback. */
class GiftSubscriber(private val inter: XpopNewChatRoomGiftPanel.GiftTabOrGiftDataInter) : CommonObserver<GiftTabsBean>() {
    override fun onNext(giftTabsBean: GiftTabsBean) {
        inter.onSuccess(giftTabsBean)
    }

    override fun onError(e: Throwable) {
        inter.onError()
    }
}
