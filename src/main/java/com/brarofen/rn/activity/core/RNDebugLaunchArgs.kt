/*
 * The module name and the main module path fall back to the caller's default when the intent is
 * null or its extra is missing or blank.
 */
package com.brarofen.rn.activity.core

import android.content.Intent
import com.brarofen.rn.launch.RNLaunchExtras

/** Reads a debug host's launch arguments from its intent. */
object RNDebugLaunchArgs {
    /**
     * Key of the extra that resolveFallbackMainModulePath reads.
     */
    const val EXTRA_MAIN_MODULE_PATH = "rn_main_module_path"

    fun resolveModuleName(intent: Intent?, defaultModuleName: String): String =
        intent?.getStringExtra(RNLaunchExtras.EXTRA_MODULE_NAME)?.takeIf { it.isNotBlank() } ?: defaultModuleName

    fun resolveFallbackMainModulePath(intent: Intent?, defaultPath: String): String =
        intent?.getStringExtra(EXTRA_MAIN_MODULE_PATH)?.takeIf { it.isNotBlank() } ?: defaultPath

    /**
     * No default here: null when the intent or extra is absent, and a blank value comes back as it
     * is.
     */
    fun resolveBundleUrl(intent: Intent?): String? = intent?.getStringExtra(RNLaunchExtras.EXTRA_BUNDLE_URL)
}
