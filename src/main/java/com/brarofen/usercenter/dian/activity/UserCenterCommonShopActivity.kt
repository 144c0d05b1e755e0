package com.brarofen.usercenter.dian.activity

import com.brarofen.android.ui.activity.BaseAppActivity
import com.brarofen.nim.utils.ARouterUtil

/**
 * The shop: the shop's web page, opened in the app's web screen; this screen then closes.
 */
class UserCenterCommonShopActivity : BaseAppActivity() {
    override fun initData() {
        ARouterUtil.navigationChatRoomService()?.startWebActivity(SHOP_PATH, true)
        finish()
    }

    companion object {
        const val SHOP_PATH = "https://app.example/shop?full_screen=1"
    }
}
