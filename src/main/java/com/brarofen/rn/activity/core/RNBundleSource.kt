package com.brarofen.rn.activity.core

/** Where an RN host loads its JS bundle from. */
sealed class RNBundleSource {
    /** a bundle shipped in the app's assets */
    data class Asset(val bundleAssetName: String) : RNBundleSource()

    /** the Metro dev server, bundling [mainModulePath] */
    data class Metro(val mainModulePath: String = "index") : RNBundleSource()

    /** an installed hot-update bundle on disk, downloaded from [cdnUrl] */
    data class File(val bundleFilePath: String, val cdnUrl: String) : RNBundleSource()

    /**
     * A bundle downloaded from [bundleUrl] into a file named after [fileName]; until the download
     * is there, Metro serves [fallbackMainModulePath].
     */
    data class DownloadedFileFromUrl(
        val bundleUrl: String,
        val fileName: String,
        val fallbackMainModulePath: String = "index",
    ) : RNBundleSource()
}
