/*
 * Exposed to JavaScript under the name Clipboard; each call fetches the clipboard service afresh
 * through the getter.
 */
package com.brarofen.kaihei.rn.core

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/** NativeModules.Clipboard: reads and writes the system clipboard's text. */
class ClipboardModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "Clipboard"

    private val clipboard: ClipboardManager
        get() = reactApplicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    @ReactMethod
    fun getString(promise: Promise) {
        val clip = clipboard.primaryClip
        // Resolves the first item as text, coerced when it holds a URI or an intent, or an empty
        // string when there is no clip or no item.
        promise.resolve(if (clip != null && clip.itemCount > 0) clip.getItemAt(0).coerceToText(reactApplicationContext).toString() else "")
    }

    @ReactMethod
    fun setString(text: String?) {
        // A null text is copied as an empty string, and the clip gets no label.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text.orEmpty()))
    }
}
