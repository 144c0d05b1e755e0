package com.brarofen.commonlist.entity

/**
 * A filter of the followed-rooms list (partner type or play style).
 */
data class Condition(val id: Int = 0, val name: String? = null, var isSelected: Boolean = false)

/** a filter shown as a quick tag above the list */
data class ViewSimpleFilterTag(val filterId: Int = 0, val filterName: String? = null, var isSelected: Boolean = false)

/**
 * The filters of a followed-rooms tab: its type and name, the partner-type and play-style filters,
 * and which of them show as quick tags.
 */
data class TabFilterData(
    val itemType: Int = 0,
    val des: String? = null,
    val partner: List<Condition>? = null,
    val gameWay: List<Condition>? = null,
    val simple: List<Int>? = null
)
