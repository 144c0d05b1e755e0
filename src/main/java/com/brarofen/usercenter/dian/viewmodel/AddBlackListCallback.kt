/*
 * Shows a toast after an add-to-blacklist attempt: one message on success, and the same failure
 * message for both a reported failure and an exception.
 */
package com.brarofen.usercenter.dian.viewmodel

import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.commonservice.im.IMService

class AddBlackListCallback : IMService.AddToBlackListInter {
    override fun onAddToBlackListSuccess() {
        BaseToastUtils.getInstance().showToast("已添加到黑名单")
    }

    override fun onAddToBlackListFailed() {
        BaseToastUtils.getInstance().showToast("加入黑名单失败")
    }

    override fun onException(e: Throwable) {
        BaseToastUtils.getInstance().showToast("加入黑名单失败")
    }
}
