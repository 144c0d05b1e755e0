/*
 * Models one row of the hall's live list for a multi-type adapter, with itemType choosing how the
 * row is shown. The constructor fills only the special rows' data: the CP match banner and the
 * game entries. The fleet fields are mutable properties that keep their defaults unless set after
 * construction. cpMatchData and getTopListData expose the constructor values under other names.
 */
package com.brarofen.commonlist.data.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brarofen.commonlist.entity.HomeListCpMatchBean

/**
 * One row of the hall's live (fleet) list: a captain's fleet or room (itemType 0), the row of game
 * entries (1) or the CP-match banner (2).
 */
class HallListLiveItem(
    val cpMatchHomeBanner: HomeListCpMatchBean? = null,
    @get:JvmName("topListDataOrNull")
    val topListData: List<HallListTopGameItem>? = null,
    override val itemType: Int = 0
) : MultiItemEntity {
    var id: Int = 0
    var uid: Int = 0
    var typeid: Int = 0
    var channel_name: String? = null
    var live: Int = 0
    var fid: Int = 0
    var fleet_num: Int = 0
    var token: String? = null
    /**
     * taskKey and recordKey default to empty strings rather than null.
     */
    var taskKey: String = ""
    var recordKey: String = ""
    var rankId: Int = 0
    var gameid: Int = 0
    var data_type: Int = 0
    var intro: String? = null
    var self_desc: String? = null
    var cover_img: String? = null
    var cover_img_bg: String? = null
    var game_icon_new: String? = null
    var game_title: String? = null
    var ddGameid: Int = 0
    var ddGameidName: String? = null
    /**
     * Declared as a val, so it has no setter and starts as null.
     */
    val unionTags: MutableList<String>? = null
    var game_role: GameRole? = null
    var rightTopTag: RightTopTag? = null
    var buttonTitle: String? = null
    var buttonDesc: String? = null
    var speech: String? = null
    var speech_durtion: Int = 0

    @Transient
    var isItemAudioPlaying: Boolean = false

    val cpMatchData: HomeListCpMatchBean?
        get() = cpMatchHomeBanner

    /**
     * The property's own getter is renamed topListDataOrNull above, so it does not clash with this
     * method's getTopListData signature on the JVM.
     */
    fun getTopListData(): List<HallListTopGameItem>? = topListData

    class GameRole(val tier: String? = null, val tier_icon: String? = null, val is_auth: Int = 0)

    class RightTopTag(val name: String? = null)
}
