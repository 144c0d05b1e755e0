/*
 * writeTo lays out a request under the keys that RNLaunchIntentReader.parse reads back. write puts
 * that bundle into an intent along with the request's flags. Metro mode stores only its mode name,
 * so its main module path is not kept and the reader gets Metro's default.
 */
package com.brarofen.rn.launch.host

import android.content.Intent
import android.os.Bundle
import com.brarofen.rn.launch.RNLaunchExtras

/** Writes a launch request into intent extras or fragment arguments. */
object RNLaunchIntentWriter {
    fun write(intent: Intent, request: RNLaunchRequest) {
        intent.putExtras(Bundle().also { writeTo(it, request) })
        // Flags are added, not set, so flags already on the intent stay. Zero adds nothing.
        if (request.activityFlags != 0) intent.addFlags(request.activityFlags)
    }

    fun writeTo(bundle: Bundle, request: RNLaunchRequest) {
        bundle.putString(RNLaunchExtras.EXTRA_MODULE_NAME, request.moduleName)
        when (val mode = request.bundleMode) {
            is RNBundleMode.Asset -> {
                bundle.putString(RNLaunchExtras.EXTRA_BUNDLE_MODE, RNLaunchExtras.BUNDLE_MODE_ASSET)
                bundle.putString(RNLaunchExtras.EXTRA_BUNDLE_ASSET, mode.bundleAssetName)
            }
            is RNBundleMode.Download -> {
                bundle.putString(RNLaunchExtras.EXTRA_BUNDLE_MODE, RNLaunchExtras.BUNDLE_MODE_DOWNLOAD)
                bundle.putString(RNLaunchExtras.EXTRA_BUNDLE_URL, mode.url)
            }
            is RNBundleMode.Metro -> bundle.putString(RNLaunchExtras.EXTRA_BUNDLE_MODE, RNLaunchExtras.BUNDLE_MODE_METRO)
        }
        // Route params are written only with a route, and the reader keeps them only when the
        // screen is not blank.
        request.route?.let {
            bundle.putString(RNLaunchExtras.EXTRA_ROUTE_SCREEN, it.name)
            it.params?.let { params -> bundle.putBundle(RNLaunchExtras.EXTRA_ROUTE_PARAMS, params) }
        }
        // Extra props go in as one nested bundle, which parse unpacks and merges with the loose
        // extras.
        request.extras?.let { bundle.putBundle(RNLaunchExtras.EXTRA_LAUNCH_EXTRAS, it) }
    }
}
