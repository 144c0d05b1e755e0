package com.brarofen.commonlist.utils

import com.brarofen.android.uitl.ReportUtils
import com.brarofen.android.uitl.reportlog.ReportEvenUtils
import com.brarofen.commonlist.data.model.ReportHallListLiveItem

/**
 * Reports of the hall's live list: taps on an entry, and entries that came into view.
 */
object ReportUtil {
    @JvmStatic
    fun reportTipsClickLog(itemJson: String) {
        if (!ReportUtils.isAppCanReport()) return
        ReportEvenUtils.reportEven(mapOf("action" to "click", "pos" to "hall_live_item", "item" to itemJson))
    }
}

/** exposure reports of the lists' modules */
object ModuleReportUtil {
    @JvmStatic
    fun reportExposureCaptains(items: List<ReportHallListLiveItem>) {
        if (items.isEmpty() || !ReportUtils.isAppCanReport()) return
        ReportEvenUtils.reportEven(mapOf("action" to "exposure", "pos" to "hall_live_list", "items" to items))
    }
}

/** the elements from..to (both included) of the list, null when the range is not in it */
fun <T> subListInclusive(list: List<T>, from: Int, to: Int): List<T>? {
    if (from < 0 || to < from || to >= list.size) return null
    return list.subList(from, to + 1)
}
