package com.brarofen.chatroom.pop.newgiftpanel

import android.text.TextUtils
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.widget.dialog.CommonDialog
import com.brarofen.chatroom.bean.ErrorMsgBean
import com.brarofen.chatroom.pop.BaseBuyPayPop
import com.brarofen.commonnet.CommonObserver

/**
 * The answer of buying newcomer pack id with the balance: bought refreshes the balance and the newcomer tab;
 * a short balance (-2) offers paying price by WeChat or Alipay instead.
 */
open class NewcomerGiftPackObserver(
    private val panel: XpopNewChatRoomGiftPanel,
    private val id: Int,
    private val typeid: Int,
    private val price: Float,
) : CommonObserver<ErrorMsgBean>() {
    override fun onNext(result: ErrorMsgBean) {
        CommonDialog.cancelDialog()
        when (result.error) {
            0 -> {
                BaseToastUtils.getInstance().showToast("购买成功")
                panel.handler.sendEmptyMessageDelayed(0, 1500)
                panel.handler.sendEmptyMessageDelayed(1, 1500)
            }
            -2 -> BaseBuyPayPop(panel.context, id, typeid, panel).showPopupWindow()
            else -> BaseToastUtils.getInstance().showToast(if (TextUtils.isEmpty(result.error_msg)) "购买失败" else result.error_msg)
        }
    }

    override fun onError(e: Throwable) {
        CommonDialog.cancelDialog()
        BaseToastUtils.getInstance().showToast("购买失败")
    }
}
