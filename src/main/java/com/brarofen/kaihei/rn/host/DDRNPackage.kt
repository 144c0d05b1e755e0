/*
 * Registers this app's native modules and view managers with React Native. A module or view
 * manager left out of these lists cannot be reached from JS through this package, even if its
 * class exists and is imported. JS looks modules up by the getName value rather than the class
 * name. For example, DDRNIWebViewModule is found as "DDRNWebView".
 */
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
import com.brarofen.rn.module.feature.accounthelp.DDRNAccountHelpModule
import com.brarofen.rn.module.feature.applycaptain.DDRNApplyCaptainBridgeModule
import com.brarofen.rn.module.feature.applycaptain.DDRNApplyCaptainDetailBridgeModule
import com.brarofen.rn.module.feature.applycaptain.DDRNApplyCaptainDetailRecordEventBridgeModule
import com.brarofen.rn.module.feature.applycaptain.DDRNWolfCaptainApplyBridgeModule
import com.brarofen.rn.module.feature.blindbox.DDRNBlindBoxBridgeModule
import com.brarofen.rn.module.feature.ddcoinrecord.DDRNDDCoinRecordBridgeModule
import com.brarofen.rn.module.feature.game.DDRNGameModule
import com.brarofen.rn.module.feature.im.DDRNIMModule
import com.brarofen.rn.module.feature.profile.DDRNProfileModule
import com.brarofen.rn.module.feature.profiletags.TSProfileTagsBridgeModule
import com.brarofen.rn.module.feature.room.DDRNRoomModule
import com.brarofen.rn.module.feature.search.DDRNSearchBridgeModule
import com.brarofen.rn.module.feature.systemmessage.DDRNSystemMessageModule
import com.brarofen.kaihei.rn.feature.share.DDRNShareModule
import com.brarofen.kaihei.rn.feature.tournament.TSTournamentBridgeModule
import com.brarofen.kaihei.rn.feature.webview.DDRNIWebViewModule
import com.brarofen.rn.view.DDRNGifImageManager
import com.brarofen.rn.view.DDRNImageManager
import com.brarofen.rn.view.animation.DDRNSVGAViewManager
import com.brarofen.rn.view.animation.DDRNVAPViewManager

/**
 * JS finds each module by the name its getName returns, so these names must not collide.
 * The rn library's bridge modules are offered here too, next to the app's own.
 */
class DDRNPackage : ReactPackage {
    /**
     * Each call builds fresh module objects, each bound to the given context. No instance is
     * shared across React contexts, so a module that needs state kept across reloads must keep it
     * outside itself. Adding a module means adding a constructor call here taking the same
     * reactContext. It also means checking that its getName value is not already taken by an entry
     * in this list.
     */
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
            DDRNAccountHelpModule(reactContext),
            DDRNApplyCaptainBridgeModule(reactContext),
            DDRNApplyCaptainDetailBridgeModule(reactContext),
            DDRNApplyCaptainDetailRecordEventBridgeModule(reactContext),
            DDRNWolfCaptainApplyBridgeModule(reactContext),
            DDRNBlindBoxBridgeModule(reactContext),
            DDRNDDCoinRecordBridgeModule(reactContext),
            DDRNGameModule(reactContext),
            TSProfileTagsBridgeModule(reactContext),
            DDRNRoomModule(reactContext),
            DDRNSearchBridgeModule(reactContext),
            DDRNSystemMessageModule(reactContext),
        )
    }

    /**
     * View managers are built without the context, and JS refers to each by the name its getName
     * returns. This list has four entries: two for images and two for animation views.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return listOf(
            DDRNImageManager(),
            DDRNGifImageManager(),
            DDRNSVGAViewManager(),
            DDRNVAPViewManager(),
        )
    }
}
