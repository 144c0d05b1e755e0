/*
 * Sends a named event with an optional map payload to the JavaScript side for the view with the
 * given tag, logging each call first.
 */
package com.brarofen.rn.util

import android.util.Log
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.RCTEventEmitter

object RnJsEventEmitter {

    fun emit(reactContext: ReactContext, targetTag: Int, eventName: String, payload: WritableMap? = null) {
        Log.i(
            "RnBridge",
            "RnJsEventEmitter emit targetTag=$targetTag eventName=$eventName payload=${payload?.toString() ?: "null"}",
        )
        // Safe call: when getJSModule yields null, nothing is sent and no error is raised.
        reactContext.getJSModule(RCTEventEmitter::class.java)?.receiveEvent(targetTag, eventName, payload)
    }
}
