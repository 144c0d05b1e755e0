/*
 * saveToAlbum switches to the UI thread and captures the view with the given React tag through
 * ShareCaptureHelper. The helper gets a lambda that supplies the current activity's content view.
 * The bitmap is then saved with ShareAlbumSaver.
 */
package com.brarofen.kaihei.rn.feature.share

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.brarofen.rn.module.feature.share.ShareAlbumSaver
import com.brarofen.rn.module.feature.share.ShareCaptureHelper

/** NativeModules.DDRNShare: captures a view of the page (or the whole page) into the album. */
class DDRNShareModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "DDRNShare"

    /** resolves the saved image's uri */
    @ReactMethod
    fun saveToAlbum(reactTag: Int, promise: Promise) {
        // View capture needs the UI thread, and the promise is settled there.
        reactApplicationContext.runOnUiQueueThread {
            val helper = ShareCaptureHelper(reactApplicationContext) {
                currentActivity?.window?.decorView?.findViewById(android.R.id.content)
            }
            // A null bitmap rejects with CAPTURE_FAILED; the labelled return leaves only the
            // lambda.
            val bitmap = helper.captureBitmap(reactTag) ?: run {
                promise.reject("CAPTURE_FAILED", "nothing to capture")
                return@runOnUiQueueThread
            }
            try {
                promise.resolve(ShareAlbumSaver(reactApplicationContext).saveBitmapToGallery(bitmap))
            } catch (e: Exception) {
                // Any save failure rejects with SAVE_FAILED and the exception's message.
                promise.reject("SAVE_FAILED", e.message, e)
            }
        }
    }
}
