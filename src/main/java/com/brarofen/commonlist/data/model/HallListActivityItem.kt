package com.brarofen.commonlist.data.model

/**
 * An activity of a hall's activity list: its picture and where a tap leads (typeid 1/12 an H5 page,
 * h5_type 2 as a pop, 3 nowhere; 2 a link; 6 a room id).
 */
data class HallListActivityItem(
    val title: String? = null,
    val img: String? = null,
    val typeid: Int = 0,
    val value: String? = null,
    val h5_type: Int = 0
)

/** the activities of a hall */
data class HallListActivityResp(val banner: List<HallListActivityItem>? = null)
