/*
 * Holds one stored media file for a photo wall re-upload: only bucket, name and type are required,
 * and pairedVideoInfo can nest another attachment of the same shape.
 */
package com.brarofen.group.bean

data class PhotoWallReuploadAttachment(
    val bucketName: String,
    val fileName: String,
    val fileType: Int,
    val fileSize: Long? = null,
    val width: Int? = null,
    val high: Int? = null,
    val duration: Long? = null,
    val md5: String? = null,
    val mediaSubType: Int? = null,
    val pairedVideoInfo: PhotoWallReuploadAttachment? = null
)
