/*
 * Serves a React Native screen for a captain application. It picks a cover image and returns it as
 * JPEG base64. It records a voice clip through a popup it loads by reflection, plays local or
 * remote audio while emitting a seconds countdown to JS, and posts the form as a multipart
 * request. Each async flow keeps its unsettled Promise or Call in a field; a non-null value blocks
 * a second call, and the field is cleared when the flow settles. Recording state is shared by the
 * popup, two MMKV keys and two files in the app's external files directory, and
 * currentRecordedVoice reconciles them for playRecord and submit. All player work runs on the main
 * looper, guarded by a generation counter.
 */
package com.brarofen.rn.module.feature.applycaptain

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.hjq.permissions.Permission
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
import com.brarofen.rn.launch.host.DDRNRouteRegistry
import com.brarofen.rn.router.ARouterUtil
import java.io.File
import java.io.IOException
import java.lang.reflect.Proxy
import kotlin.concurrent.thread
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import org.json.JSONObject

class DDRNApplyCaptainDetailBridgeModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * Pairs a recording with its length in whole seconds. It is only built when the file exists
     * and the duration is above zero.
     */
    private data class RecordedVoice(val file: File, val duration: Int)

    /**
     * MediaPlayer calls and countdown ticks are posted here, so the player fields are read and
     * written from the main thread only.
     */
    private val playbackHandler = Handler(Looper.getMainLooper())
    /**
     * Non-null while a pick is in flight; finishImageSelection compares by identity so that only
     * the promise that started the pick is settled.
     */
    private var imagePromise: Promise? = null
    private var recordPromise: Promise? = null
    /**
     * Set before enqueue and cleared in the callbacks; while it is set, a new submit is rejected,
     * and invalidate cancels it.
     */
    private var pendingSubmitCall: Call? = null
    /**
     * Typed as Any because the popup class is only known by name at runtime; the dismiss listener
     * and clearStaleRecordPopup reset it.
     */
    private var recordPopup: Any? = null
    private var recordFile: File? = null
    private var recordDurationSeconds: Int = 0
    /**
     * Set only when a confirm click finds a valid recording; the dismiss listener reads it to
     * decide whether the popup ended as a cancel.
     */
    private var recordConfirmed: Boolean = false
    private var audioPlayer: MediaPlayer? = null
    private var playbackTicker: Runnable? = null
    /**
     * The value -1 means no countdown has been emitted for the current ticker, so its first tick
     * always emits.
     */
    private var lastPlaybackRemainingSeconds: Int = -1
    /**
     * Bumped on every stop. Listeners and the ticker capture it at start and do nothing once it
     * has moved. For example, a player started at 3 is stopped, which makes it 4, and its late
     * onPrepared sees 3 != 4 and never starts.
     */
    private var playbackGeneration: Int = 0

    override fun getName(): String = APPLY_CAPTAIN_DETAIL_BRIDGE_MODULE

    @ReactMethod
    fun pickImage(@Suppress("UNUSED_PARAMETER") options: ReadableMap?, promise: Promise) {
        if (imagePromise != null) {
            promise.reject("IMAGE_PICKER_BUSY", "图片选择器正在使用中")
            return
        }
        val activity = currentActivity
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            promise.reject("NO_ACTIVITY", "当前无可用页面")
            return
        }
        // Stored before the permission request, because every later callback settles the promise
        // through this field.
        imagePromise = promise
        requestAlbumPermission(activity)
    }

    @ReactMethod
    fun previewPhoto(url: String) {
        if (url.isBlank()) return
        val activity = currentActivity ?: return
        try {
            val clazz = Class.forName(PREVIEW_IMAGE_ACTIVITY)
            val method = clazz.getMethod("launchActivity", Activity::class.java, String::class.java)
            method.invoke(null, activity, url)
        } catch (e: Exception) {
            Log.w(TAG, "native image preview unavailable, use system viewer", e)
            // If no app handles the intent, the failure is only logged and JS gets no signal.
            runCatching {
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "image/*").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }.onFailure { error -> Log.w(TAG, "previewPhoto failed", error) }
        }
    }

    @ReactMethod
    fun startRecord(promise: Promise) {
        if (recordPromise != null) {
            // A pending promise with no visible popup means the dismiss was never seen, for
            // example when the listener could not be attached. The old promise is then resolved as
            // cancelled and this call goes on.
            if (isRecordPopupShowing()) {
                promise.reject("RECORDER_BUSY", "录音窗口正在使用中")
                return
            }
            clearStaleRecordPopup()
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
    fun playRecord() {
        // May restore the recording from MMKV if the cached fields are empty.
        val recordedVoice = currentRecordedVoice()
        if (recordedVoice == null) {
            BaseToastUtils.getInstance().showToast("暂无录音")
            return
        }
        playAudioInternal(recordedVoice.file.absolutePath, enableCountdown = true)
    }

    @ReactMethod
    fun stopPlayback() {
        stopAudioPlayback()
    }

    @ReactMethod
    fun playAudio(url: String) {
        if (url.isBlank()) return
        // The example clip plays without countdown events; any other URL emits them.
        val enableCountdown = url != EXAMPLE_AUDIO_URL
        playAudioInternal(url, enableCountdown = enableCountdown)
    }

    @ReactMethod
    fun openRequirement(options: ReadableMap?) {
        val type = readString(options, "type").orEmpty()
        val value = readString(options, "value").orEmpty()
        if (type.equals("url", ignoreCase = true) && value.isNotBlank()) {
            ARouterUtil.navigationChatRoomService()?.startWebActivity(value, false)
            return
        }
        BaseToastUtils.getInstance().showToast(value.ifBlank { "请联系客服" })
    }

    @ReactMethod
    fun submit(options: ReadableMap?, promise: Promise) {
        if (pendingSubmitCall != null) {
            promise.reject("SUBMITTING", "申请正在提交中")
            return
        }
        // A missing or non-numeric dtid becomes -1 and is rejected below; grading also defaults to
        // -1 but is sent as is.
        val dtid = readInt(options, "dtid") ?: -1
        val description = readString(options, "description").orEmpty().trim()
        val grading = readInt(options, "grading") ?: -1
        val hasExistingImage = readBoolean(options, "hasExistingImage")
        val hasExistingVoice = readBoolean(options, "hasExistingVoice")
        // Strips any data-URL prefix and line breaks, so a value holding only a prefix ends up
        // empty and counts as no image.
        val imageBase64 = normalizeBase64(readString(options, "imageBase64").orEmpty())
        // When the form already has a voice, the local recording is not looked up and no voice
        // part is sent.
        val voice = if (hasExistingVoice) null else currentRecordedVoice()

        // The checks run in order: dtid, then image, then description, then voice. The first
        // failing check decides the rejection code.
        if (dtid <= 0) {
            promise.reject("INVALID_DTID", "服务类型无效")
            return
        }
        if (!hasExistingImage && imageBase64.isEmpty()) {
            promise.reject("IMAGE_REQUIRED", "请选择服务封面")
            return
        }
        if (description.isEmpty()) {
            promise.reject("DESCRIPTION_REQUIRED", "请输入相关描述")
            return
        }
        if (!hasExistingVoice && voice == null) {
            promise.reject("VOICE_REQUIRED", "请完成录音")
            return
        }

        val body = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
            addFormDataPart("desc", description)
            addFormDataPart("dtid", dtid.toString())
            addFormDataPart("grading", grading.toString())
            if (!hasExistingImage) {
                addFormDataPart("file_64", imageBase64)
            }
            if (!hasExistingVoice) {
                // The check above already rejects this case; repeating it here lets voice be used
                // as non-null inside the builder.
                if (voice == null) {
                    promise.reject("VOICE_REQUIRED", "请完成录音")
                    return
                }
                // The duration is sent in whole seconds, next to the file part named after the
                // local file.
                addFormDataPart("durtion", voice.duration.toString())
                addFormDataPart(
                    "mp3file",
                    voice.file.name,
                    voice.file.asRequestBody(AUDIO_MEDIA_TYPE)
                )
            }
        }.build()

        val request = Request.Builder()
            .url(applyServiceUrl())
            .post(body)
            .apply {
                // The stored cookie is attached only when it is non-blank.
                MmkvInfoUtils.getInstance().readString(MmkvInfoKey.INFOKEY_COOKIE)
                    ?.takeIf { it.isNotBlank() }
                    ?.let { addHeader("Cookie", it) }
            }
            .build()

        val call = OkHttpClientSingleton.getInstance().newCall(request)
        // Stored before enqueue, so a submit called during the flight sees the call and is
        // rejected.
        pendingSubmitCall = call
        call.enqueue(object : Callback {
            // Runs on an OkHttp thread; the promise is settled on the UI queue thread, as the
            // success path is.
            override fun onFailure(call: Call, e: IOException) {
                pendingSubmitCall = null
                reactApplicationContext.runOnUiQueueThread {
                    promise.reject("NETWORK_ERROR", e.message ?: "申请提交失败", e)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response. An IOException while reading the body is routed to
                // onFailure, so it clears the pending call and rejects with NETWORK_ERROR.
                val responseBody = try {
                    response.use { it.body?.string().orEmpty() }
                } catch (e: IOException) {
                    onFailure(call, e)
                    return
                }
                pendingSubmitCall = null
                // The body of every HTTP status goes to handleSubmitResponse; a body that is not a
                // JSON object rejects there.
                reactApplicationContext.runOnUiQueueThread {
                    handleSubmitResponse(responseBody, promise)
                }
            }
        })
    }

    @ReactMethod
    fun openReview(@Suppress("UNUSED_PARAMETER") options: ReadableMap?) {
        val activity = currentActivity
        val detailActivity = activity?.let {
            DDRNRouteRegistry.findActivity(
                APPLY_CAPTAIN_DETAIL_MODULE,
                it.taskId
            )
        }
        reactApplicationContext.runOnUiQueueThread {
            RNPages.openApplyCaptainReview(detailActivity ?: reactApplicationContext)
            detailActivity?.takeIf { !it.isFinishing && !it.isDestroyed }?.finish()
        }
    }

    /**
     * Runs when the React context goes away. Pending promises are dropped without being settled,
     * while the recording files and MMKV values are kept.
     */
    override fun invalidate() {
        stopAudioPlayback()
        pendingSubmitCall?.cancel()
        pendingSubmitCall = null
        imagePromise = null
        recordPromise = null
        recordPopup = null
        super.invalidate()
    }

    /**
     * React methods arrive off the main thread, so the call re-posts itself to the main looper.
     * Stopping first bumps the generation, and the value captured after that identifies this
     * player. The source may be a file path or a URL; prepareAsync keeps loading off the main
     * thread.
     */
    private fun playAudioInternal(source: String, enableCountdown: Boolean) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            playbackHandler.post { playAudioInternal(source, enableCountdown) }
            return
        }
        stopAudioPlayback()
        val generation = playbackGeneration
        runCatching {
            val player = MediaPlayer()
            audioPlayer = player
            player.setDataSource(source)
            player.setOnPreparedListener { mediaPlayer ->
                if (generation != playbackGeneration || audioPlayer !== mediaPlayer) {
                    return@setOnPreparedListener
                }
                mediaPlayer.start()
                if (enableCountdown) {
                    startPlaybackCountdown(mediaPlayer, generation)
                }
            }
            // Stopping on completion also emits the final zero countdown.
            player.setOnCompletionListener { mediaPlayer ->
                if (generation == playbackGeneration && audioPlayer === mediaPlayer) {
                    stopAudioPlayback()
                }
            }
            player.setOnErrorListener { mediaPlayer, what, extra ->
                if (generation == playbackGeneration && audioPlayer === mediaPlayer) {
                    Log.w(TAG, "play audio error what=$what extra=$extra")
                    stopAudioPlayback()
                    BaseToastUtils.getInstance().showToast("语音播放失败")
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                true
            }
            player.prepareAsync()
        }.onFailure { error ->
            Log.w(TAG, "play audio failed", error)
            stopAudioPlayback()
            BaseToastUtils.getInstance().showToast("语音播放失败")
        }
    }

    /**
     * Polls the player every 250 ms and emits to JS only when the whole-second value changes, so
     * JS gets roughly one event per second.
     */
    private fun startPlaybackCountdown(player: MediaPlayer, generation: Int) {
        playbackTicker?.let { playbackHandler.removeCallbacks(it) }
        lastPlaybackRemainingSeconds = -1
        val ticker = object : Runnable {
            override fun run() {
                if (generation != playbackGeneration || audioPlayer !== player) {
                    return
                }
                // Each read is wrapped and clamped, so a thrown read or a negative duration counts
                // as 0 and the tick reports 0 remaining.
                val durationMs = runCatching { player.duration }.getOrDefault(0).coerceAtLeast(0)
                val currentMs = runCatching { player.currentPosition }.getOrDefault(0).coerceAtLeast(0)
                val remainingMs = (durationMs - currentMs).coerceAtLeast(0)
                // Seconds are rounded up so the countdown only reaches 0 at the end.
                val remainingSeconds = (remainingMs + 999) / 1000
                // For example, 10,001 ms gives 11 and 4,200 ms gives 5.
                val durationSeconds = (durationMs + 999) / 1000
                // With four ticks per second, remaining times of 4,900, 4,650 and 4,400 ms all
                // give 5, so only the first of them emits.
                if (remainingSeconds != lastPlaybackRemainingSeconds) {
                    lastPlaybackRemainingSeconds = remainingSeconds
                    emitPlaybackCountdown(remainingSeconds, durationSeconds, playing = remainingSeconds > 0)
                }
                // At 0 the ticker stops rescheduling; that last emit carries playing=false.
                if (remainingSeconds > 0) {
                    playbackHandler.postDelayed(this, PLAYBACK_TICK_INTERVAL_MS)
                }
            }
        }
        playbackTicker = ticker
        playbackHandler.post(ticker)
    }

    /**
     * Bumping the generation first invalidates any listener or ticker of the old player that is
     * already queued. Each call emits a zero countdown by default, even when nothing was playing.
     */
    private fun stopAudioPlayback(emitCountdown: Boolean = true) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            playbackHandler.post { stopAudioPlayback(emitCountdown) }
            return
        }
        playbackGeneration += 1
        playbackTicker?.let { playbackHandler.removeCallbacks(it) }
        playbackTicker = null
        lastPlaybackRemainingSeconds = -1
        val player = audioPlayer
        audioPlayer = null
        if (player != null) {
            // Failures from a player in an unexpected state are swallowed here; audioPlayer is
            // already null either way.
            runCatching {
                if (player.isPlaying) {
                    player.stop()
                }
                player.reset()
                player.release()
            }
        }
        if (emitCountdown) {
            emitPlaybackCountdown(0, 0, playing = false)
        }
    }

    /**
     * Does nothing when the JS instance is not active, such as during teardown. Otherwise it
     * clamps the values to zero or more and passes the map to the record-event module for
     * delivery.
     */
    private fun emitPlaybackCountdown(remainingSeconds: Int, durationSeconds: Int, playing: Boolean) {
        if (!reactApplicationContext.hasActiveCatalystInstance()) {
            return
        }
        val params = Arguments.createMap().apply {
            putInt("remainingSeconds", remainingSeconds.coerceAtLeast(0))
            putInt("durationSeconds", durationSeconds.coerceAtLeast(0))
            putBoolean("playing", playing)
        }
        DDRNApplyCaptainDetailRecordEventBridgeModule.emitPlaybackCountdown(reactApplicationContext, params)
    }

    /**
     * success is true only when the error field is exactly 0; a missing field reads as -1. The
     * message comes from msg, then error_msg, then a default text.
     */
    private fun handleSubmitResponse(body: String, promise: Promise) {
        try {
            val json = JSONObject(body)
            val errorCode = json.optInt("error", -1)
            val message = json.optString("msg").ifBlank {
                json.optString("error_msg").ifBlank { "申请失败" }
            }
            val result = Arguments.createMap().apply {
                putBoolean("success", errorCode == 0)
                putString("message", message)
            }
            promise.resolve(result)
        } catch (e: Exception) {
            // Reached when the body does not parse as a JSON object, for example an HTML error
            // page.
            promise.reject("INVALID_RESPONSE", "申请结果异常", e)
        }
    }

    /**
     * The permission request runs on the UI queue thread, and the activity is checked again
     * because it may have finished since pickImage. If either storage permission is denied, the
     * pick is rejected.
     */
    private fun requestAlbumPermission(activity: Activity) {
        reactApplicationContext.runOnUiQueueThread {
            if (activity.isFinishing || activity.isDestroyed) {
                rejectImagePermission()
                return@runOnUiQueueThread
            }
            XXPermissions.with(activity)
                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                .permission(Permission.READ_EXTERNAL_STORAGE)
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

    /**
     * Only the first selected item is used, and an empty result counts as a cancel. If the picker
     * fails to open, the pick is rejected at once.
     */
    private fun selectApplyImage(activity: Activity) {
        runCatching {
            SelectPicUtils.selectPicByAvator(
                activity,
                null,
                object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>) {
                        val media = result.firstOrNull()
                        if (media == null) {
                            resolveImageCancelled()
                            return
                        }
                        resolveSelectedImage(ApplyCaptainImageDecoder.candidateSources(media))
                    }

                    override fun onCancel() {
                        resolveImageCancelled()
                    }
                }
            )
        }.onFailure { error ->
            Log.w(TAG, "open SelectPicUtils failed", error)
            imagePromise?.reject("IMAGE_PICKER_FAILED", error.message ?: "打开相册失败", error)
            imagePromise = null
        }
    }

    /**
     * Captures the promise so that the background result can be matched later; if none is pending,
     * no decoding starts. Decoding and JPEG compression at quality 85 run on a new thread, and
     * OutOfMemoryError is mapped to its own code.
     */
    private fun resolveSelectedImage(sources: List<String>) {
        val promise = imagePromise ?: return
        thread(name = "rn-apply-captain-image") {
            try {
                val payload = ApplyCaptainImageDecoder.decodeToJpegBase64(
                    reactApplicationContext,
                    sources,
                    IMAGE_COMPRESS_QUALITY
                )
                if (payload == null) {
                    finishImageSelection(promise) {
                        promise.reject("IMAGE_ENCODING_FAILED", "图片读取失败")
                    }
                    return@thread
                }
                finishImageSelection(promise) {
                    promise.resolve(
                        Arguments.createMap().apply {
                            putString("base64", payload.base64)
                            putInt("width", payload.width)
                            putInt("height", payload.height)
                        }
                    )
                }
            } catch (error: OutOfMemoryError) {
                finishImageSelection(promise) {
                    promise.reject("IMAGE_TOO_LARGE", "图片过大，请选择较小的图片")
                }
            } catch (error: Exception) {
                finishImageSelection(promise) {
                    promise.reject("IMAGE_ENCODING_FAILED", error.message ?: "图片处理失败", error)
                }
            }
        }
    }

    /**
     * Settles only if imagePromise is still the same object. After invalidate or a finished pick,
     * the result is dropped.
     */
    private fun finishImageSelection(promise: Promise, action: () -> Unit) {
        reactApplicationContext.runOnUiQueueThread {
            if (imagePromise !== promise) return@runOnUiQueueThread
            imagePromise = null
            action()
        }
    }

    /**
     * Settles the pending pick, if there is one, and frees the busy gate for the next pickImage.
     */
    private fun rejectImagePermission() {
        imagePromise?.reject("PERMISSION_DENIED", "相册权限被拒绝")
        imagePromise = null
    }

    /**
     * A cancel resolves rather than rejects, so JS tells it apart from errors by the cancelled
     * flag.
     */
    private fun resolveImageCancelled() {
        imagePromise?.resolve(Arguments.createMap().apply {
            putBoolean("cancelled", true)
        })
        imagePromise = null
    }

    /**
     * Same pattern as the album request, with RECORD_AUDIO added to the storage permissions.
     */
    private fun requestRecordPermission(activity: Activity) {
        reactApplicationContext.runOnUiQueueThread {
            if (activity.isFinishing || activity.isDestroyed) {
                rejectRecordPermission()
                return@runOnUiQueueThread
            }
            XXPermissions.with(activity)
                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                .permission(Permission.READ_EXTERNAL_STORAGE)
                .permission(Permission.RECORD_AUDIO)
                .interceptor(PermissionInterceptor(PermissionDesConstant.PERMISSION_EXTERNAL_STORAGE_AND_AUDIO))
                .request { _, allGranted ->
                    if (!allGranted) {
                        rejectRecordPermission()
                    } else {
                        showApplyServiceRecordPopup(activity)
                    }
                }
        }
    }

    // The record popup and its callback are looked up by class name and wired through a proxy.
    private fun showApplyServiceRecordPopup(activity: Activity) {
        try {
            // Playback is stopped, and the record id is set to 0 and both files deleted. This way
            // a new take starts from nothing, and an older recording cannot be played or submitted
            // in its place.
            stopAudioPlayback()
            recordConfirmed = false
            recordFile = null
            recordDurationSeconds = 0
            MmkvDataUtils.getInstance().writeInt(MmkvDataKey.DATAKEY_RECORDID, 0)
            cleanupLegacyRecordFiles(keepRecordId = 0)

            val callbackClass =
                Class.forName(BASE_APPLY_SERVICE_POP_CALLBACK)
            val classLoader = callbackClass.classLoader ?: javaClass.classLoader
            // The proxy implements the popup's callback interface. Only clickSureRecord does
            // anything; every other method returns null.
            val callback = Proxy.newProxyInstance(
                classLoader,
                arrayOf(callbackClass)
            ) { _, method, _ ->
                if (method.name == "clickSureRecord") {
                    // Confirm and dismiss handling both run on the UI queue thread, so a confirm
                    // followed by a dismiss is processed in that order.
                    reactApplicationContext.runOnUiQueueThread {
                        resolveLegacyRecordedVoice()
                    }
                }
                null
            }

            val popupClass =
                Class.forName(BASE_APPLY_SERVICE_POP)
            // The popup class must have a (Context, callback) constructor; a missing one lands in
            // the catch below.
            val popup = popupClass
                .getConstructor(Context::class.java, callbackClass)
                .newInstance(activity, callback)
            recordPopup = popup
            popupClass
                .getMethod("setAllowDismissWhenTouchOutside", Boolean::class.javaPrimitiveType)
                .invoke(popup, false)
            // Attached before showing, so that a dismiss is always seen when attaching succeeds.
            attachRecordPopupDismissListener(popupClass, popup)
            popupClass.getMethod("showPopupWindow").invoke(popup)
        } catch (e: Exception) {
            Log.e(TAG, "show BaseApplyServicePop failed", e)
            recordPopup = null
            recordPromise?.reject("RECORD_POPUP_FAILED", "打开录音窗口失败", e)
            recordPromise = null
        }
    }

    /**
     * Reports false when there is no popup or when the reflective call fails.
     */
    private fun isRecordPopupShowing(): Boolean {
        return runCatching {
            (recordPopup?.javaClass?.getMethod("isShowing")?.invoke(recordPopup) as? Boolean) ?: false
        }.getOrDefault(false)
    }

    /**
     * Deleting both files makes currentRecordedVoice return null even though the MMKV id is left
     * unchanged, because it checks that the file exists.
     */
    private fun clearStaleRecordPopup() {
        resolveRecordCancelled()
        cleanupLegacyRecordFiles(keepRecordId = 0)
        recordPopup = null
        recordConfirmed = false
    }

    /**
     * If the popup closes without a confirm, the pending promise resolves as cancelled. The file
     * matching the stored id is kept and the other is deleted: with id 2, voice1 is deleted; with
     * id 0, both are. If attaching fails, this is only logged, and startRecord later clears the
     * stale state.
     */
    private fun attachRecordPopupDismissListener(popupClass: Class<*>, popup: Any) {
        runCatching {
            val listenerClass =
                Class.forName(BASE_POPUP_DISMISS_LISTENER)
            val classLoader = listenerClass.classLoader ?: javaClass.classLoader
            val listener = Proxy.newProxyInstance(
                classLoader,
                arrayOf(listenerClass)
            ) { _, method, _ ->
                if (method.name == "onDismiss") {
                    reactApplicationContext.runOnUiQueueThread {
                        if (!recordConfirmed) {
                            resolveRecordCancelled()
                        }
                        val recordId = MmkvDataUtils.getInstance().readInt(MmkvDataKey.DATAKEY_RECORDID)
                        cleanupLegacyRecordFiles(keepRecordId = recordId)
                        recordPopup = null
                    }
                }
                null
            }
            popupClass.getMethod("setOnDismissListener", listenerClass).invoke(popup, listener)
        }.onFailure { error ->
            Log.w(TAG, "attach BaseApplyServicePop dismiss callback failed", error)
        }
    }

    /**
     * A confirm with no valid recording rejects. On success, recordConfirmed is set, so the
     * following dismiss does not turn the result into a cancel.
     */
    private fun resolveLegacyRecordedVoice() {
        val recordedVoice = currentRecordedVoice()
        if (recordedVoice == null) {
            recordPromise?.reject("RECORDING_INVALID", "录音未完成")
            recordPromise = null
            return
        }
        recordConfirmed = true
        recordPromise?.resolve(Arguments.createMap().apply {
            putInt("duration", recordedVoice.duration)
        })
        recordPromise = null
    }

    private fun rejectRecordPermission() {
        recordPromise?.reject("PERMISSION_DENIED", "录音权限被拒绝")
        recordPromise = null
    }

    private fun resolveRecordCancelled() {
        recordPromise?.resolve(Arguments.createMap().apply {
            putBoolean("cancelled", true)
        })
        recordPromise = null
    }

    /**
     * Ids 1 and 2 map to the two files; every other id, including 0, means there is no recording.
     */
    private fun legacyRecordFile(recordId: Int): File? {
        return when (recordId) {
            1 -> File(reactApplicationContext.getExternalFilesDir(null), LEGACY_RECORD_FILE_ONE)
            2 -> File(reactApplicationContext.getExternalFilesDir(null), LEGACY_RECORD_FILE_TWO)
            else -> null
        }
    }

    /**
     * The cached fields are tried first, then the MMKV record id and duration; a hit from MMKV is
     * cached. For example, id 2 with a stored duration of 7 and an existing voice2 file gives
     * RecordedVoice(voice2, 7).
     */
    private fun currentRecordedVoice(): RecordedVoice? {
        recordFile?.takeIf { it.exists() }?.let { file ->
            if (recordDurationSeconds > 0) {
                return RecordedVoice(file, recordDurationSeconds)
            }
        }
        val recordId = MmkvDataUtils.getInstance().readInt(MmkvDataKey.DATAKEY_RECORDID)
        val file = legacyRecordFile(recordId)
        val duration = MmkvDataUtils.getInstance().readInt(MmkvDataKey.DATAKEY_MINNUM)
        if (file != null && file.exists() && duration > 0) {
            recordFile = file
            recordDurationSeconds = duration
            return RecordedVoice(file, duration)
        }
        return null
    }

    /**
     * The result of delete is ignored, so a file that is already missing is not an error.
     */
    private fun cleanupLegacyRecordFiles(keepRecordId: Int) {
        if (keepRecordId != 1) {
            File(reactApplicationContext.getExternalFilesDir(null), LEGACY_RECORD_FILE_ONE).delete()
        }
        if (keepRecordId != 2) {
            File(reactApplicationContext.getExternalFilesDir(null), LEGACY_RECORD_FILE_TWO).delete()
        }
    }

    private fun applyServiceUrl(): String {
        // Trailing slashes are trimmed, so a base ending in "/" does not produce a double slash
        // before the path.
        val baseUrl = DomainManager.fetchDomainUrl("BASE_URL_API").trimEnd('/')
        return "$baseUrl/mobileplay/?data=up_service&format=json"
    }

    /**
     * When there is no "base64," marker, substringAfter returns the whole value. For example,
     * "data:image/jpeg;base64,AAAA\n" becomes "AAAA".
     */
    private fun normalizeBase64(value: String): String {
        return value.substringAfter("base64,", value)
            .replace("\n", "")
            .replace("\r", "")
    }

    /**
     * Numbers are turned into text through Double, so 5 becomes "5.0".
     */
    private fun readString(map: ReadableMap?, key: String): String? {
        if (map == null || !map.hasKey(key) || map.isNull(key)) return null
        return when (map.getType(key)) {
            ReadableType.String -> map.getString(key)
            ReadableType.Number -> map.getDouble(key).toString()
            else -> null
        }
    }

    /**
     * A numeric string such as "12" gives 12; a non-numeric one such as "abc" gives null, and the
     * caller's default then applies.
     */
    private fun readInt(map: ReadableMap?, key: String): Int? {
        if (map == null || !map.hasKey(key) || map.isNull(key)) return null
        return when (map.getType(key)) {
            ReadableType.Number -> map.getInt(key)
            ReadableType.String -> map.getString(key)?.toIntOrNull()
            else -> null
        }
    }

    /**
     * true, "true" (any case), "1" and any non-zero number give true; everything else, including a
     * missing key, gives false.
     */
    private fun readBoolean(map: ReadableMap?, key: String): Boolean {
        if (map == null || !map.hasKey(key) || map.isNull(key)) return false
        return when (map.getType(key)) {
            ReadableType.Boolean -> map.getBoolean(key)
            ReadableType.Number -> map.getDouble(key) != 0.0
            ReadableType.String -> map.getString(key).equals("true", ignoreCase = true) || map.getString(key) == "1"
            else -> false
        }
    }

    private companion object {
        private const val TAG = "DDRNApplyCaptainDetail"
        private const val APPLY_CAPTAIN_DETAIL_MODULE = "DDRNApplyCaptainDetail"
        /**
         * The name JS uses to find this module, returned by getName.
         */
        private const val APPLY_CAPTAIN_DETAIL_BRIDGE_MODULE = "DDRNApplyCaptainDetailBridge"
        private const val PREVIEW_IMAGE_ACTIVITY =
            "com.brarofen.usercenter.previewimage.PreviewImageActivity"
        /**
         * The popup, its callback and its dismiss listener are resolved from these names at
         * runtime by Class.forName.
         */
        private const val BASE_APPLY_SERVICE_POP =
            "com.brarofen.usercenter.setting.popwindow.BaseApplyServicePop"
        private const val BASE_APPLY_SERVICE_POP_CALLBACK =
            "com.brarofen.usercenter.setting.popwindow.BaseApplyServicePop\$RecordInterBack"
        private const val BASE_POPUP_DISMISS_LISTENER =
            "razerdp.basepopup.BasePopupWindow\$OnDismissListener"
        private const val LEGACY_RECORD_FILE_ONE = "voice1.mp4"
        private const val LEGACY_RECORD_FILE_TWO = "voice2.mp4"
        private const val IMAGE_COMPRESS_QUALITY = 85
        /**
         * Four polls per second keep the whole-second countdown close to the real remaining time.
         */
        private const val PLAYBACK_TICK_INTERVAL_MS = 250L
        private const val EXAMPLE_AUDIO_URL = "https://res.demo-app.example/static/voice/vdemo.mp3"
        /**
         * Labels the voice part as audio/mp4, the same type as the .mp4 recording files.
         */
        private val AUDIO_MEDIA_TYPE = "audio/mp4".toMediaType()
    }
}
