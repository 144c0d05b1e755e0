package com.brarofen.usercenter.mine.entity

/**
 * The day title above a footprint list's rows of that day.
 */
class TxcFootPrintRoomHeaderItem {
    var timestamp: Long = 0
    var timesStr: String? = null
}
