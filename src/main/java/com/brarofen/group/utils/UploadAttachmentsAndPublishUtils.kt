package com.brarofen.group.utils

/** One post's upload and publish at a time: the group pages ask before they start one. */
class UploadAttachmentsAndPublishUtils private constructor() {
    companion object {
        private val instance = UploadAttachmentsAndPublishUtils()

        @JvmStatic
        fun getInstance() = instance
    }

    @Volatile
    var uploading = false

    fun ifAllowUploadAttachmentsAndPublish(): Boolean = !uploading
}
