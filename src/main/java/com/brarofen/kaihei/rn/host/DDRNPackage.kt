package com.brarofen.kaihei.rn.host

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.brarofen.kaihei.rn.core.ClipboardModule
import com.brarofen.kaihei.rn.core.DDRNAPMLogModule
import com.brarofen.kaihei.rn.core.DDRNConfigModule
import com.brarofen.kaihei.rn.core.DDRNEnvModule
import com.brarofen.kaihei.rn.core.DDRNErrorReporterModule
import com.brarofen.kaihei.rn.core.DDRNImagePickerModule
import com.brarofen.kaihei.rn.core.DDRNNetworkModule
import com.brarofen.kaihei.rn.core.DDRNRouterModule
import com.brarofen.kaihei.rn.core.DDRNStatisticsModule
import com.brarofen.kaihei.rn.core.DDRNStatusBarModule
import com.brarofen.kaihei.rn.core.DDRNToastModule
import com.brarofen.kaihei.rn.core.DDRNUICompatModule
import com.brarofen.kaihei.rn.feature.im.DDRNIMModule
import com.brarofen.kaihei.rn.feature.profile.DDRNProfileModule
import com.brarofen.kaihei.rn.feature.share.DDRNShareModule
import com.brarofen.kaihei.rn.feature.tournament.TSTournamentBridgeModule
import com.brarofen.kaihei.rn.feature.webview.DDRNIWebViewModule
import com.brarofen.kaihei.rn.view.DDRNImageViewManager

/**
 * JS finds each module by the name its getName returns, so these names must not collide.
 * DDRNImageViewManager is the only native view offered.
 */
class DDRNPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(
            DDRNErrorReporterModule(reactContext),
            DDRNAPMLogModule(reactContext),
            DDRNRouterModule(reactContext),
            DDRNNetworkModule(reactContext),
            DDRNConfigModule(reactContext),
            DDRNEnvModule(reactContext),
            DDRNStatusBarModule(reactContext),
            DDRNToastModule(reactContext),
            DDRNUICompatModule(reactContext),
            DDRNStatisticsModule(reactContext),
            DDRNImagePickerModule(reactContext),
            TSTournamentBridgeModule(reactContext),
            ClipboardModule(reactContext),
            DDRNIMModule(reactContext),
            DDRNProfileModule(reactContext),
            DDRNIWebViewModule(reactContext),
            DDRNShareModule(reactContext),
        )
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return listOf(
            DDRNImageViewManager(),
        )
    }
}
