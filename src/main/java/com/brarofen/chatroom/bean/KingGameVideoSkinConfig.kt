/*
 * Bundles eighteen read-only String picture settings into one value, with the equality, hashCode
 * and copy() that a data class gets.
 */
package com.brarofen.chatroom.bean

/**
 * Every parameter defaults to an empty string, so a no-argument constructor exists and any field
 * left out is empty, never null.
 */
data class KingGameVideoSkinConfig(
    val bg_pic: String = "",
    val title_pic: String = "",
    val date_label_pic: String = "",
    val corner_live_pic: String = "",
    val corner_replay_pic: String = "",
    val video_mask_pic: String = "",
    val collapse_btn_pic: String = "",
    val expand_btn_pic: String = "",
    val avatar_frame_pic: String = "",
    val avatar_detail_pic: String = "",
    val watching_btn_pic: String = "",
    val watch_btn_pic: String = "",
    val list_item_bg_pic: String = "",
    val live_label_pic: String = "",
    val replay_label_pic: String = "",
    val more_collapse_pic: String = "",
    val more_expand_pic: String = "",
    val close_btn_pic: String = ""
)
