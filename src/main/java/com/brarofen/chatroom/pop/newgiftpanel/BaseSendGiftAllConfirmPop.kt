package com.brarofen.chatroom.pop.newgiftpanel

import android.content.Context
import com.brarofen.android.widget.pop.BaseCommonSureTextPop

/**
 * Asks to confirm a send the server held back (a large or whole-mic send): its tips and remark;
 * the callback gets the sure tap with the "remind" flag the retry carries (1: confirmed).
 */
class BaseSendGiftAllConfirmPop(context: Context, baseSureBack: BaseSureBack) :
    BaseCommonSureTextPop(context, object : BaseCommonSureTextPop.BaseSureBack {
        override fun clickSure() = baseSureBack.clickSure(1)
        override fun clickNo() = baseSureBack.clickNo()
    }) {

    interface BaseSureBack {
        fun clickSure() {}

        fun clickSure(giftNotice: Int) = clickSure()

        fun clickNo()
    }

    init {
        updataUi("温馨提示", "确定赠送吗？", "取消", "确定")
    }

    fun updateContent(tips: String?, remark: String?) {
        updataUi("温馨提示", listOfNotNull(tips, remark).filter { it.isNotEmpty() }.joinToString("\n"), "取消", "确定")
    }
}
