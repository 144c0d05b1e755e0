package com.brarofen.android.uitl.reportlog

import timber.log.Timber

/**
 * Events of the app's own statistics.
 */
object ReportEvenUtils {
    @JvmStatic
    fun reportEven(event: String, params: Map<String, Any?>) {
        Timber.tag("ReportEven").i("%s %s", event, params)
    }

    /** an event whose name travels in the params ("action") */
    @JvmStatic
    fun reportEven(params: Map<String, Any?>) {
        Timber.tag("ReportEven").i("%s", params)
    }
}
