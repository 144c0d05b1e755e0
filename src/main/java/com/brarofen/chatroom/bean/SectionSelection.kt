package com.brarofen.chatroom.bean

/**
 * Each instance gets fresh default sets. Duplicate team ids or uids collapse to one entry.
 */
data class SectionSelection(
    val teamIds: Set<Int> = mutableSetOf(),
    val mvpUids: Set<String> = mutableSetOf()
)
