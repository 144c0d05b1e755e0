package com.brarofen.android.uitl.giftutils

import android.app.Activity
import android.content.Context
import com.brarofen.android.core.AppContext
import com.brarofen.android.uitl.ThreadUtils
import com.brarofen.commonnet.OkHttpClientSingleton
import com.brarofen.publish.utils.FileMD5Utils
import okhttp3.Request
import java.io.File

/**
 * The gift effects' files on this device: each URL is downloaded once into the folder of its kind
 * (1 video, 2 VAP, 3 layout configs), under a name made from the URL, and checked against its MD5
 * when one is given.
 */
object RoomGiftUtils {
    interface ReadyToPlay {
        fun readyToFinish(isSuccess: Boolean)
    }

    @JvmField
    val VIDEO_BASE_PATH: String = getFileFolder(1).absolutePath + File.separator

    @JvmStatic
    fun getFileFolder(type: Int): File =
        File(AppContext.mAppContext.filesDir, "gift_res/$type").apply { mkdirs() }

    /** the URL's last path segment, prefixed by a hash of the whole URL so equal names don't collide */
    @JvmStatic
    fun getFileNameByUrl(url: String?): String {
        val value = url.orEmpty()
        return Integer.toHexString(value.hashCode()) + "_" + value.substringAfterLast('/').substringBefore('?')
    }

    @JvmStatic
    fun ifExistsByVideoUrl(url: String?): Boolean =
        !url.isNullOrEmpty() && File(VIDEO_BASE_PATH + getFileNameByUrl(url)).length() > 0

    /** gets a video gift's file ready; the SVGA that goes with it is played from its URL */
    @JvmStatic
    fun readyToPlay(
        activity: Activity, pathSvga: String?, videoUrl: String?, videoSound: Int, videoType: Int,
        videoMd5: String?, callback: ReadyToPlay,
    ) = download(1, videoUrl, videoMd5, callback)

    @JvmStatic
    fun fileReady(context: Context, type: Int, url: String?, callback: ReadyToPlay) = download(type, url, null, callback)

    /** the callback runs on the main thread */
    private fun download(type: Int, url: String?, md5: String?, callback: ReadyToPlay) {
        if (url.isNullOrEmpty()) {
            ThreadUtils.runOnUiThread { callback.readyToFinish(false) }
            return
        }
        val file = File(getFileFolder(type), getFileNameByUrl(url))
        if (file.length() > 0 && matches(file, md5)) {
            ThreadUtils.runOnUiThread { callback.readyToFinish(true) }
            return
        }
        ThreadUtils.runOnSubThread {
            val ok = runCatching {
                OkHttpClientSingleton.getInstance().newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body
                    if (!response.isSuccessful || body == null) return@use false
                    val part = File(file.path + "." + Thread.currentThread().id + ".part")
                    part.outputStream().use { out -> body.byteStream().copyTo(out) }
                    matches(part, md5) && part.renameTo(file)
                }
            }.getOrDefault(false)
            ThreadUtils.runOnUiThread { callback.readyToFinish(ok) }
        }
    }

    /** whether the file's MD5 is the one given; true when none is given */
    @JvmStatic
    fun matches(file: File, md5: String?): Boolean {
        if (md5.isNullOrEmpty()) return true
        return md5.equals(FileMD5Utils.getFileMd5(file), ignoreCase = true)
    }
}
