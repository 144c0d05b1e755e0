/*
 * Describes one installed bundle, with its install time kept in epoch milliseconds.
 */
package com.brarofen.rn.hotupdate

data class DDRNInstalledBundleInfo(
    val moduleName: String,
    val sourceBundleName: String,
    val publishVersion: Int,
    val buildVersion: Int,
    val publishedAt: String,
    val installedAt: Long,
    val cdnUrl: String,
    val bundleRelativePath: String
) {
    /**
     * Example: publish 12 and build 305 give "p12 / b305".
     */
    val versionText: String
        get() = "p$publishVersion / b$buildVersion"
}
