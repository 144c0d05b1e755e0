/*
 * Mutable live hall item record where every property has a default, so it can start empty; the
 * last five fields can never be null.
 */
package com.brarofen.commonlist.data.model

data class ReportHallListLiveItem(
    var cid: Int = 0,
    var channel_name: String? = null,
    var typeid: Int = 0,
    var fid: Int = 0,
    var unionTags: List<String>? = null,
    var fleet_num: Int = 0,
    var gameid: Int = 0,
    var captain_id: Int = 0,

    var type_id: Int = 0,
    var type_title: String = "",
    var rank_id: Int = 0,
    var task_id: String = "",
    var record_id: String = "",
)
