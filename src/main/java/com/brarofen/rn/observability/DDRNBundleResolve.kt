/*
 * Turns an RNHostSpec's bundle source into a Result holding the load URL, a source label and a
 * short bundle name, with one branch per RNBundleSource variant. Only the Asset branch checks
 * anything: it opens the asset to confirm it exists, and a missing asset yields a null URL with
 * source "offline_not_found". bundleUrl calls resolve without a context, which skips that check.
 */
package com.brarofen.rn.observability

import android.content.Context
import android.net.Uri
import com.brarofen.rn.activity.core.RNBundleSource
import com.brarofen.rn.activity.core.RNHostSpec
import java.io.File

/**
 * 解析 [RNHostSpec] 对应的 bundle url、来源与 bundle_name。
 */
object DDRNBundleResolve {

    /**
     * @property bundleName bundle 短文件名，如 `DDRNTest.bundle`
     */
    data class Result(
        val url: String?,
        val source: String,
        val bundleName: String,
    )

    fun resolve(context: Context?, hostSpec: RNHostSpec): Result {
        return when (val source = hostSpec.source) {
            is RNBundleSource.Asset -> {
                val url = "asset://${source.bundleAssetName}"
                val exists = context?.let { assetExists(it, source.bundleAssetName) } ?: true
                Result(
                    url = if (exists) url else null,
                    source = if (exists) "asset" else "offline_not_found",
                    bundleName = source.bundleAssetName,
                )
            }
            is RNBundleSource.Metro -> {
                Result(
                    url = "metro://${source.mainModulePath}",
                    source = "metro",
                    bundleName = "${source.mainModulePath}.bundle",
                )
            }
            is RNBundleSource.File -> {
                Result(
                    url = source.bundleFilePath,
                    source = "hot_update",
                    bundleName = File(source.bundleFilePath).name,
                )
            }
            is RNBundleSource.DownloadedFileFromUrl -> {
                Result(
                    url = source.bundleUrl,
                    source = "scanned_download",
                    bundleName = bundleNameFromUrl(source.bundleUrl),
                )
            }
        }
    }

    /**
     * 便捷方法：仅需要 bundle URL 时调用。
     */
    fun bundleUrl(hostSpec: RNHostSpec): String? = resolve(null, hostSpec).url

    private fun assetExists(context: Context, assetName: String): Boolean {
        return try {
            context.assets.open(assetName).close()
            true
        } catch (_: Throwable) {
            false
        }
    }

    private fun bundleNameFromUrl(url: String): String {
        val tail = runCatching { Uri.parse(url).lastPathSegment }.getOrNull().orEmpty()
        return tail.ifBlank { "unknown.bundle" }
    }
}
