/*
 * Downloads a login video in the background from inputData and records where it was saved in MMKV.
 * It removes any earlier task and file under the same MD5 tag and clears the stored path. It then
 * queues an OkDownload task whose listener writes the video info JSON and the path only after a
 * complete download. doWork returns as soon as the task starts, so success means the download was
 * queued, not finished.
 */
package com.brarofen.publish.utils

import android.content.Context
import android.os.Environment
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadListener
import com.brarofen.android.uitl.FileUtil
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils
import com.brarofen.publish.bean.LoginVideoResp
import java.io.File

/**
 * 登录视频下载任务
 */
class LoginVideoDownloadWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        //下载
        val downloadId: Int = inputData.getInt("downloadId", 0)
        val downloadUrl = inputData.getString("downloadUrl")
        val downloadFileMd5 = inputData.getString("downloadFileMd5")
        // Both url and MD5 are required because the MD5 serves as both the OkDownload tag and the
        // file name. downloadId defaults to 0 when absent.
        if (downloadUrl.isNullOrEmpty() || downloadFileMd5.isNullOrEmpty()) {
            return Result.failure()
        } else {
            val externalFilesDir = applicationContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            // getExternalFilesDir returns null when shared storage is unavailable, and the job
            // then fails instead of retrying.
            if (externalFilesDir == null) {
                return Result.failure()
            } else {
                if (!externalFilesDir.exists()) {
                    externalFilesDir.mkdir()
                }
                val absolutePath = File(externalFilesDir, downloadFileMd5).absolutePath
                OkDownload.getInstance().removeTask(downloadFileMd5)//需要先移除旧任务
                // Clearing the path before deleting the file stops readers from being handed a
                // path to a file that is being removed or is still partial.
                MmkvConfigUtils.getInstance().writeString("login_video_path", "")//对应下载路径
                FileUtil.deleteFile(File(absolutePath))
                OkDownload.request(downloadFileMd5, OkGo.get<File>(downloadUrl))
                    .folder(externalFilesDir.absolutePath)
                    .fileName(downloadFileMd5)
                    .save()
                    .register(object : DownloadListener(downloadUrl) {
                        override fun onError(progress: Progress?) {
                            MmkvConfigUtils.getInstance().writeString("login_video_path", "")
                        }

                        override fun onFinish(t: File?, progress: Progress?) {
                            // Reaching onFinish alone does not count as success. The info JSON and
                            // then the path are written only when currentSize equals totalSize.
                            if(progress != null && progress.totalSize == progress.currentSize){//当前下载为成功标志
                                val loginVideoRespInfo = LoginVideoResp(downloadId, downloadUrl, downloadFileMd5)
                                MmkvConfigUtils.getInstance().writeString("login_video_info_json", GsonUtil.toJson(loginVideoRespInfo))
                                MmkvConfigUtils.getInstance().writeString("login_video_path", absolutePath)//对应下载路径
                            }
                        }

                        override fun onProgress(progress: Progress?) {

                        }

                        override fun onRemove(progress: Progress?) {

                        }

                        override fun onStart(progress: Progress?) {

                        }
                    })
                    .start()

                return Result.success()
            }

        }
    }
}
