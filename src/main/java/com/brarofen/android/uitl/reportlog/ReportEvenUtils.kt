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

    private var pageName = ""
    private var pageAttribute = ""

    /** an event of the current page, with its parameters */
    @JvmStatic
    fun reportEven(params: Map<String, Any?>) = reportEven(pageName, params)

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
