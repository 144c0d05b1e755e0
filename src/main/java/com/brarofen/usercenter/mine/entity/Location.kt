package com.brarofen.usercenter.mine.entity

/**
 * A point of the recharge coin animation, in dp from the centre.
 */
data class Location(val x: Float, val y: Float)
