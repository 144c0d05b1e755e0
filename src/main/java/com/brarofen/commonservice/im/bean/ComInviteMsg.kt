package com.brarofen.commonservice.im.bean

/**
 * Equality and hashCode compare all eleven fields, so differing avatars make unequal invitations.
 */
data class ComInviteMsg(
    val teamId: String,   // 房间号
    val cid: Int,         // 入队权限
    val fid: Int,         // 入队权限
    val fleetNum: Int,    // 该房间在该舰队活跃用户数
    val title: String,    // 弹窗标题
    val desc: String,     // 弹窗描述
    val nickname: String, // 昵称
    val avatar: String,   // 头像
    val vipIconUrl: String,// 会员图标
    val age: Int,            // 年龄
    val sex: Int,            // 性别
)
