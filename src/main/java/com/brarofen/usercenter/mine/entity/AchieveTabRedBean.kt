package com.brarofen.usercenter.mine.entity

/**
 * Whether the achievements tab has something new (red dot).
 */
data class AchieveTabRedBean(val isRed: Int = 0)
