package com.brarofen.commonlist.data.model

/**
 * An area filter of the hall's live list (TXC sub-tabs): its type and id go with the list request.
 */
data class AreaTag(
    val id: Int = 0,
    val type: String? = null,
    val name: String? = null,
    var selected: Int = 0
)
