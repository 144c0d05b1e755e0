/*
 * Carries the display data for a voice show card: audio link and length, record-player artwork,
 * play and pause images, colors, tags and an action link. Gson fills it from JSON and accepts
 * either a camelCase or a snake_case key for each annotated field. Being Serializable lets a whole
 * instance, its tags included, go through Java serialization.
 */
package com.brarofen.post.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property has a default, so the class has a no-argument constructor, and Gson keeps the
 * default for any key missing from the JSON.
 */
class KingVoiceShowInfo : Serializable {
    //录音总时间
    @SerializedName(value = "audioDuration", alternate = ["audio_duration"])
    var audioDuration: Long = 0L

    //背景图
    @SerializedName(value = "bgImage", alternate = ["bg_image"])
    var bgImage: String = ""

    //头像
    var avatar: String = ""

    /**
     * Accepts either recordImage or record_image.
     */
    @SerializedName(value = "recordImage", alternate = ["record_image"])
    var recordImage: String = ""

    //英雄头像
    @SerializedName(value = "heroImage", alternate = ["hero_image"])
    var heroImage: String = ""

    //唱针
    @SerializedName(value = "recordRockerImage", alternate = ["record_rocker_image"])
    var recordRockerImage: String = ""

    //语音播放
    @SerializedName(value = "audioPlayImage", alternate = ["audio_play_image"])
    var audioPlayImage: String = ""

    //语音暂停
    @SerializedName(value = "audioPauseImage", alternate = ["audio_pause_image"])
    var audioPauseImage: String = ""

    //静态图片
    @SerializedName(value = "audioStaticImage", alternate = ["audio_static_image"])
    var audioStaticImage: String = ""

    //播放中 gif
    @SerializedName(value = "audioPlayingGif", alternate = ["audio_playing_gif"])
    var audioPlayingGif: String = ""

    //播放时间颜色
    @SerializedName(value = "audioDurationColor", alternate = ["audio_duration_color"])
    var audioDurationColor: String = ""

    //音频背景图
    @SerializedName(value = "audioBgImage", alternate = ["audio_bg_image"])
    var audioBgImage: String = ""

    //标签列表
    @SerializedName(value = "tagList", alternate = ["tag_list"])
    var tagList: List<KingVoiceShowTag> = emptyList()

    //操作 图片
    @SerializedName(value = "actionImage", alternate = ["action_image"])
    var actionText: String = ""

    //操作链接
    @SerializedName(value = "actionUrl", alternate = ["action_url"])
    var actionUrl: String = ""

    //音频播放链接
    @SerializedName(value = "audioUrl", alternate = ["audio_url"])
    var audioUrl: String = ""

    /**
     * Without an annotation the key follows the field name under the Gson naming policy, so no
     * snake_case alternate applies.
     */
    var voice_show_text: String = ""
}
