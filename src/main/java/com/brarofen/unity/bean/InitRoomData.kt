package com.brarofen.unity.bean

import com.brarofen.android.uitl.PlatformUtil

/**
 * subType, code, currentUid, cid, followUid and entrance_type default to -1 so that 0 stays a real
 * choice (voice, room game). platform calls PlatformUtil.getPlatform() on each construction that
 * omits it.
 */
data class InitRoomData constructor(
    val subType: Int = -1,//0语音 1视频
    val code: Int = -1, //uid
    val lockOrientation: Int = 0,
    val tokenCookie: String = "",//oauth
    val currentUid: Int = -1,
    val currentUname: String = "",
    val currentPic: String = "",
    val cid: Int = -1,//家族id
    val gameid: Int = 0, //游戏id
    val roomId: Int = 0,//房间号
    val roomType: Int = 0,//房间类型
    val gameArea: String = "",//地区
    val followUid: Int = -1,//双围观
    val currentEnv: Int = 0,//cdn环境
    val platform: String = PlatformUtil.getPlatform(),
    val appVer: String = "1.0.0",
    val deviceId: String = "",//设备号
    val deviceAppSdkAndroidVer: String = "",
    val device_type: String = "",//Android ios
    val deviceType: String = "",//设备型号
    val androidVer: String = "",//设备系统版本
    val androidId: String = "",//设备MAC地址
    val entrance_type: Int = -1,//进场景配置 0-房间游戏，1-个人游戏，2-元宝游戏，3-国王闪送
    val umChannel: String = "",//渠道号
    val subChannel: String = "",//子渠道号(无线渠道号)包含在umengcode的子渠道码
    val loadThemeId: Int = 0,//游戏ID
    val pcid: Int = 0,//二级分类 游戏ID
    val isExamineVersion: Int = 0,//0-常规 1-审核
    val gameMode: String = "",
    val unityProcessAttached: Int = 1, // 游戏是否是多进程的 0 single 1: multi
)
