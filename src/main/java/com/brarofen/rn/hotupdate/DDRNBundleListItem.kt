/*
 * Describes one listed bundle by numeric id, three name strings and two timestamps kept as
 * strings.
 */
package com.brarofen.rn.hotupdate

data class DDRNBundleListItem(
  val id: Int = 0,
  val bundleName: String = "",
  val bundleCnname: String = "",
  val moduleName: String = "",
  val createdAt: String = "",
  val updatedAt: String = "",
)
