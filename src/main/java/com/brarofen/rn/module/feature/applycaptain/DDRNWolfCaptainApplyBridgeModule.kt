/*
 * Connects a React Native application screen to native Android features: choosing and encoding one
 * image, recording, replaying and storing one voice clip, and posting both with a description as a
 * multipart form. Each kind of request from JavaScript is parked in one field (imagePromise,
 * recordPromise, pendingSubmitCall), and that field doubles as a busy flag until it is answered
 * and cleared. Recording runs startRecording, then the permission request, then startRecorder, and
 * stopRecording measures the clip and writes its slot id and duration through MmkvDataUtils.
 * currentRecordedVoice falls back to those stored values when recordFile is unset. submit
 * validates the inputs, enqueues the upload and routes the JSON reply through
 * handleSubmitResponse, while invalidate stops playback, cancels the upload and deletes the clip.
 */
package com.brarofen.rn.module.feature.applycaptain

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.util.Log

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils
import com.brarofen.publish.utils.mmkv.key.MmkvDataKey
import com.brarofen.publish.utils.mmkv.key.MmkvInfoKey
import com.brarofen.android.uitl.permission.PermissionDesConstant
import com.brarofen.android.uitl.permission.PermissionInterceptor
import com.brarofen.android.uitl.selectpic.SelectPicUtils
import com.brarofen.commonnet.DomainManager
import com.brarofen.commonnet.OkHttpClientSingleton
import com.brarofen.rn.launch.RNPages

import java.io.File
import java.io.IOException

import kotlin.concurrent.thread

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

import org.json.JSONObject

