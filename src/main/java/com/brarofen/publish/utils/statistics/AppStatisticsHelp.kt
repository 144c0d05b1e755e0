package com.brarofen.publish.utils.statistics

import com.brarofen.android.uitl.reportlog.ReportEvenUtils

/** Statistics events with their parameters as a JSON string, sent with the app's reports. */
object AppStatisticsHelp {
    @JvmStatic
    fun statisticsEven(event: String, json: String) {
        ReportEvenUtils.reportEven(event, mapOf("params" to json))
    }
}
