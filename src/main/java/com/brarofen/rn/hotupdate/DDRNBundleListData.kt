/*
 * Pairs a project id with its bundle items, defaulting to zero and an empty list.
 */
package com.brarofen.rn.hotupdate

data class DDRNBundleListData(
  val projectId: Int = 0,
  val list: List<DDRNBundleListItem> = emptyList(),
)
