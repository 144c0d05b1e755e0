package com.brarofen.post.bean

/**
 * An area filter of the home tab's fleets (type and id go with the request); selected 1 is the current one.
 */
data class HallFleetTagItem(val id: Int = 0, val type: String? = null, val name: String? = null, var selected: Int = 0)
