package com.brarofen.post.bean

/**
 * A tag of the current season shown on the home tab.
 */
data class TagInfo(val id: Int = 0, val name: String? = null)
