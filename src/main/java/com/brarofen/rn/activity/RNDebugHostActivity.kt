/*
 * Debug host that reads the module name, bundle URL and fallback main module path from the launch
 * Intent, passing DDRNTournament and index as defaults. The presence of a URL decides the bundle
 * source.
 */
package com.brarofen.rn.activity

import com.brarofen.rn.activity.core.RNBundleSource
import com.brarofen.rn.activity.core.RNDebugLaunchArgs
import com.brarofen.rn.activity.core.RNHostSpec

/**
 * 调试态默认 Host。
 */
class RNDebugHostActivity : BaseRNHostActivity() {

    companion object {
        private const val DEFAULT_MODULE_NAME = "DDRNTournament"
    }

    override fun provideHostSpec(): RNHostSpec {
        val moduleName = RNDebugLaunchArgs.resolveModuleName(intent, DEFAULT_MODULE_NAME)
        val fallbackMainModulePath = RNDebugLaunchArgs.resolveFallbackMainModulePath(intent, "index")
        val bundleUrl = RNDebugLaunchArgs.resolveBundleUrl(intent)
        // A null, empty or whitespace-only URL counts as absent. Otherwise the URL, the module
        // name as file name, and the fallback path go into a DownloadedFileFromUrl source.
        val bundleSource = if (bundleUrl.isNullOrBlank()) {
            // 未提供 bundle URL 时走 Metro。
            RNBundleSource.Metro()
        } else {
            RNBundleSource.DownloadedFileFromUrl(
                bundleUrl = bundleUrl,
                fileName = moduleName,
                fallbackMainModulePath = fallbackMainModulePath
            )
        }
        return RNHostSpec(
            moduleName = moduleName,
            source = bundleSource
        )
    }
}
