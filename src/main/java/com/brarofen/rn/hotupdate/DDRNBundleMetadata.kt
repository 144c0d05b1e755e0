/*
 * Describes one bundle by its name, module, system, target and scope strings, plus its per-version
 * entries.
 */
package com.brarofen.rn.hotupdate

data class DDRNBundleMetadata(
  val bundleName: String = "",
  val moduleName: String = "",
  val systemType: String = "",
  val appTarget: String = "",
  val networkScope: String = "",
  val list: List<DDRNBundleVersionMetadata> = emptyList(),
)
