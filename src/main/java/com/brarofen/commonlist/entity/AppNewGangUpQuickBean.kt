package com.brarofen.commonlist.entity

/**
 * The answer to joining a fleet: error 5 with data means the fleet moved to the room in data.
 */
data class AppNewGangUpQuickBean(val error: Int = 0, val error_msg: String? = null, val data: Data? = null) {
    data class Data(val typeid: Int = 0, val channel_name: String? = null)
}
