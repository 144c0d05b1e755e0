package com.brarofen.usercenter.mine.entity

/**
 * A page of the balance records: what was paid or received, when, and how much.
 */
data class BalanceRecordBean(val error: Int = 0, val error_msg: String? = null, val data: List<Record>? = null) {
    data class Record(val title: String? = null, val time: String? = null, val money: String? = null)
}
