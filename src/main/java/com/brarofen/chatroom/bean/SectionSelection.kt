/*
 * Mutable teamIds and mvpUids sets; copy() shares the same set instances.
 */
package com.brarofen.chatroom.bean

data class SectionSelection(
    val teamIds: MutableSet<Int> = mutableSetOf(),
    val mvpUids: MutableSet<String> = mutableSetOf()
)
