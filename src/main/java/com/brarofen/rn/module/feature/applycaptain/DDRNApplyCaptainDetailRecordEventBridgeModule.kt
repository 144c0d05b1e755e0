/*
 * Provides a React Native event module for the captain detail page. Native code can push playback
 * countdown updates to JS through the device event emitter, under a fixed event name.
 */
package com.brarofen.rn.module.feature.applycaptain

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule

class DDRNApplyCaptainDetailRecordEventBridgeModule(
    reactContext: ReactApplicationContext
) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = MODULE_NAME

    /**
     * No-op methods so that a JS NativeEventEmitter created on this module can register and remove
     * listeners without warnings.
     */
    @ReactMethod
    fun addListener(eventName: String) = Unit

    @ReactMethod
    fun removeListeners(count: Int) = Unit

    companion object {
        private const val PLAYBACK_COUNTDOWN_EVENT = "DDRNApplyCaptainPlaybackCountdown"
        private const val MODULE_NAME = "DDRNApplyCaptainDetailRecordEventBridge"

        /**
         * Static, so native code can emit without a module instance. The call does nothing when no
         * active bridge instance exists, such as before startup or after teardown.
         */
        fun emitPlaybackCountdown(context: ReactApplicationContext, event: WritableMap) {
            if (!context.hasActiveCatalystInstance()) {
                return
            }
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit(PLAYBACK_COUNTDOWN_EVENT, event)
        }
    }
}
