/*
 * Exposes two React Native calls that hand off to native screens found through ARouterUtil. Both
 * run on the UI thread, and each does nothing if its router service is unavailable.
 */
package com.brarofen.rn.module.feature.accounthelp

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.brarofen.rn.router.ARouterUtil

class DDRNAccountHelpModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "DDRNAccountHelp"

    @ReactMethod
    fun openContactService() {
        // The activity is captured before the UI-thread hop. Without one, the call returns
        // silently.
        val activity = currentActivity ?: return
        UiThreadUtil.runOnUiThread {
            ARouterUtil.navigationImService()?.launchQiYuKfPage(activity, "我的客服", false)
        }
    }

    @ReactMethod
    fun openFindAccount() {
        // Needs no activity, because the user-center service starts the screen itself.
        UiThreadUtil.runOnUiThread {
            ARouterUtil.navigationCommonUserCenterService()?.startFindAccountIdCardActivity()
        }
    }
}
