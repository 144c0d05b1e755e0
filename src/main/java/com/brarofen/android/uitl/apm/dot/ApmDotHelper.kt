package com.brarofen.android.uitl.apm.dot

import timber.log.Timber

/**
 * The user's path through the app, one dot per step, for crash and performance reports.
 */
object ApmDotHelper {
    @JvmStatic
    fun dotUserPath(module: String, msg: String?) {
        Timber.tag("UserPath").i("%s: %s", module, msg)
    }
}
