package com.brarofen.usercenter.mine.entity

/**
 * A game one can tag oneself with; two are the same game when their ids are.
 */
data class LabelTagBean(val id: Int = 0, val name: String? = null, val icon: String? = null)
