/*
 * Holds at most one waiting promise: pickImage stores it and opens the system content picker, and
 * onActivityResult settles it. The listener is registered in init for the module's lifetime. A
 * second call while one waits is rejected as busy, and a call with no current activity is rejected
 * at once.
 */
package com.brarofen.kaihei.rn.core

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

/** NativeModules.DDRNImagePicker: lets the user pick one image and resolves its uri. */
class DDRNImagePickerModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext),
    ActivityEventListener {

    private var pending: Promise? = null

    init {
        reactContext.addActivityEventListener(this)
    }

    override fun getName(): String = "DDRNImagePicker"

    @ReactMethod
    fun pickImage(@Suppress("UNUSED_PARAMETER") options: ReadableMap?, promise: Promise) {
        val activity = currentActivity ?: run {
            promise.reject("NO_ACTIVITY", "no current activity")
            return
        }
        if (pending != null) {
            promise.reject("IMAGE_PICKER_BUSY", "image picker busy")
            return
        }
        // Set before launching, so a call arriving before the result sees the busy state.
        pending = promise
        activity.startActivityForResult(
            Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE),
            REQUEST_PICK_IMAGE,
        )
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other request codes are left alone, and so are results arriving with nothing
        // pending.
        if (requestCode != REQUEST_PICK_IMAGE) return
        val promise = pending ?: return
        // Cleared before settling, so the next pickImage is accepted.
        pending = null
        val uri = data?.data
        // A cancelled picker and a result with no uri both reject with CANCELLED; success resolves
        // a map whose uri key holds the picked Uri as a string.
        if (resultCode != Activity.RESULT_OK || uri == null) {
            promise.reject("CANCELLED", "image picking cancelled")
            return
        }
        promise.resolve(Arguments.createMap().apply { putString("uri", uri.toString()) })
    }

    override fun onNewIntent(intent: Intent) {
    }

    companion object {
        /**
         * Only needs to differ from other request codes delivered to this listener.
         */
        private const val REQUEST_PICK_IMAGE = 0x5201
    }
}
