/*
 * Shows a toast when sharing fails because the target app is not installed; success is left to the
 * base adapter.
 */
package com.brarofen.usercenter.dian.activity

import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.widget.dialog.SharedPop
import com.brarofen.umen.share.SharePlatform

class TxcMineHomeSharePopListener : SharedPop.AdapterShareListener() {
    override fun onSuccess(platform: SharePlatform?) {
        super.onSuccess(platform)
    }

    override fun onError(errorCode: Int, platform: SharePlatform?) {
        // Only error code 901 shows a toast; any other platform, including a null one, gets the QQ
        // message.
        if (errorCode == 901) {
            BaseToastUtils.getInstance().showToast(
                when (platform) {
                    SharePlatform.SINA -> "您未安装微博"
                    SharePlatform.WE_CHAT -> "您未安装微信"
                    else -> "您未安装QQ"
                }
            )
        }
    }
}
