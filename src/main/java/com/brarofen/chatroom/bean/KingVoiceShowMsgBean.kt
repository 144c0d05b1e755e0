package com.brarofen.chatroom.bean

import java.io.Serializable

/**
 * Every parameter has a default, so the JVM class also gets a no-argument constructor. Java
 * serialization writes the nested SocketUserInfo values and tag_list items too, so those types
 * must also be Serializable, or writing throws NotSerializableException.
 */
data class KingVoiceShowMsgBean(
    var id: Int = 0,//消息id
    var audio_type: Int = 0,//语音类型
    val userinfo: SocketUserInfo? = null,//用户信息
    val user_info: SocketUserInfo? = null,//用户信息
    var bg_image: String = "",//卡片背景图
    var avatar_frame_image: String = "",//头像框图片
    var avatar: String = "",//头像
    var record_image: String = "",//黑胶图片
    var hero_image: String = "",//黑胶
    var record_rocker_image: String = "",//摇杆背景
    var audio_play_image: String = "",//播放icon
    var audio_pause_image: String = "",//暂停icon
    var audio_static_image: String = "",//语音图标
    var audio_playing_gif: String = "",//正在播放动效
    var audio_duration: Long = 4,// 语音时长
    var audio_duration_color: String = "",// 语音时长 文本颜色
    var audio_bg_image: String = "",// 语音气泡背景
    var tag_list: List<KingVoiceShowTagBean> = listOf(),// 标签列表
    var action_image: String = "",//执行icon【点赞icon】
    var like_image: String = "",//已点赞动效
    var unlike_image: String = "",//未点赞icon
    var noLikeImageUrl: String = "",//未点赞灰色icon
    var like_count: Int = 0,// 点赞数量
    var unlike_count_text_color: String = "",// 未点赞数文本颜色
    var like_count_text_color: String = "",// 点赞数文本颜色
    var action_url: String = "",//执行url【点赞】
    var audio_url: String = "",//语音url
    var is_liked: Int = 0,//是否已点赞
) : Serializable
