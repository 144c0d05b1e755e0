/*
 * Wraps a bundle list with a code that defaults to -1 and a nullable payload.
 */
package com.brarofen.rn.hotupdate

data class DDRNBundleListResponse(
  val code: Int = -1,
  val data: DDRNBundleListData? = null,
  val msg: String = "",
)