/** Native bridge for the wolf-captain apply screen. */
class DDRNWolfCaptainApplyBridgeModule(
    reactContext: ReactApplicationContext
) : ReactContextBaseJavaModule(reactContext) {

    /**
     * Non-null only while a recording is running; startRecording, stopRecording and
     * discardActiveRecording use it as the running flag.
     */
    private var mediaRecorder: MediaRecorder? = null
    /**
     * Slot file of the running or last kept recording; it is reset together with
     * recordDurationSeconds by clearRecordedVoice.
     */
    private var recordFile: File? = null
    /**
     * Whole seconds of the kept clip; 0 means there is no usable recording.
     */
    private var recordDurationSeconds = 0
    /**
     * Held from pickImage until a permission, cancel or decode path answers it; while it is set,
     * further picks are refused.
     */
    private var imagePromise: Promise? = null
    /**
     * Covers only the start of a recording: startRecorder resolves it once the recorder runs, and
     * stopRecording uses its own promise.
     */
    private var recordPromise: Promise? = null
    /**
     * Assigned before enqueue and cleared in both OkHttp callbacks, so a second submit made while
     * a request is in flight is rejected.
     */
    private var pendingSubmitCall: okhttp3.Call? = null
    private var audioPlayer: MediaPlayer? = null

    override fun getName(): String = "DDRNWolfCaptainApplyBridge"

    @ReactMethod
    fun close() {
        // Only a recording still in progress is thrown away here; a finished clip and its stored
        // keys stay in place.
        reactApplicationContext.runOnUiQueueThread {
            discardActiveRecording()
            currentActivity?.takeIf { !it.isFinishing && !it.isDestroyed }?.finish()
        }
    }

    @ReactMethod
    fun pickImage(options: ReadableMap?, promise: Promise) {
        // One pick at a time: the stored promise will be answered later by a callback, so it must
        // not be overwritten.
        if (imagePromise != null) {
            promise.reject("IMAGE_PICKER_BUSY", "图片选择器正在使用中")
            return
        }

        val activity = currentActivity
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            promise.reject("NO_ACTIVITY", "当前无可用页面")
            return
        }

        // The promise is stored before the permission request, because the result arrives later
        // through the permission or picker callbacks.
        imagePromise = promise
        requestAlbumPermission(activity)
    }

    @ReactMethod
    fun startRecording(promise: Promise) {
        // Refuses both a running recorder and a start still waiting on permission.
        if (mediaRecorder != null || recordPromise != null) {
            promise.reject("RECORDER_BUSY", "录音正在进行中")
            return
        }

        val activity = currentActivity
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            promise.reject("NO_ACTIVITY", "当前无可用页面")
            return
        }

        recordPromise = promise
        requestRecordPermission(activity)
    }

    @ReactMethod
    fun stopRecording(promise: Promise) {
        // Reads mediaRecorder on the UI queue, the same queue that close and the permission
        // request use to change it.
        reactApplicationContext.runOnUiQueueThread {
            val recorder = mediaRecorder
            if (recorder == null) {
                promise.reject("RECORDER_NOT_RUNNING", "当前未在录音")
                return@runOnUiQueueThread
            }

            // A clip that failed to stop or measured 0 seconds resolves with duration 0 instead of
            // rejecting, and it has already been deleted.
            val duration = stopRecorder(recorder)
            promise.resolve(Arguments.createMap().apply {
                putInt("duration", duration)
            })
        }
    }

    @ReactMethod
    fun playRecording() {
        // Goes through currentRecordedVoice, so a clip restored from the stored keys can also be
        // played.
        val voice = currentRecordedVoice()
        val file = voice?.file
        if (file == null || !file.exists()) {
            BaseToastUtils.getInstance().showToast("暂无录音")
            return
        }
        playAudioInternal(file.absolutePath)
    }

    @ReactMethod
    fun resetRecording() {
        stopAudioPlayback()
        // discardActiveRecording returns early when nothing is recording, so the finished clip is
        // removed by the cleanup and the field resets below.
        discardActiveRecording()
        MmkvDataUtils.getInstance().apply {
            writeInt(MmkvDataKey.DATAKEY_RECORDID, 0)
            writeInt(MmkvDataKey.DATAKEY_MINNUM, 0)
        }
        // With id 0 both slot files are deleted, and recordFile always points at one of them.
        cleanupLegacyRecordFiles(activeRecordId = 0)
        recordFile = null
        recordDurationSeconds = 0
    }

    @ReactMethod
    fun stopPlayback() = stopAudioPlayback()

    @ReactMethod
    fun playExampleAudio() = playAudioInternal(EXAMPLE_AUDIO_URL)

    @ReactMethod
    fun previewExample() = previewPhoto(EXAMPLE_IMAGE_URL)

    @ReactMethod
    fun submit(options: ReadableMap?, promise: Promise) {
        if (pendingSubmitCall != null) {
            promise.reject("SUBMITTING", "申请正在提交中")
            return
        }

        // A missing key gives "", and a data-URL prefix is stripped so that only the base64
        // payload is sent.
        val image = normalizeBase64(readString(options, "imageBase64").orEmpty())
        val description = readString(options, "description")?.trim().orEmpty()
        val voice = currentRecordedVoice()

        // Checks run in this order: image, then voice, then description, and only the first
        // missing item is reported.
        when {
            image.isEmpty() -> {
                promise.reject("IMAGE_REQUIRED", "请上传游戏段位截图")
                return
            }
            voice == null -> {
                promise.reject("VOICE_REQUIRED", "请完成录音")
                return
            }
            description.isEmpty() -> {
                promise.reject("DESCRIPTION_REQUIRED", "请添加描述")
                return
            }
        }

        // Field names are sent exactly as written, "durtion" is the clip length in seconds, and
        // the audio part streams from the slot file.
        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("desc", description)
            .addFormDataPart("dtid", WOLF_SERVICE_ID.toString())
            .addFormDataPart("file_64", image)
            .addFormDataPart("durtion", voice.duration.toString())
            .addFormDataPart("grading", "0")
            .addFormDataPart("meetgraing", "")
            .addFormDataPart("platform", "")
            .addFormDataPart(
                "mp3file",
                voice.file.name,
                voice.file.asRequestBody(AUDIO_MEDIA_TYPE)
            )
            .build()
        val requestBuilder = Request.Builder()
            .url(applyServiceUrl())
            .post(requestBody)
        // The Cookie header is added only when a non-blank cookie is stored.
        MmkvInfoUtils.getInstance().readString(MmkvInfoKey.INFOKEY_COOKIE)
            ?.takeIf { it.isNotBlank() }
            ?.let { requestBuilder.addHeader("Cookie", it) }

        val submitCall = OkHttpClientSingleton.getInstance().newCall(requestBuilder.build())
        pendingSubmitCall = submitCall
        submitCall.enqueue(object : okhttp3.Callback {
            override fun onFailure(call: okhttp3.Call, e: IOException) {
                pendingSubmitCall = null
                reactApplicationContext.runOnUiQueueThread {
                    promise.reject("NETWORK_ERROR", e.message ?: "申请提交失败", e)
                }
            }

            override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                // response.use closes the response after the body is read on the OkHttp thread,
                // and any HTTP status is passed on for JSON parsing.
                val body = response.use { it.body?.string().orEmpty() }
                pendingSubmitCall = null
                reactApplicationContext.runOnUiQueueThread {
                    handleSubmitResponse(body, promise)
                }
            }
        })
    }

    @ReactMethod
    fun openReview() {
        RNPages.openApplyCaptainReview(reactApplicationContext)
    }

    /**
     * Runs when the React instance is torn down, and unlike close it also deletes the finished
     * clip and clears its stored keys.
     */
    override fun invalidate() {
        stopAudioPlayback()
        pendingSubmitCall?.cancel()
        pendingSubmitCall = null
        discardActiveRecording()
        clearCompletedRecording()
        imagePromise = null
        recordPromise = null
        super.invalidate()
    }

    private fun previewPhoto(url: String) {
        if (url.isBlank()) return
        val activity = currentActivity ?: return
        try {
            // The preview screen is found by class name and needs a static
            // launchActivity(Activity, String) method, because it is invoked with a null receiver.
            val cls = Class.forName(PREVIEW_IMAGE_ACTIVITY)
            cls.getMethod("launchActivity", Activity::class.java, String::class.java)
                .invoke(null, activity, url)
        } catch (e: Exception) {
            // Any failure of the lookup or the call falls back to the system image viewer, and if
            // that fails too it is only logged.
            Log.w(TAG, "native image preview unavailable, use system viewer", e)
            runCatching {
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW)
                        .setDataAndType(Uri.parse(url), "image/*")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }.onFailure { Log.w(TAG, "previewExample failed", it) }
        }
    }

    private fun playAudioInternal(source: String) {
        // Only one player exists at a time, so any earlier playback is released first.
        stopAudioPlayback()
        runCatching {
            audioPlayer = MediaPlayer().apply {
                setDataSource(source)
                setOnPreparedListener { it.start() }
                setOnCompletionListener { stopAudioPlayback() }
                // prepareAsync keeps URL sources off the calling thread; playback starts in the
                // prepared listener, and the completion listener releases the player.
                prepareAsync()
            }
        }.onFailure {
            Log.w(TAG, "play audio failed", it)
            BaseToastUtils.getInstance().showToast("语音播放失败")
        }
    }

    private fun stopAudioPlayback() {
        audioPlayer?.let { player ->
            runCatching {
                if (player.isPlaying) player.stop()
                player.reset()
                player.release()
            }
        }
        audioPlayer = null
    }

    private fun requestAlbumPermission(activity: Activity) {
        reactApplicationContext.runOnUiQueueThread {
            // The activity may have closed between pickImage and this queued block, in which case
            // the pending promise is rejected.
            if (activity.isFinishing || activity.isDestroyed) {
                rejectImagePermission()
                return@runOnUiQueueThread
            }

            // Both storage permissions must be granted before the picker opens.
            XXPermissions.with(activity)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .interceptor(PermissionInterceptor(PermissionDesConstant.PERMISSION_EXTERNAL_STORAGE))
                .request { _, allGranted ->
                    if (!allGranted) {
                        rejectImagePermission()
                    } else {
                        selectApplyImage(activity)
                    }
                }
        }
    }

    private fun selectApplyImage(activity: Activity) {
        try {
            SelectPicUtils.selectPicByAvator(activity, null, object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>) {
                    // Only the first selected item is used, and an empty result is handled the
                    // same way as a cancel.
                    val media = result.firstOrNull()
                    if (media == null) {
                        resolveImageCancelled()
                    } else {
                        resolveSelectedImage(ApplyCaptainImageDecoder.candidateSources(media))
                    }
                }

                override fun onCancel() {
                    resolveImageCancelled()
                }
            })
        } catch (throwable: Throwable) {
            Log.w(TAG, "open SelectPicUtils failed", throwable)
            imagePromise?.reject(
                "IMAGE_PICKER_FAILED",
                throwable.message ?: "打开相册失败",
                throwable
            )
            // Clearing the promise lets a later pickImage call go through.
            imagePromise = null
        }
    }

    private fun resolveSelectedImage(sources: List<String>) {
        // The promise is captured here so that the worker thread can later check it is still the
        // pending one.
        val promise = imagePromise ?: return
        // Decoding and compressing run on a separate thread so the UI queue is not blocked.
        thread(name = "rn-wolf-captain-image") {
            try {
                val image = ApplyCaptainImageDecoder.decodeToJpegBase64(
                    reactApplicationContext,
                    sources,
                    IMAGE_COMPRESS_QUALITY
                )
                if (image == null) {
                    finishImageSelection(promise) {
                        promise.reject("IMAGE_ENCODING_FAILED", "图片读取失败")
                    }
                    return@thread
                }

                finishImageSelection(promise) {
                    promise.resolve(Arguments.createMap().apply {
                        putString("base64", image.base64)
                        putInt("width", image.width)
                        putInt("height", image.height)
                    })
                }
            } catch (throwable: OutOfMemoryError) {
                finishImageSelection(promise) {
                    promise.reject("IMAGE_TOO_LARGE", "图片过大，请选择较小的图片")
                }
            } catch (throwable: Exception) {
                finishImageSelection(promise) {
                    promise.reject(
                        "IMAGE_ENCODING_FAILED",
                        throwable.message ?: "图片处理失败",
                        throwable
                    )
                }
            }
        }
    }

    private fun finishImageSelection(promise: Promise, action: () -> Unit) {
        reactApplicationContext.runOnUiQueueThread {
            // The identity check drops a result whose request has already been answered or
            // cleared, for example when invalidate nulls imagePromise during decoding.
            if (imagePromise !== promise) {
                return@runOnUiQueueThread
            }
            imagePromise = null
            action()
        }
    }

    private fun rejectImagePermission() {
        imagePromise?.reject("PERMISSION_DENIED", "相册权限被拒绝")
        imagePromise = null
    }

    private fun resolveImageCancelled() {
        imagePromise?.resolve(Arguments.createMap().apply { putBoolean("cancelled", true) })
        imagePromise = null
    }

    private fun requestRecordPermission(activity: Activity) {
        reactApplicationContext.runOnUiQueueThread {
            if (activity.isFinishing || activity.isDestroyed) {
                rejectRecordPermission()
                return@runOnUiQueueThread
            }

            // Recording needs both storage permissions and RECORD_AUDIO together.
            XXPermissions.with(activity)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .permission(Manifest.permission.RECORD_AUDIO)
                .interceptor(PermissionInterceptor(PermissionDesConstant.PERMISSION_EXTERNAL_STORAGE_AND_AUDIO))
                .request { _, allGranted ->
                    if (!allGranted) {
                        rejectRecordPermission()
                    } else if (recordPromise != null && !activity.isFinishing && !activity.isDestroyed) {
                        startRecorder()
                    }
                }
        }
    }

    private fun startRecorder() {
        // Every new recording is written to slot 1.
        val targetFile = legacyRecordFile(recordId = 1)
        if (targetFile == null) {
            rejectRecordStart("无法创建录音文件", null)
            return
        }

        try {
            // Playback, any running recording, the in-memory clip, the stored keys and both slot
            // files are all cleared before the new recorder starts.
            stopAudioPlayback()
            discardActiveRecording()
            recordFile = null
            recordDurationSeconds = 0
            MmkvDataUtils.getInstance().apply {
                writeInt(MmkvDataKey.DATAKEY_RECORDID, 0)
                writeInt(MmkvDataKey.DATAKEY_MINNUM, 0)
            }
            cleanupLegacyRecordFiles(activeRecordId = 0)
            targetFile.parentFile?.mkdirs()
            // Registered before configuring so a failed start still gets released.
            val recorder = MediaRecorder()
            mediaRecorder = recorder
            recorder.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                // The MPEG-4 container matches AUDIO_MEDIA_TYPE, which is used when the file is
                // uploaded.
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setOutputFile(targetFile.absolutePath)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setAudioChannels(1)
                setAudioSamplingRate(44_100)
                setAudioEncodingBitRate(192_000)
                prepare()
                start()
            }
            recordFile = targetFile
            // The start promise resolves with null as soon as recording begins.
            recordPromise?.resolve(null)
            recordPromise = null
        } catch (e: Exception) {
            Log.e(TAG, "start recorder failed", e)
            // A failed setup releases the recorder registered above and removes any partial file
            // before rejecting.
            discardActiveRecording()
            targetFile.delete()
            rejectRecordStart("启动录音失败", e)
        }
    }

    private fun rejectRecordPermission() {
        recordPromise?.reject("PERMISSION_DENIED", "录音权限被拒绝")
        recordPromise = null
    }

    private fun rejectRecordStart(message: String, throwable: Throwable?) {
        recordPromise?.reject("RECORD_START_FAILED", message, throwable)
        recordPromise = null
    }

    private fun stopRecorder(recorder: MediaRecorder): Int {
        val outputFile = recordFile
        var stopped = false
        try {
            // MediaRecorder.stop throws RuntimeException when no valid audio was captured, and the
            // recorder is released in either case.
            recorder.stop()
            stopped = true
        } catch (e: RuntimeException) {
            Log.w(TAG, "stop recorder failed", e)
        } finally {
            releaseRecorder(recorder)
        }

        // The duration is read only when stop succeeded and the file exists; otherwise it is 0.
        val duration = outputFile?.takeIf { stopped && it.exists() }?.let(::readAudioDurationSeconds) ?: 0
        // A clip of 0 seconds or less is deleted and the stored keys are zeroed, so it cannot be
        // submitted.
        if (duration <= 0) {
            outputFile?.delete()
            clearRecordedVoice()
            return 0
        }

        recordDurationSeconds = duration
        // Slot 1 and the duration are stored for currentRecordedVoice, and the cleanup then
        // deletes only the slot 2 file.
        MmkvDataUtils.getInstance().apply {
            writeInt(MmkvDataKey.DATAKEY_RECORDID, 1)
            writeInt(MmkvDataKey.DATAKEY_MINNUM, duration)
        }
        cleanupLegacyRecordFiles(activeRecordId = 1)
        return duration
    }

    private fun discardActiveRecording() {
        // Does nothing when no recording is running, and errors from stop are ignored because the
        // file is deleted anyway.
        val recorder = mediaRecorder ?: return
        val outputFile = recordFile
        runCatching { recorder.stop() }
        releaseRecorder(recorder)
        outputFile?.delete()
        clearRecordedVoice()
    }

    private fun releaseRecorder(recorder: MediaRecorder) {
        runCatching { recorder.reset() }
        runCatching { recorder.release() }
        // The field is cleared only if it still holds this recorder, so a newer recorder is never
        // dropped.
        if (mediaRecorder === recorder) {
            mediaRecorder = null
        }
    }

    private fun clearRecordedVoice() {
        recordFile = null
        recordDurationSeconds = 0
        MmkvDataUtils.getInstance().apply {
            writeInt(MmkvDataKey.DATAKEY_RECORDID, 0)
            writeInt(MmkvDataKey.DATAKEY_MINNUM, 0)
        }
    }

    private fun readAudioDurationSeconds(file: File): Int = runCatching {
        val metadataRetriever = MediaMetadataRetriever()
        try {
            metadataRetriever.setDataSource(file.absolutePath)
            val milliseconds = metadataRetriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                ?.toLongOrNull()
                ?: 0L
            // 0.1 s is subtracted before rounding up, for example 3050 ms gives ceil(2.95) = 3 and
            // 3150 ms gives ceil(3.05) = 4, and negative results are clamped to 0.
            kotlin.math.ceil((milliseconds / 1000.0) - IOS_DURATION_OFFSET_SECONDS)
                .toInt()
                .coerceAtLeast(0)
        } finally {
            metadataRetriever.release()
        }
    }.getOrElse {
        Log.w(TAG, "read recording duration failed", it)
        0
    }

    private fun clearCompletedRecording() {
        recordFile?.delete()
        cleanupLegacyRecordFiles(activeRecordId = 0)
        clearRecordedVoice()
    }

    private fun currentRecordedVoice(): RecordedVoice? {
        // The in-memory clip is used first, but only if its file still exists and its duration is
        // positive.
        recordFile
            ?.takeIf { it.exists() && recordDurationSeconds > 0 }
            ?.let { return RecordedVoice(it, recordDurationSeconds) }

        // Otherwise the clip is rebuilt from the stored keys: an id of 0 maps to no file, so the
        // result is null, and a found clip is cached in the fields.
        val activeId = MmkvDataUtils.getInstance().readInt(MmkvDataKey.DATAKEY_RECORDID)
        val storedDuration = MmkvDataUtils.getInstance().readInt(MmkvDataKey.DATAKEY_MINNUM)
        val storedFile = legacyRecordFile(activeId)
        if (storedFile == null || !storedFile.exists() || storedDuration <= 0) return null

        recordFile = storedFile
        recordDurationSeconds = storedDuration
        return RecordedVoice(storedFile, storedDuration)
    }

    /**
     * Only ids 1 and 2 have a slot file in the app's external files directory.
     */
    private fun legacyRecordFile(recordId: Int): File? = when (recordId) {
        1 -> File(reactApplicationContext.getExternalFilesDir(null), LEGACY_RECORD_FILE_ONE)
        2 -> File(reactApplicationContext.getExternalFilesDir(null), LEGACY_RECORD_FILE_TWO)
        else -> null
    }

    private fun cleanupLegacyRecordFiles(activeRecordId: Int) {
        // Every slot file except the active one is deleted, so an id of 0 deletes both.
        if (activeRecordId != 1) {
            File(reactApplicationContext.getExternalFilesDir(null), LEGACY_RECORD_FILE_ONE).delete()
        }
        if (activeRecordId != 2) {
            File(reactApplicationContext.getExternalFilesDir(null), LEGACY_RECORD_FILE_TWO).delete()
        }
    }

    private fun applyServiceUrl(): String =
        DomainManager.fetchDomainUrl("BASE_URL_API").trimEnd('/') +
            "/mobileplay/?data=up_service&format=json"

    private fun handleSubmitResponse(body: String, promise: Promise) {
        try {
            val json = JSONObject(body)
            // A missing "error" field becomes -1, which counts as failure, and only 0 resolves the
            // promise.
            val error = json.optInt("error", -1)
            // The message comes from "msg", then "error_msg", then a default text.
            val message = json.optString("msg").ifBlank {
                json.optString("error_msg").ifBlank { "申请失败" }
            }
            if (error == 0) {
                promise.resolve(Arguments.createMap().apply { putString("message", message) })
            } else {
                promise.reject("SUBMIT_FAILED", message)
            }
        } catch (e: Exception) {
            promise.reject("INVALID_RESPONSE", "申请结果异常", e)
        }
    }

    private fun normalizeBase64(value: String): String =
        value.substringAfter("base64,", value).replace("\n", "").replace("\r", "")

    private fun readString(map: ReadableMap?, key: String): String? {
        if (map == null || !map.hasKey(key) || map.isNull(key)) return null
        return when (map.getType(key)) {
            ReadableType.String -> map.getString(key)
            // Numbers go through Double.toString, so 5 is returned as "5.0".
            ReadableType.Number -> map.getDouble(key).toString()
            else -> null
        }
    }

    /**
     * Pairs a clip file with its length in whole seconds, as sent in the upload.
     */
    private data class RecordedVoice(
        val file: File,
        val duration: Int
    )

    companion object {
        private const val TAG = "DDRNWolfCaptainApply"
        /**
         * Sent as the "dtid" form field.
         */
        private const val WOLF_SERVICE_ID = 20035
        private const val IMAGE_COMPRESS_QUALITY = 90
        private const val LEGACY_RECORD_FILE_ONE = "voice1.mp4"
        private const val LEGACY_RECORD_FILE_TWO = "voice2.mp4"
        /**
         * Subtracted before rounding up in readAudioDurationSeconds.
         */
        private const val IOS_DURATION_OFFSET_SECONDS = 0.1
        private const val EXAMPLE_AUDIO_URL =
            "https://res.media-host.example/templet/static/voice/vdemo.mp3"
        private const val EXAMPLE_IMAGE_URL =
            "https://res.media-host.example/templet/static/servicemisoshudemo/qdqs.jpg"
        private const val PREVIEW_IMAGE_ACTIVITY = "com.brarofen.usercenter.previewimage.PreviewImageActivity"
        private val AUDIO_MEDIA_TYPE = "audio/mp4".toMediaType()
    }
}
