/*
 * A closed set of the three ways to locate an RN bundle, where each case carries only what its
 * loader needs.
 */
package com.brarofen.rn.launch.host

/** RN bundle 的加载方式：assets、下载或 Metro。 */
sealed class RNBundleMode {
    data class Asset(val bundleAssetName: String) : RNBundleMode()

    data class Download(
        val url: String,
        val cacheKey: String,
        val fallbackMainModulePath: String = "index",
    ) : RNBundleMode()

    data class Metro(val mainModulePath: String = "index") : RNBundleMode()
}
