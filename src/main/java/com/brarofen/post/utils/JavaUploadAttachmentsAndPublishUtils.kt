/*
 * A single shared instance runs each release. uploadPostAttachments keeps the image (1) and video
 * (2) files and hands them one at a time to AliYunOssIntentService. Each result comes back through
 * a Messenger to a main-thread Handler, which records the file's key and starts the next file.
 * After the last key, or at once when there are no files, publish() sends either the new post or
 * the reupload. The uploading flag of UploadAttachmentsAndPublishUtils is set at the start and
 * cleared when the chain fails or when the server answers the publish.
 */
package com.brarofen.post.utils

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Messenger
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.group.bean.ErrorMsgV2Bean
import com.brarofen.group.bean.EvenReleseBean
import com.brarofen.group.bean.PhotoWallReuploadAttachment
import com.brarofen.group.bean.PhotoWallReuploadBody
import com.brarofen.group.service.GroupService
import com.brarofen.group.utils.UploadAttachmentsAndPublishUtils
import com.brarofen.kaihei.service.AliYunOssIntentService
import com.brarofen.post.bean.JavaReleaseFileBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * Uploads a post's files (images and videos) through the media upload service, then
 * publishes the post with their addresses. Its progress goes on EventBus as EvenReleseBean of the
 * layout type: 70015 started, 70017 failed, 70019 published.
 */
class JavaUploadAttachmentsAndPublishUtils private constructor() {
    companion object {
        /**
         * Created eagerly with the companion; the private constructor makes this the only
         * instance.
         */
        private val instance = JavaUploadAttachmentsAndPublishUtils()

        @JvmStatic
        fun getInstance() = instance

        /** where the upload service puts the files: its bucket, and the address its keys follow */
        private const val OSS_BUCKET = "tuwanpicshare"
        /**
         * Each returned file URL has this prefix cut off to form the stored key: the prefix
         * followed by "img/1.jpg" gives "img/1.jpg". A URL that lacks the prefix is kept whole,
         * because that is what substringAfter returns when the delimiter is missing.
         */
        private const val OSS_HOST = "https://dynamics-share.example/"
    }

    /**
     * layoutType 5 is a photo-wall post (groupId its group; myselfSwitch 1 shows it on one's own
     * wall too; privacyType 0 everyone, 1 mutual followers; contentLabelType, its description or
     * repost source); reuploadPostId replaces the file of that post instead.
     */
    fun uploadPostAttachments(
        activity: Activity, layoutType: Int, files: List<JavaReleaseFileBean>, title: String, labelIds: String,
        groupId: Int, myselfSwitch: Int, privacyType: Int, contentLabelType: Int, subType: Int,
        contentLabelSource: String, reuploadPostId: Long?
    ) {
        // The flag lives on the other upload utility's singleton, so both release paths share one
        // uploading state.
        val guard = UploadAttachmentsAndPublishUtils.getInstance()
        guard.uploading = true
        EventBus.getDefault().post(EvenReleseBean(70015, layoutType))
        val app = activity.applicationContext
        // Files of other types are neither uploaded nor attached. The list's order is both the
        // upload order and the attachment order.
        val pending = files.filter { it.fileType == 1 || it.fileType == 2 }
        // Filled by each successful upload and read by publish(), which runs only after the last
        // upload succeeds.
        val keys = HashMap<JavaReleaseFileBean, String>()
        fun publish() {
            val attachments = pending.map { file ->
                val image = file.fileType == 1
                // Images send their own width and height, while videos send their cover's
                // widthImage and highImage plus a duration. Images send a null duration.
                PhotoWallReuploadAttachment(
                    OSS_BUCKET, keys[file].orEmpty(), file.fileType, file.size,
                    if (image) file.imageFile.widthFile else file.videoFile.widthImage,
                    if (image) file.imageFile.highFile else file.videoFile.highImage,
                    if (image) null else file.videoFile.duration,
                    file.md5Str
                )
            }
            val service = CommonServiceFactory.getInstance().createService(GroupService::class.java)
            // A reupload sends only the title (null when empty), attachments, privacy and content
            // label. groupId, labelIds, myselfSwitch and subType are sent only with a new publish.
            val request = if (reuploadPostId != null) {
                service.reuploadPhotoWall(PhotoWallReuploadBody(reuploadPostId, title.ifEmpty { null }, attachments, privacyType, contentLabelType, contentLabelSource))
            } else {
                service.publishPhotoWall(mapOf(
                    "groupId" to groupId, "postTitle" to title, "labelIds" to labelIds, "myselfSwitch" to myselfSwitch,
                    "privacyType" to privacyType, "contentLabelType" to contentLabelType, "contentLabelSource" to contentLabelSource,
                    "subType" to subType, "attachments" to attachments
                ))
            }
            // The request runs on the IO scheduler and its answer arrives on the main thread,
            // where the toasts and events are posted.
            request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonObserver<ErrorMsgV2Bean>() {
                    override fun onNext(t: ErrorMsgV2Bean) {
                        guard.uploading = false
                        if (t.code == 0) {
                            BaseToastUtils.getInstance().showToast("发布成功")
                            EventBus.getDefault().post(EvenReleseBean(70019, layoutType))
                        } else {
                            BaseToastUtils.getInstance().showToast(t.message)
                            EventBus.getDefault().post(EvenReleseBean(70017, layoutType))
                        }
                    }

                    override fun onError(e: Throwable) {
                        guard.uploading = false
                        BaseToastUtils.getInstance().showToast("网络异常，发布失败")
                        EventBus.getDefault().post(EvenReleseBean(70017, layoutType))
                    }
                })
        }
        // The return keeps upload(0) from indexing an empty list.
        if (pending.isEmpty()) {
            publish()
            return
        }
        // one upload at a time, each told back on the main thread
        fun upload(index: Int) {
            val file = pending[index]
            val path = if (file.fileType == 1) file.imageFile.filePath else file.videoFile.filePath
            // One Handler is made per file, bound to the main looper; returning true marks the
            // message as handled.
            val handler = Handler(Looper.getMainLooper()) { message ->
                val url = message.data.getString(AliYunOssIntentService.UPLOAD_SUCCESS_URL)
                // A failed file ends the chain: the later files are not uploaded and nothing is
                // published.
                if (message.data.getInt(AliYunOssIntentService.UPLOAD_RESULT_OK) != AliYunOssIntentService.SUCCESS || url == null) {
                    guard.uploading = false
                    BaseToastUtils.getInstance().showToast("上传失败，请重试")
                    EventBus.getDefault().post(EvenReleseBean(70017, layoutType))
                } else {
                    keys[file] = url.substringAfter(OSS_HOST)
                    // With three files the calls run upload(0), upload(1), upload(2), then
                    // publish().
                    if (index + 1 < pending.size) upload(index + 1) else publish()
                }
                true
            }
            // The service is started from the application context, so the upload chain does not
            // keep the activity.
            app.startService(Intent(app, AliYunOssIntentService::class.java)
                .putExtra(AliYunOssIntentService.UPLOAD_PATH_KEY, path)
                .putExtra(AliYunOssIntentService.UPLOAD_MEDIA_TYPE,
                    if (file.fileType == 2) AliYunOssIntentService.VIDEO else AliYunOssIntentService.IMAGE)
                .putExtra(AliYunOssIntentService.UPLOAD_SUCCESS_MESSAGE, Messenger(handler)))
        }
        upload(0)
    }
}
