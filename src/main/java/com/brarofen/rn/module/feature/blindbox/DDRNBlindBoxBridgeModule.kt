/*
 * Lets React Native drive the host's amethyst blind-box gift panel. Each bridge method switches to
 * the UI thread and then does one of two things. It either posts a BaseEvenTagBean carrying one of
 * the two event codes on the default EventBus, or asks the chat-room service from ARouterUtil to
 * open the recharge popup. openAmethystGiftPanel also dismisses the half sheet registered under
 * the given routeId.
 */
package com.brarofen.rn.module.feature.blindbox

import android.util.Log
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.brarofen.android.entity.bus.BaseEvenTagBean
import com.brarofen.rn.module.core.DDRNHalfSheetRegistry
import com.brarofen.rn.router.ARouterUtil
import org.greenrobot.eventbus.EventBus

/**
 * RN 盲盒/宝石面板：
 * 由 RN 通过本模块驱动 EventBus / 关闭 Host Sheet。
 */
class DDRNBlindBoxBridgeModule(
    reactContext: ReactApplicationContext
) : ReactContextBaseJavaModule(reactContext) {

    /**
     * These int codes are the only payload of each posted BaseEvenTagBean, so they alone tell a
     * tab-switch request from a list-refresh request.
     */
    companion object {
        private const val TAG = "DDRNBlindBoxBridge"

        /** 切换到宝石盲盒栏 */
        const val EVENT_SWITCH_AMETHYST_TAB: Int = 5120

        /** 已选宝石列表刷新 */
        const val EVENT_REFRESH_AMETHYST_LIST: Int = 5121
    }

    override fun getName(): String = "DDRNBlindBoxBridge"

    /** 切换到宝石盲盒选礼 Tab，并关闭 RN 半屏 */
    @ReactMethod
    fun openAmethystGiftPanel(routeId: String?) {
        Log.i("RnBridge", "DDRNBlindBoxBridge.openAmethystGiftPanel routeId=$routeId")
        // The switch event is posted before the sheet is dismissed, both in one UI-thread task. A
        // null routeId is handed to DDRNHalfSheetRegistry as is.
        UiThreadUtil.runOnUiThread {
            EventBus.getDefault().post(BaseEvenTagBean(EVENT_SWITCH_AMETHYST_TAB))
            DDRNHalfSheetRegistry.dismiss(routeId)
        }
    }

    /** 通知宿主刷新宝石余额/列表 */
    @ReactMethod
    fun refreshAmethystGiftList(routeId: String?) {
        Log.i("RnBridge", "DDRNBlindBoxBridge.refreshAmethystGiftList routeId=$routeId")
        UiThreadUtil.runOnUiThread {
            EventBus.getDefault().post(BaseEvenTagBean(EVENT_REFRESH_AMETHYST_LIST))
        }
    }

    /** 打开宿主钻石充值 */
    @ReactMethod
    fun showRechargeDiamondView(routeId: String?) {
        UiThreadUtil.runOnUiThread {
            // currentActivity is read on the UI thread. A missing or finishing activity skips the
            // popup with a warning, and a null chat-room service skips it without any log.
            val activity = currentActivity
            if (activity == null || activity.isFinishing) {
                Log.w("RnBridge", "DDRNBlindBoxBridge.openRechargePanel skipped: currentActivity unavailable")
                return@runOnUiThread
            }
            ARouterUtil.navigationChatRoomService()?.openRechargePop(activity)
        }
    }
}
