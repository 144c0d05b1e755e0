package com.brarofen.usercenter.setting.entity

import com.brarofen.usercenter.mine.entity.LabelTagBean

/**
 * What the profile completion starts from: a suggested nickname, the avatar and the games to tag.
 */
data class BasicInfoBean(val name: String? = null, val avatar: String? = null, val gameNav: List<LabelTagBean>? = null)
