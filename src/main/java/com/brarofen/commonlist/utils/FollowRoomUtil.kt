package com.brarofen.commonlist.utils

import com.brarofen.publish.utils.mmkv.MmkvDataUtils

/**
 * The kinds of filter of the followed-rooms list.
 */
enum class FilterTagType(val key: String) {
    PARTNER("follow_room_filter_partner"),
    GAME_WAY("follow_room_filter_game_way")
}

/**
 * The filters chosen for the followed-rooms list, per kind, kept across starts.
 */
object FollowRoomUtil {
    fun getFilterSelectedIds(type: FilterTagType): Set<Int> =
        (MmkvDataUtils.getInstance().readString(type.key) ?: "").split(",").mapNotNull { it.trim().toIntOrNull() }.toSet()

    fun writeFilterTagIds(type: FilterTagType, ids: Set<Int>) {
        MmkvDataUtils.getInstance().writeString(type.key, ids.joinToString(","))
    }

    fun addFilterTagIds(type: FilterTagType, id: Int) = writeFilterTagIds(type, getFilterSelectedIds(type) + id)

    fun removeFilterTagIds(type: FilterTagType, id: Int) = writeFilterTagIds(type, getFilterSelectedIds(type) - id)

    fun cleaFilterTagId(type: FilterTagType) = writeFilterTagIds(type, emptySet())

    fun cleaFilterAll() = FilterTagType.values().forEach { cleaFilterTagId(it) }

    /** every chosen filter, partner kinds first */
    fun getFilterTagId(): List<Int> = FilterTagType.values().flatMap { getFilterSelectedIds(it) }
}
