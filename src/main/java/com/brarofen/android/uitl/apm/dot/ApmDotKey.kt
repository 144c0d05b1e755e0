package com.brarofen.android.uitl.apm.dot

/**
 * Callers get the Chinese values, not the constant names, so changing a value changes what they
 * report.
 */
object ApmDotKey {
    // 游戏模块
    const val GAME_MODULE = "游戏模块"

    // 广场模块
    const val GROUP_MODULE = "广场模块"

    // 首页模块
    const val HOME_MODULE = "首页模块"

    // 私聊模块
    const val IM_MODULE = "私聊模块"

    // 登录模块
    const val LOGIN_MODULE = "登录模块"

    // RN 业务模块
    const val RN_MODULE = "RN业务模块"

    // 厅列表模块
    const val ROOM_LIST_MODULE = "厅列表模块"

    // 聊天室模块
    const val ROOM_MODULE = "聊天室模块"

    // 个人中心
    const val UCENTER_MODULE = "个人中心模块"
}
