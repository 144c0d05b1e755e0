package com.brarofen.usercenter.setting.entity

/**
 * The completed profile: the avatar (Base64, empty to keep it), nickname, sex (1 male, 2 female),
 * the page it comes from and the tagged game ids (comma separated).
 */
data class BasicInfoUploadBean(
    val avatar: String,
    val nickname: String,
    val sex: Int,
    val page: String,
    val game_ids: String
)
