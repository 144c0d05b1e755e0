/*
 * One method, close, finishes the activity that is current at the time of the call.
 */
package com.brarofen.kaihei.rn.feature.tournament

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/** NativeModules.TSTournamentBridge: the tournament page's native side; close leaves the page. */
class TSTournamentBridgeModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "TSTournamentBridge"

    @ReactMethod
    fun close() {
        // Does nothing when no activity is current.
        currentActivity?.finish()
    }
}
