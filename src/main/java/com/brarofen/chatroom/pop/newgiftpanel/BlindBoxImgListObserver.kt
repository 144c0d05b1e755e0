package com.brarofen.chatroom.pop.newgiftpanel

import com.brarofen.android.widget.dialog.CommonDialog
import com.brarofen.chatroom.bean.BlindBoxResBean
import com.brarofen.chatroom.bean.PacketGiftBean
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.model.BaseResp

/** The prizes of a blind box: the panel opens the box's pop with them (or without, on failure). */
class BlindBoxImgListObserver(
    private val giftBean: PacketGiftBean.DataBean,
    private val panel: XpopNewChatRoomGiftPanel,
) : CommonObserver<BaseResp<List<BlindBoxResBean>>>() {
    override fun onNext(result: BaseResp<List<BlindBoxResBean>>) {
        CommonDialog.cancelDialog()
        panel.openBlindBoxPop(giftBean, result.data)
    }

    override fun onError(e: Throwable) {
        CommonDialog.cancelDialog()
        panel.openBlindBoxPop(giftBean, null)
    }
}
