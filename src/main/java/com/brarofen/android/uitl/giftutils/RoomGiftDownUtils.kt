package com.brarofen.android.uitl.giftutils

import com.lzy.okgo.OkGo
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadListener
import java.io.File

/** Downloads of gift and media files: one task per tag, into a folder under a file name. */
object RoomGiftDownUtils {
    @JvmStatic
    fun downloadRes(url: String, tag: String, folder: String, fileName: String, listener: DownloadListener) {
        OkDownload.getInstance().removeTask(tag)
        OkDownload.request(tag, OkGo.get<File>(url))
            .folder(folder)
            .fileName(fileName)
            .save()
            .register(listener)
            .start()
    }
}
