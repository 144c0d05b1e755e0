/*
 * Debug host that reads the module name, a fallback main module path (default "index") and an
 * optional bundle URL from the launch intent. With no bundle URL it loads from Metro; otherwise it
 * loads a bundle downloaded from that URL. The module name defaults to "DDRNTournament".
 */
package com.brarofen.kaihei.rn.host.activity

import com.brarofen.rn.activity.core.RNBundleSource
import com.brarofen.rn.activity.core.RNDebugLaunchArgs
import com.brarofen.rn.activity.core.RNHostSpec

class RNDebugHostActivity : BaseRNHostActivity() {

    companion object {
        private const val DEFAULT_MODULE_NAME = "DDRNTournament"
    }

    override fun provideHostSpec(): RNHostSpec {
        val moduleName = RNDebugLaunchArgs.resolveModuleName(intent, DEFAULT_MODULE_NAME)
        val fallbackMainModulePath = RNDebugLaunchArgs.resolveFallbackMainModulePath(intent, "index")
        val bundleUrl = RNDebugLaunchArgs.resolveBundleUrl(intent)
        // A blank URL counts as absent, so an empty extra still uses Metro.
        val source = if (bundleUrl.isNullOrBlank()) {
            RNBundleSource.Metro()
        } else {
            RNBundleSource.DownloadedFileFromUrl(
                bundleUrl,
                moduleName,
                fallbackMainModulePath,
            )
        }
        return RNHostSpec(moduleName = moduleName, source = source)
    }
}
