/*
 * Receives OkServer download callbacks for one photo-wall file and, once the file is on disk,
 * publishes it to shared storage and reports the outcome through activity.handleVideoSaveResult.
 * On Android 10 and later the copy goes through the activity's saveVideoToMediaStore; on older
 * releases the file is media-scanned in place. A download error, or a finish with no file,
 * dismisses the progress dialog and shows a failure toast; progress, start and remove are ignored.
 */
package com.brarofen.group.activity

import android.media.MediaScannerConnection
import android.os.Build
import androidx.lifecycle.lifecycleScope
import com.lzy.okgo.model.Progress
import com.lzy.okserver.download.DownloadListener
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.widget.dialog.CommonDialog
import com.brarofen.group.bean.PhotoWallItem
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SaveImageOrVideoDownloadListener(tag: String, private val activity: PhotoWallReviewActivity, private val item: PhotoWallItem, private val fileName: String) : DownloadListener(tag) {

    override fun onProgress(progress: Progress) {

    }

    override fun onError(progress: Progress) {
        BaseToastUtils.getInstance().showToast("保存失败！")
        CommonDialog.cancelDialog()
    }

    override fun onFinish(file: File?, progress: Progress) {
        if (file != null && file.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+ 使用MediaStore API保存到公共目录
                activity.lifecycleScope.launch {
                    val success = withContext(Dispatchers.IO) {
                        activity.saveVideoToMediaStore(file, fileName)
                    }
                    activity.handleVideoSaveResult(item, success)
                }
            } else {
                // Android 9及以下使用传统方式
                file.setLastModified(System.currentTimeMillis())
                // The scan callback does not run on the main thread, so the result is posted with
                // runOnUiThread; a null uri counts as failure.
                MediaScannerConnection.scanFile(activity, arrayOf(file.absolutePath), null) { _, uri ->
                    activity.runOnUiThread {
                        activity.handleVideoSaveResult(item, uri != null)
                    }
                }
            }
        } else {
            CommonDialog.cancelDialog()
            BaseToastUtils.getInstance().showToast("保存失败！")
        }
    }

    override fun onRemove(progress: Progress) {

    }

    override fun onStart(progress: Progress) {

    }
}
