/*
 * Describes one published version: a lower and upper version bound kept as strings, a CDN URL, a
 * scope, and integer publish and build numbers that default to zero.
 */
package com.brarofen.rn.hotupdate

data class DDRNBundleVersionMetadata(
  val publishedAt: String = "",
  val versionLowerBound: String = "",
  val versionUpperBound: String = "",
  val cdnUrl: String = "",
  val networkScope: String = "",
  val publishVersion: Int = 0,
  val buildVersion: Int = 0,
)
