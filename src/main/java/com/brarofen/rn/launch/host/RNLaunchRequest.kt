package com.brarofen.rn.launch.host

import android.os.Bundle
import com.brarofen.rn.activity.core.RNBundleSource

/** One request to open an RN page: the module, its bundle, the first route and extra props. */
data class RNLaunchRequest(
    val moduleName: String,
    val bundleMode: RNBundleMode,
    val route: RNRoute? = null,
    val extras: Bundle? = null,
    val activityFlags: Int = 0,
)

/** The screen the RN page opens on, with its params. */
data class RNRoute(
    val name: String,
    val params: Bundle? = null,
)

/** The host's bundle source for this request. */
fun RNLaunchRequest.toBundleSource(): RNBundleSource = when (val mode = bundleMode) {
    is RNBundleMode.Asset -> RNBundleSource.Asset(mode.bundleAssetName)
    is RNBundleMode.Download -> RNBundleSource.DownloadedFileFromUrl(mode.url, mode.cacheKey, mode.fallbackMainModulePath)
    is RNBundleMode.Metro -> RNBundleSource.Metro(mode.mainModulePath)
}
