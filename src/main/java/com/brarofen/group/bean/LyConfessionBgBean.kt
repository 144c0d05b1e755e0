package com.brarofen.group.bean

// 表白城背景数据
data class LyConfessionBgBean(
    val bgResId: Int, // 背景图片
    val bgTextResBg: Int // 文字背景颜色
)
