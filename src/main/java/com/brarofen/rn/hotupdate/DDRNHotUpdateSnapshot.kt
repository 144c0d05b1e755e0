/*
 * Immutable view of one module's lock, server-offered versions, installed versions and active
 * bundle.
 */
package com.brarofen.rn.hotupdate

data class DDRNHotUpdateSnapshot(
    val moduleName: String,
    val lockedPublishVersion: Int?,
    val availableVersions: List<DDRNBundleVersionMetadata>,
    val installedVersions: List<DDRNInstalledBundleInfo>,
    val activeBundle: DDRNInstalledBundleInfo?
)
