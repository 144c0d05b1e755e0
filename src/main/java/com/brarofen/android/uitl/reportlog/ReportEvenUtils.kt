package com.brarofen.android.uitl.reportlog

import timber.log.Timber

/**
 * Events of the app's own statistics; an event without its own page is reported under the page
 * the user is on (setPageNameAndReport).
 */
object ReportEvenUtils {
    private var pageName = ""

    @JvmStatic
    fun reportEven(event: String, params: Map<String, Any?>) {
        Timber.tag("ReportEven").i("%s %s", event, params)
    }

    @JvmStatic
    fun reportEven(params: Map<String, Any?>) {
        reportEven(pageName, params)
    }

    /** the user is now on this page, without a page view report */
    @JvmStatic
    fun setPageName(name: String) {
        pageName = name
    }

    /** the user is now on this page: reports the page view */
    @JvmStatic
    fun setPageNameAndReport(name: String) {
        pageName = name
        reportEven(name, mapOf("action" to "view"))
    }
}
