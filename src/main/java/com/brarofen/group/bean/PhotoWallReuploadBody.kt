/*
 * Request payload that re-uploads an existing post, identified by postId, with its attachment list
 * and optional title, privacy and content-label fields.
 */
package com.brarofen.group.bean

data class PhotoWallReuploadBody(
    val postId: Long,
    val postTitle: String? = null,
    val attachments: List<PhotoWallReuploadAttachment>,
    val privacyType: Int? = null,
    val contentLabelType: Int? = null,
    val contentLabelSource: String? = null
)
