/*
 * Plays a VAP animation for a React Native view. It takes a URL or local path plus an expected
 * MD5, then plays a local file directly, reuses a cached file whose MD5 matches, or downloads one
 * on a background thread into a file named by the MD5 and checks it. The AnimView is mounted in a
 * transparent host frame added to the window's root view and placed over this view's on-screen
 * position, so it can draw outside this view's bounds. Each play attempt gets a random token in
 * playToken, and stopPlayback replaces it so posted callbacks, download results and listeners from
 * an older attempt are dropped. playingKey keeps repeated prop sets from restarting playback, and
 * completion and errors go to JS through DDRNAnimationEvents with this view's id.
 */
package com.brarofen.rn.view.animation

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.os.Environment
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import com.facebook.react.bridge.ReactContext
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.util.ScaleType
import com.brarofen.android.core.AppContext
import com.brarofen.android.uitl.Md5Util
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * 基于 qgame [AnimView] 的 VAP 播放视图，适配 RN 属性。
 */
class DDRNVAPView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * The view must be created with a ReactContext; any other Context makes this cast throw in the
     * constructor.
     */
    private val reactContext = context as ReactContext
    /**
     * One thread, so downloads run one at a time and off the main thread; the running task is held
     * in downloadFuture so stopPlayback can cancel it.
     */
    private val ioExecutor = Executors.newSingleThreadExecutor()

    /**
     * AnimView of the current attempt, or null when nothing is mounted; set before mounting so
     * stopPlayback can always find and remove it.
     */
    private var currentAnimView: AnimView? = null

    /**
     * Frame added to the root view that hosts the AnimView; null when playback falls back to
     * adding the AnimView inside this view.
     */
    private var overlayHost: FrameLayout? = null
    /**
     * Set only while an overlay is mounted and cleared by removeOverlayHost; the size setters and
     * onLayout call it to move the overlay.
     */
    private var overlayPositionUpdater: (() -> Unit)? = null
    /** 用于缓存与校验的 MD5 */
    private var vapMd5: String = ""
    /** 面板像素宽度（px），布局尺寸不可用时作为播放尺寸 */
    private var animationWidthPx: Int = 0
    /** 面板像素高度（px），布局尺寸不可用时作为播放尺寸 */
    private var animationHeightPx: Int = 0
    /**
     * Text and image maps are read only when an AnimView is built, so changing either one restarts
     * playback.
     */
    private var mapText: Map<String, String> = emptyMap()
    private var mapImage: Map<String, String> = emptyMap()
    private var loopPlayback: Boolean = true

    /**
     * Token of the live attempt; work carrying any other token is ignored.
     */
    private var playToken: String = ""
    /**
     * Pending download task; cancelled with interruption and set to null by stopPlayback.
     */
    private var downloadFuture: Future<*>? = null
    /**
     * "url|md5" of what is loaded or loading, or null; clearing it makes the next playIfPossible
     * start again even with unchanged props.
     */
    private var playingKey: String? = null
    /**
     * Limits onVideoComplete to one event per attempt; reset when playIfPossible starts a new key.
     */
    private var hasReportedCompletion: Boolean = false

    /**
     * Elevation and translationZ of 100 let this view draw above siblings, and with clipping off
     * children can draw past its bounds.
     */
    init {
        clipChildren = false
        setBackgroundColor(Color.TRANSPARENT)
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        ViewCompat.setElevation(this, 100f)
        translationZ = 100f
    }

    private var vapUrl: String = ""

    /**
     * Null becomes empty and whitespace is trimmed; an unchanged value returns early, and an empty
     * one makes playIfPossible stop playback.
     */
    fun setVapUrl(url: String?) {
        val trimmed = url?.trim().orEmpty()
        if (vapUrl == trimmed) return
        vapUrl = trimmed
        Log.i(TAG, "DDRNVAPView setVapUrl url=${truncUrl(trimmed)}")
        playIfPossible()
    }

    fun setVapMd5(md5: String?) {
        val trimmed = md5?.trim().orEmpty()
        if (vapMd5 == trimmed) return
        vapMd5 = trimmed
        Log.i(TAG, "DDRNVAPView setVapMd5 md5=$trimmed")
        playIfPossible()
    }

    /**
     * Maps are compared by content, so passing an equal new map does not restart.
     */
    fun setMapText(map: Map<String, String>) {
        if (mapText == map) return
        mapText = map
        Log.i(TAG, "DDRNVAPView setMapText size=${map.size}")
        restartPlayback()
    }

    fun setMapImage(map: Map<String, String>) {
        if (mapImage == map) return
        mapImage = map
        Log.i(TAG, "DDRNVAPView setMapImage size=${map.size}")
        restartPlayback()
    }

    /** RN 面板宽度（px）。 */
    fun setAnimationWidth(width: Double) {
        // Negative sizes clamp to 0 and fractions are cut, e.g. 120.7 gives 120; this only moves
        // the overlay and does not restart playback.
        animationWidthPx = width.coerceAtLeast(0.0).toInt()
        Log.i(TAG, "DDRNVAPView setAnimationWidth w=$animationWidthPx layout=${this.width}x${height}")
        overlayPositionUpdater?.invoke()
    }

    /** RN 面板高度（px）。 */
    fun setAnimationHeight(height: Double) {
        animationHeightPx = height.coerceAtLeast(0.0).toInt()
        Log.i(TAG, "DDRNVAPView setAnimationHeight h=$animationHeightPx layout=${this.width}x${this.height}")
        overlayPositionUpdater?.invoke()
    }

    /**
     * A change rebuilds the AnimView because the loop count is set only when the view is built.
     */
    fun setLoopPlayback(loop: Boolean) {
        if (loopPlayback == loop) return
        loopPlayback = loop
        Log.i(TAG, "DDRNVAPView setLoopPlayback loop=$loop")
        restartPlayback()
    }

    /**
     * Clearing playingKey lets the same url and md5 start again, for example after the view is
     * attached again.
     */
    fun release() {
        stopPlayback()
        playingKey = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Log.i(
            TAG,
            "DDRNVAPView onAttachedToWindow vapUrl=${truncUrl(vapUrl)} md5=$vapMd5 parent=${parent != null}"
        )
        playIfPossible()
    }

    /**
     * Playback is torn down before super so the overlay leaves the root while this view is still
     * in the hierarchy.
     */
    override fun onDetachedFromWindow() {
        release()
        super.onDetachedFromWindow()
    }

    /**
     * Moves the overlay only once this view has a nonzero size, since its position and play size
     * depend on the layout.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val layoutW = right - left
        val layoutH = bottom - top
        if (layoutW > 0 && layoutH > 0) {
            Log.i(
                TAG,
                "DDRNVAPView onLayout view=${layoutW}x${layoutH} prop=${animationWidthPx}x${animationHeightPx}"
            )
            overlayPositionUpdater?.invoke()
        }
    }

    /**
     * While detached this only keeps the new props; onAttachedToWindow later starts playback with
     * them.
     */
    private fun restartPlayback() {
        if (!isAttachedToWindow) return
        stopPlayback()
        playingKey = null
        playIfPossible()
    }

    /**
     * Chooses a source in order: existing local path, then MD5-matched cache file, then download;
     * each path ends in startPlayback or reportError under this attempt's token.
     */
    private fun playIfPossible() {
        if (!isAttachedToWindow) return
        val url = vapUrl
        val md5 = vapMd5
        Log.i(
            TAG,
            "DDRNVAPView playIfPossible vapUrl=${truncUrl(url)} md5=$md5 playingKey=$playingKey w=$animationWidthPx h=$animationHeightPx"
        )
        // Both URL and MD5 are required; if either is missing, playback stops with no error event.
        if (url.isEmpty() || md5.isEmpty()) {
            stopPlayback()
            playingKey = null
            return
        }

        val key = "$url|$md5"
        if (key == playingKey) return

        // stopPlayback assigns its own throwaway token, which the new token below replaces, so
        // every earlier pending callback is stale.
        stopPlayback()
        playingKey = key
        hasReportedCompletion = false

        val token = UUID.randomUUID().toString()
        playToken = token

        // A value that names an existing file is played as is, with no MD5 check and no caching.
        val local = File(url)
        if (local.exists()) {
            Log.i(TAG, "DDRNVAPView local file path=${local.absolutePath}")
            startPlayback(local, token)
            return
        }

        // Null only when no external files directory is available, since the MD5 was checked as
        // non-empty above.
        val cacheFile = resolveCacheFile() ?: run {
            Log.i(TAG, "DDRNVAPView cache dir unavailable")
            reportError("VAP cache dir unavailable", -4, token)
            return
        }

        // A cache hit needs the stored file's hash to equal the given MD5 exactly as a string.
        if (cacheFile.exists() && Md5Util.file32bitMd5(cacheFile) == md5) {
            Log.i(TAG, "DDRNVAPView cache hit path=${cacheFile.absolutePath}")
            startPlayback(cacheFile, token)
            return
        }

        // A string that is not a path and not a parsable URL reports code -1.
        val remote = runCatching { URL(url) }.getOrNull() ?: run {
            Log.i(TAG, "DDRNVAPView invalid url=${truncUrl(url)}")
            reportError("Invalid VAP URL", -1, token)
            return
        }

        Log.i(TAG, "DDRNVAPView download start token=$token dest=${cacheFile.name}")
        // The worker downloads and hashes the file, then posts the result to the main thread,
        // where a token check drops results of an attempt that was stopped or replaced meanwhile.
        downloadFuture = ioExecutor.submit {
            try {
                downloadToFile(remote, cacheFile)
                val actualMd5 = Md5Util.file32bitMd5(cacheFile)
                // A mismatched file is deleted so a later attempt downloads again instead of
                // checking the bad copy.
                if (actualMd5 != md5) {
                    cacheFile.delete()
                    throw IllegalStateException("VAP md5 mismatch expected=$md5 actual=$actualMd5")
                }
                post {
                    if (playToken != token) return@post
                    Log.i(TAG, "DDRNVAPView download finished token=$token size=${cacheFile.length()}")
                    startPlayback(cacheFile, token)
                }
            } catch (e: Exception) {
                // Any failure, including HTTP errors and interruption from cancel, becomes an
                // error with code -2 if the attempt is still current.
                post {
                    if (playToken != token) return@post
                    Log.i(TAG, "DDRNVAPView download failed token=$token msg=${e.message}")
                    reportError(e.message ?: "VAP download failed", -2, token)
                }
            }
        }
    }

    /**
     * Uses the layout size when both sides are positive, otherwise the RN props with each side at
     * least 1, e.g. layout 0x0 and props 300x0 give 300x1.
     */
    private fun resolvePlaySize(): Pair<Int, Int> {
        if (width > 0 && height > 0) return Pair(width, height)
        val propW = animationWidthPx.coerceAtLeast(1)
        val propH = animationHeightPx.coerceAtLeast(1)
        return Pair(propW, propH)
    }

    /**
     * Only used when there is no root ViewGroup, so the AnimView fills this view instead of an
     * overlay.
     */
    private fun buildAnimLayoutParams(): LayoutParams =
        LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            Gravity.CENTER
        )

    /**
     * Tries once after the AnimView is posted; if it still has no size, a global layout listener
     * waits for a nonzero size, removes itself and tries again.
     */
    private fun startPlayAfterLayout(animView: AnimView, file: File, token: String) {
        animView.post {
            tryStartPlay(animView, file, token)
            if (animView.width > 0 && animView.height > 0) return@post

            val observer = animView.viewTreeObserver
            val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (animView.width > 0 && animView.height > 0) {
                        if (observer.isAlive) {
                            observer.removeOnGlobalLayoutListener(this)
                        }
                        tryStartPlay(animView, file, token)
                    }
                }
            }
            observer.addOnGlobalLayoutListener(listener)
        }
    }

    /**
     * Stops early when the attempt is stale, the view is detached, or the AnimView has no size
     * yet, so startPlayAfterLayout can retry.
     */
    private fun tryStartPlay(animView: AnimView, file: File, token: String) {
        if (playToken != token || !isAttachedToWindow) return
        val w = animView.width
        val h = animView.height
        Log.i(
            TAG,
            "DDRNVAPView layoutReady token=$token animView=${w}x${h} anchor=${width}x${height} visible=${animView.visibility}"
        )
        if (w <= 0 || h <= 0) return
        animView.prepareTextureView()
        // Starts 32 ms after preparing the texture view and checks the token again, so a stop
        // during the delay cancels the start.
        animView.postDelayed({
            if (playToken != token) return@postDelayed
            Log.i(
                TAG,
                "DDRNVAPView startPlay token=$token file=${file.name} size=${file.length()} loop=$loopPlayback"
            )
            animView.startPlay(file)
        }, 32)
    }

    /**
     * Falls back to adding the AnimView inside this view when rootView is not a ViewGroup;
     * otherwise it builds an overlay host in the root.
     */
    private fun mountOverlayAnimView(animView: AnimView, token: String) {
        val root = rootView as? ViewGroup
        if (root == null) {
            Log.i(TAG, "DDRNVAPView overlayRoot null token=$token")
            addView(animView, buildAnimLayoutParams())
            return
        }

        // Elevation 200 puts the host above this view's own 100.
        val host = FrameLayout(context).apply {
            clipChildren = false
            setBackgroundColor(Color.TRANSPARENT)
            isClickable = false
            isFocusable = false
            ViewCompat.setElevation(this, 200f)
            translationZ = 200f
        }
        overlayPositionUpdater = {
            updateOverlayPosition(root, animView, token)
        }

        // Sets the size now; left and top margins are set by the posted updateOverlayPosition once
        // the host is attached.
        val (playW, playH) = resolvePlaySize()
        host.addView(
            animView,
            LayoutParams(playW, playH).apply {
                gravity = Gravity.START or Gravity.TOP
            }
        )

        // The host fills the root, so the AnimView is placed by margins relative to the root's
        // top-left corner.
        root.addView(
            host,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        overlayHost = host

        // Positions and raises the host after the current layout pass, skipping it if the attempt
        // was replaced first.
        host.post {
            if (playToken != token) return@post
            updateOverlayPosition(root, animView, token)
            root.bringChildToFront(host)
        }
    }

    /**
     * Converts this view's screen position into the root's coordinates, with horizontal centering
     * only; e.g. anchor screen (100,400), root (0,80), width 400, height 0 and props 300x200 give
     * offset 50, left 150, top 320.
     */
    private fun updateOverlayPosition(root: ViewGroup, animView: AnimView, token: String) {
        val (playW, playH) = resolvePlaySize()
        val anchorLoc = IntArray(2)
        getLocationOnScreen(anchorLoc)
        val rootLoc = IntArray(2)
        root.getLocationOnScreen(rootLoc)
        // Nonzero only when the play size comes from props, because a laid-out size gives playW
        // equal to width; it is clamped to 0 when the play width is larger.
        val centerOffsetX = ((width - playW) / 2).coerceAtLeast(0)
        val left = anchorLoc[0] - rootLoc[0] + centerOffsetX
        val top = anchorLoc[1] - rootLoc[1]

        (animView.layoutParams as? LayoutParams)?.let { lp ->
            lp.width = playW
            lp.height = playH
            lp.leftMargin = left
            lp.topMargin = top
            lp.gravity = Gravity.START or Gravity.TOP
            animView.layoutParams = lp
        }
        Log.i(
            TAG,
            "DDRNVAPView overlayPos token=$token left=$left top=$top size=${playW}x$playH anchor=${width}x$height root=${rootLoc[0]},${rootLoc[1]} screen=${anchorLoc[0]},${anchorLoc[1]}"
        )
    }

    /**
     * Clears the updater first so no further layout events move a detached view, then removes the
     * host from whatever parent it has.
     */
    private fun removeOverlayHost() {
        overlayPositionUpdater = null
        val host = overlayHost
        val root = host?.parent as? ViewGroup
        if (host != null && root != null) {
            root.removeView(host)
        }
        overlayHost = null
        // Posted so the root redraws and lays out again after the host is gone.
        root?.post {
            root.invalidate()
            root.requestLayout()
        }
    }

    /**
     * Runs on the main thread for the current token; it builds a new AnimView with the current
     * props, replaces any earlier one, mounts it, then starts it once it has a size.
     */
    private fun startPlayback(file: File, token: String) {
        if (playToken != token || !isAttachedToWindow) {
            Log.i(TAG, "DDRNVAPView startPlayback skipped token=$token attached=$isAttachedToWindow")
            return
        }
        if (!file.exists()) {
            reportError("VAP file not found", -6, token)
            return
        }
        // AnimView is built with an Activity, so without a live one playback reports code -8.
        val activity = resolveActivity() ?: run {
            Log.i(TAG, "DDRNVAPView startPlayback activity unavailable")
            reportError("Activity not available", -8, token)
            return
        }

        // Drops any AnimView still mounted from earlier so two views never play at once.
        currentAnimView?.apply {
            stopPlay()
            setAnimListener(null)
            removeAnimView(this)
        }

        val animView = AnimView(activity).apply {
            visibility = VISIBLE
            enableVersion1(true)
            // FIT_CENTER：等比缩放，完整显示动画
            setScaleType(ScaleType.FIT_CENTER)
            setMute(true)
            setAutoDimiss(false)
            if (loopPlayback) setLoop(9999) else setLoop(1)

            // Empty maps are not passed to the player.
            if (mapText.isNotEmpty()) {
                setFetchTextResource(mapText)
            }
            if (mapImage.isNotEmpty()) {
                setFetchImageResourceFromNetUrls(mapImage)
            }

            setAnimListener(object : IAnimListener {
                // Returning true accepts the config the player read from the file.
                override fun onVideoConfigReady(config: AnimConfig): Boolean {
                    Log.i(
                        TAG,
                        "DDRNVAPView onVideoConfigReady token=$token w=${config.width} h=${config.height} default=${config.isDefaultConfig}"
                    )
                    return true
                }

                override fun onVideoStart() {
                    if (playToken != token) return
                    Log.i(TAG, "DDRNVAPView onVideoStart token=$token")
                }

                override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {
                    if (frameIndex == 0) {
                        Log.i(
                            TAG,
                            "DDRNVAPView onVideoRender firstFrame token=$token w=${config?.width} h=${config?.height}"
                        )
                    }
                }

                // Emits the finish event once per attempt with the current URL; only non-looping
                // playback then releases the view, on the main thread.
                override fun onVideoComplete() {
                    if (hasReportedCompletion || playToken != token) return
                    hasReportedCompletion = true
                    Log.i(TAG, "DDRNVAPView onVideoComplete token=$token")
                    DDRNAnimationEvents.emitVapFinished(reactContext, this@DDRNVAPView.id, vapUrl)
                    // 非循环播放结束后释放动画视图
                    if (!loopPlayback) {
                        this@DDRNVAPView.post { safeReleaseAnimView(this@apply, token) }
                    }
                }

                // The player's errorType is passed on as the error code; errors from stale
                // attempts are ignored.
                override fun onFailed(errorType: Int, errorMsg: String?) {
                    if (playToken != token) return
                    Log.i(
                        TAG,
                        "DDRNVAPView onFailed token=$token errorType=$errorType msg=$errorMsg"
                    )
                    reportError(errorMsg ?: "VAP playback failed", errorType, token)
                    this@DDRNVAPView.post { safeReleaseAnimView(this@apply, token) }
                }

                override fun onAnimationEnd(view: View) {
                    Log.i(TAG, "DDRNVAPView onAnimationEnd token=$token")
                }

                override fun onVideoDestroy() {
                    Log.i(TAG, "DDRNVAPView onVideoDestroy token=$token")
                }
            })
        }

        // Order matters: the field is set before mounting so a stop can remove it, and start waits
        // until the mounted view is laid out.
        currentAnimView = animView
        mountOverlayAnimView(animView, token)
        requestLayout()
        startPlayAfterLayout(animView, file, token)
    }

    /**
     * Prefers the app context's Downloads directory in external files, then the React context's;
     * the file is named by the MD5, so different URLs with the same MD5 share one cache file.
     */
    private fun resolveCacheFile(): File? {
        val root = AppContext.mAppContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            ?: reactContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            ?: return null
        if (!root.exists()) root.mkdirs()
        if (vapMd5.isEmpty()) return null
        return File(root, vapMd5)
    }

    /**
     * Prefers React's current Activity when it is not finishing, then unwraps this view's context
     * chain looking for one.
     */
    private fun resolveActivity(): Activity? {
        reactContext.currentActivity?.takeIf { !it.isFinishing }?.let { return it }
        var ctx: Context? = context
        while (ctx is ContextWrapper) {
            if (ctx is Activity && !ctx.isFinishing) return ctx
            ctx = ctx.baseContext
        }
        return null
    }

    /**
     * Does nothing if a newer attempt began, so a late release cannot tear down newer playback; it
     * clears currentAnimView only if it still points at this view.
     */
    private fun safeReleaseAnimView(animView: AnimView, token: String) {
        if (playToken != token) return
        try {
            animView.stopPlay()
            animView.setAnimListener(null)
        } catch (_: Exception) {
        }
        if (currentAnimView === animView) {
            currentAnimView = null
        }
        removeOverlayHost()
        removeAnimView(animView)
    }

    /**
     * Exceptions from removal are ignored so teardown always continues.
     */
    private fun removeAnimView(animView: AnimView) {
        try {
            (animView.parent as? ViewGroup)?.removeView(animView)
        } catch (_: Exception) {
        }
    }

    /**
     * The token is replaced first so every pending post, download result and listener of the old
     * attempt becomes stale; each step allows null fields, so it can run when nothing plays.
     */
    private fun stopPlayback() {
        playToken = UUID.randomUUID().toString()
        downloadFuture?.cancel(true)
        downloadFuture = null
        currentAnimView?.let { view ->
            try {
                view.stopPlay()
                view.setAnimListener(null)
            } catch (_: Exception) {
            }
            removeAnimView(view)
        }
        currentAnimView = null
        removeOverlayHost()
    }

    /**
     * Stale errors are dropped; a current one stops playback and clears playingKey so the same url
     * and md5 can be tried again on the next prop set or attach.
     */
    private fun reportError(message: String, code: Int, token: String) {
        if (playToken != token) return
        Log.i(
            TAG,
            "DDRNVAPView reportError code=$code msg=${truncUrl(message)} vapUrl=${truncUrl(vapUrl)} md5=$vapMd5"
        )
        stopPlayback()
        playingKey = null
        DDRNAnimationEvents.emitVapPlaybackError(reactContext, id, vapUrl, vapMd5, message, code)
    }

    /**
     * Writes to a ".tmp" file beside the destination and moves it into place only after a full
     * download; if rename fails, it copies and deletes the temp file.
     */
    private fun downloadToFile(remoteUrl: URL, destination: File) {
        destination.parentFile?.takeIf { !it.exists() }?.mkdirs()
        val tmp = File(destination.parentFile, "${destination.name}.tmp")
        if (tmp.exists()) tmp.delete()
        val connection = openConnection(remoteUrl)
        connection.inputStream.use { input ->
            tmp.outputStream().use { output ->
                input.copyTo(output)
            }
        }
        if (destination.exists()) destination.delete()
        if (!tmp.renameTo(destination)) {
            tmp.inputStream().use { input ->
                destination.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
            tmp.delete()
        }
    }

    /**
     * Connect timeout is 15 s and read timeout 30 s; a status outside 200..299 disconnects and
     * throws, e.g. "HTTP 404", which becomes the message of the -2 error.
     */
    private fun openConnection(remoteUrl: URL): HttpURLConnection {
        val connection = remoteUrl.openConnection() as HttpURLConnection
        connection.connectTimeout = 15000
        connection.readTimeout = 30000
        connection.instanceFollowRedirects = true
        connection.connect()
        if (connection.responseCode !in 200..299) {
            connection.disconnect()
            throw IllegalStateException("HTTP ${connection.responseCode}")
        }
        return connection
    }

    companion object {
        private const val TAG = "RnBridge"

        private const val LOG_URL_TAKE = 120

        /**
         * Keeps log lines short, e.g. a 200-character URL logs as its first 120 characters plus
         * "...".
         */
        private fun truncUrl(url: String): String =
            if (url.length <= LOG_URL_TAKE) url else "${url.take(LOG_URL_TAKE)}..."
    }
}
