/*
 * Clears suspended single-process Unity routing by aborting the reentry and preload routes and
 * sending the user to the platform's home screen. The two should-recover checks decide when this
 * is needed on entry and on host exit, and both return false outside single-process mode. The
 * recovering flag is held only while recoverToHomeAndResetUnityRoute runs, so an exit check during
 * that window does not ask for a second recovery.
 */
package com.brarofen.unity.engine

import android.app.Activity
import com.brarofen.nim.utils.ARouterUtil
import com.brarofen.chatroom.utils.ChatUtil

/**
 * Unity 挂起路由恢复：统一返回首页并重置单进程 Unity 产品路由。
 */
object UnityRouteRecoveryHelper {

    const val EXTRA_FROM_UNITY_RECOVER = "from_unity_recover"

    @Volatile
    private var recovering = false

    /**
     * 进入单进程游戏前是否需要先恢复（清挂起路由）。
     */
    @JvmStatic
    fun shouldRecoverBeforeEnter(): Boolean {
        if (!UnityProcessMode.isSingleProcessEnabled()) return false
        // Recovery is needed if the preload was consumed before native boot or the reentry helper
        // reports an untrusted state; either alone is enough.
        return UnityEnginePreloader.hasConsumedPreloadBeforeNativeBoot() ||
            UnitySingleProcessReentryHelper.hasUntrustedRecoveryState()
    }

    /**
     * 退出宿主前是否需要先恢复。
     */
    @JvmStatic
    fun shouldRecoverBeforeExit(host: Activity): Boolean {
        if (!UnityProcessMode.isSingleProcessEnabled()) return false
        // Suppresses a nested recovery request while one is already in progress.
        if (recovering) return false
        if (UnitySingleProcessReentryHelper.hasUntrustedRecoveryState()) return true
        // Otherwise recovery is needed only when no fallback keep-alive activity exists to remain
        // after the host exits.
        return UnityHostExitSafeguard.findFallbackKeepAliveActivity(host) == null
    }

    /**
     * 回退到当前渠道首页，并销毁 Unity 引擎产品态。
     */
    @JvmStatic
    fun recoverToHomeAndResetUnityRoute(reason: String) {
        recovering = true
        try {
            // Both routes are aborted before any navigation, the reentry route first and then the
            // preload route.
            UnitySingleProcessReentryHelper.abortCurrentRoute(reason)
            UnityEnginePreloader.abortCurrentPreloadRoute(reason)
            // Platform codes are matched as strings. A null home service skips navigation without
            // error, "84" and "104" share one service, and unknown codes use the same default
            // service as "54".
            when (ChatUtil.getPlatform()) {
                "124" -> {
                    ARouterUtil.navigationLeYuanHomeService()?.startHomeActivity()
                }
                "114" -> {
                    ARouterUtil.navigationOverSeasHomeService()?.startHomeActivity()
                }
                "164" -> {
                    ARouterUtil.navigationTxcHomeService()?.startHomeActivity()
                }
                "4" -> {
                    ARouterUtil.navigationDianDidanHomeService()?.startHomeActivity()
                }
                "84", "104" -> {
                    ARouterUtil.navigationDianDianWolfHomeService()?.startHomeActivity()
                }
                "144" -> {
                    ARouterUtil.navigationNewWolfHomeService()?.startHomeActivity()
                }
                "154" -> {
                    ARouterUtil.navigationYJLDHomeService()?.startHomeActivity()
                }
                "174" -> {
                    ARouterUtil.navigationYJWolfHomeService()?.startHomeActivity()
                }
                "94" -> {
                    ARouterUtil.navigationDianDianWolfVoiceHomeService()?.startHomeActivity()
                }
                "14" -> {
                    ARouterUtil.navigationTuwanjunHomeService()?.startHomeActivity()
                }
                "24" -> {
                    ARouterUtil.navigationBraroFenHomeService()?.startHomeActivity()
                }
                "54" -> {
                    ARouterUtil.navigationHomeService()?.startHomeActivity()
                }
                "64" -> {
                    // This platform alone passes false to startHomeActivity.
                    ARouterUtil.navigationMusicHomeService()?.startHomeActivity(false)
                }
                else -> ARouterUtil.navigationHomeService()?.startHomeActivity()
            }
        } finally {
            // Reset in finally so that an exception from an abort or from navigation does not
            // leave later exit checks suppressed.
            recovering = false
        }
    }
}
