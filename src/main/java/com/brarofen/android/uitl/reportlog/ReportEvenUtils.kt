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

    /** the user is now on this page: reports the page view */
    @JvmStatic
    fun setPageNameAndReport(name: String) {
        pageName = name
        reportEven(name, mapOf("action" to "view"))
    }

    private var pageAttribute = ""

    /** the page that later events belong to */
    @JvmStatic
    fun setPageName(name: String?) {
        pageName = name ?: ""
    }

    /** what the current page shows (e.g. its tab), sent with its events */
    @JvmStatic
    fun setPageAttribute(attribute: String?) {
        pageAttribute = attribute ?: ""
    }

    /** the values every event carries: page, page attribute, platform, version, and an event_detail map */
    @JvmStatic
    fun getCoreEvensMap(): HashMap<String, Any?> = hashMapOf(
        "page_name" to pageName,
        "page_attribute" to pageAttribute,
        "platform" to com.brarofen.android.uitl.PlatformUtil.getPlatform(),
        "version" to com.brarofen.android.uitl.AppUtil.getVersionName(),
        "event_detail" to HashMap<String, Any>()
    )
}
