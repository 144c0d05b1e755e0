package com.brarofen.group.bean

import java.io.Serializable

// 图片数据
data class PhotoAttachment(
    val attachmentId: Int = 0, // 图片ID
    val fileUrl: String = "", // 原文件地址
    val watermarkUrl: String = "", // 水印图片地址
    val sdFileUrl: String = "", // 标清地址
    val ldFileUrl: String = "", // 高清图
    val coverUrl: String = "", // 封面地址，视频才有
    val fileSize: Long = 0, // 文件大小
    val positionNum: Int = 0, // 顺序
    val fileType: Int = 0, // 类型
    val duration: Long = 0, // 时长
    val width: Int = 0, // 宽度
    val height: Int = 0, // 高度
    val mediaSubType: Int = 0, // 1:活体、2：动图，3:live
    val pairedVideoInfo: PhotoAttachment? = null
) : Serializable
