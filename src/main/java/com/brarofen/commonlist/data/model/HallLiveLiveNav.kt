package com.brarofen.commonlist.data.model

/**
 * A navigation entry of the hall's live list.
 */
data class HallLiveLiveNav(val id: Int = 0, val name: String? = null)
