/*
 * Wraps bundle metadata with a code that defaults to -1; the data stays null unless it is
 * supplied.
 */
package com.brarofen.rn.hotupdate

data class DDRNBundleMetadataResponse(
  val code: Int = -1,
  val data: DDRNBundleMetadata? = null,
  val msg: String = "",
)
