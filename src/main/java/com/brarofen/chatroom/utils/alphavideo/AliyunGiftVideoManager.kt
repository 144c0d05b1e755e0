/*
 * Plays an alpha-channel gift video through an AliPlayer onto a transparent TextureView that it
 * adds to a caller-supplied container, and tears everything down exactly once. startPlay resets
 * the player, wires its callbacks and the texture listener, attaches the view and calls prepare.
 * Playback begins only after both the prepared callback and a valid surface have arrived, in
 * either order, because both paths go through startPlayerIfReady. The AtomicBoolean flags hold
 * that shared state, and releaseGuard blocks all work once teardown has begun. videoPlayEnd either
 * releases at once or first plays a shrink-and-fly animation, and the owner's ON_DESTROY also
 * releases.
 */
package com.brarofen.chatroom.utils.alphavideo

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.source.UrlSource
import com.brarofen.android.core.AppContext
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.mediaplayer.listener.VideoListener

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Construction registers this object as a lifecycle observer and creates the player and view right
 * away, so startPlay can follow immediately; onReleased runs at most once, after teardown.
 */
class AliyunGiftVideoManager @JvmOverloads constructor(
    private var context: Context?,
    val video_sound: Int,
    val marginTop: Int,
    mVideoContainer: ViewGroup,
    owner: LifecycleOwner,
    private var onReleased: Runnable? = null,
) : LifecycleObserver, BaseGiftVideoManager {

    /**
     * Set to null by release(), so startPlayerIfReady can report a player that is already gone.
     */
    private var aliPlayer: AliPlayer? = null
    private var textureView: TextureView? = null
    /**
     * Cleared on release, which turns attachToParentView into a no-op.
     */
    private var mVideoContainer: ViewGroup? = mVideoContainer

    private var lifecycleOwner: LifecycleOwner? = null
    /**
     * Flipped once by releasePlayerView; after that, startPlay, captureCurrentFrame and
     * startPlayerIfReady bail out.
     */
    private val releaseGuard = AtomicBoolean(false)
    private val prepared = AtomicBoolean(false)
    private val surfaceReady = AtomicBoolean(false)
    /**
     * Guards player.start so it runs at most once per startPlay, even if both readiness callbacks
     * reach startPlayerIfReady.
     */
    private val playStarted = AtomicBoolean(false)
    /**
     * Wraps the current SurfaceTexture; it is released before being replaced or when the texture
     * is destroyed.
     */
    private var playSurface: Surface? = null
    private val instanceId = Integer.toHexString(System.identityHashCode(this))

    init {
        lifecycleOwner = owner
        init(owner)
        initVideoPlay(context)
    }

    private fun init(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(this)
    }

    private fun initVideoPlay(context: Context?) {
        // The player is built from the application context, not the constructor's context, and
        // only when none exists yet.
        if (aliPlayer == null) {
            aliPlayer = AliPlayerFactory.createAliPlayer(AppContext.mAppContext)
            // 设置Alpha渲染模式(可根据视频的透明区域位置自行修改)
            aliPlayer?.setAlphaRenderMode(IPlayer.AlphaRenderMode.RENDER_MODE_ALPHA_AT_LEFT)
            // 设置视频画面铺满屏幕
            aliPlayer?.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL)
        }

        // Without a context no view is created, and every later textureView?. call does nothing.
        if (null == textureView && context != null) {
            textureView = TextureView(context)
            // A non-opaque view lets the video's transparent pixels show the content behind it.
            textureView?.isOpaque = false
        }
    }

    fun startPlay(videoUrl: String?, videoListener: VideoListener?) {
        if (releaseGuard.get()) {
            Log.w(TAG, "[$instanceId] startPlay rejected: manager released")
            videoListener?.onError()
            return
        }
        if (videoUrl.isNullOrEmpty()) {
            Log.w(TAG, "[$instanceId] startPlay rejected: empty url")
            videoListener?.onError()
            return
        }

        // Clearing the flags makes a repeated startPlay wait for a fresh prepare and surface
        // instead of reusing stale readiness.
        try {
            prepared.set(false)
            surfaceReady.set(false)
            playStarted.set(false)
            // A failed reset is only logged; setup continues with the same player.
            runCatching {
                aliPlayer?.reset()
            }.onFailure {
                Log.e(TAG, "[$instanceId] reset before start failed", it)
            }

            // 设置播放回调
            aliPlayer?.setOnPreparedListener {
                prepared.set(true)
                videoListener?.onPrepared()
                startPlayerIfReady(videoListener)
            }
            aliPlayer?.setOnCompletionListener {
                videoListener?.onComplete()
            }
            aliPlayer?.setOnErrorListener { code ->
                Log.e(TAG, "[$instanceId] onPlayerError: $code")
                videoListener?.onError()
            }

            // 本地URI示例：file:///sdcard/alivc_resource/xxx.mp4
            val urlSource = UrlSource()
            urlSource.uri = videoUrl
            aliPlayer?.setDataSource(urlSource)

            textureView?.surfaceTextureListener = object : TextureView.SurfaceTextureListener {

                // The old Surface is released first so only one Surface wraps the texture;
                // surfaceReady becomes true only if the new Surface is valid.
                override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                    releasePlaySurface()
                    playSurface = Surface(surface)
                    aliPlayer?.setSurface(playSurface)
                    surfaceReady.set(playSurface?.isValid == true)
                    startPlayerIfReady(videoListener)
                }

                override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                    aliPlayer?.surfaceChanged()
                }

                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    surfaceReady.set(false)
                    aliPlayer?.setSurface(null)
                    releasePlaySurface()
                    // Returning true lets the TextureView release the SurfaceTexture itself.
                    return true
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
            }

            attachToParentView()
            // An already available texture does not call onSurfaceTextureAvailable again, so its
            // surface is handed to the player here.
            if (textureView?.isAvailable == true && playSurface?.isValid == true) {
                aliPlayer?.setSurface(playSurface)
                surfaceReady.set(true)
            }
            // prepare is called last, so the prepared callback finds its listeners and any
            // existing surface already in place.
            aliPlayer?.prepare()
        } catch (e: Exception) {
            Log.e(TAG, "[$instanceId] start player failed", e)
            videoListener?.onError()
        }
    }

    /**
     * Returns early when there is no container or the view is already its child. The view is first
     * removed from any other parent, because a view that has a parent cannot be added again.
     */
    fun attachToParentView() {
        val parent = mVideoContainer ?: return
        if (parent.indexOfChild(textureView) != -1) return

        (textureView?.parent as? ViewGroup)?.removeView(textureView)

        // When marginTop is positive it becomes the top margin; otherwise a RelativeLayout centers
        // the view with a rule, a LinearLayout sets gravity on the container itself, and a
        // FrameLayout gets no extra setting.
        val layoutParams = when (parent) {
            is RelativeLayout -> RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                if (marginTop > 0) {
                    topMargin = marginTop
                } else {
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                }
            }

            is LinearLayout -> LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                if (marginTop > 0) {
                    topMargin = marginTop
                } else {
                    parent.gravity = Gravity.CENTER
                }
            }

            is FrameLayout -> FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                if (marginTop > 0) {
                    topMargin = marginTop
                }
            }

            else -> ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        parent.addView(textureView, layoutParams)
    }

    /**
     * The listener is cleared before removal, so onSurfaceTextureDestroyed no longer reaches this
     * object and release() must clear the surface instead.
     */
    fun detachToParentView() {
        val view = textureView ?: return
        runOnMainThread {
            view.surfaceTextureListener = null
            (view.parent as? ViewGroup)?.removeView(view)
        }
    }

    /**
     * The field is nulled first, and each step has its own runCatching so one failure does not
     * skip the rest. Listeners are cleared before reset and release, so no late callback reaches
     * the VideoListener.
     */
    fun release() {
        val player = aliPlayer
        aliPlayer = null
        runCatching {
            player?.setOnPreparedListener(null)
        }.onFailure {
            Log.e(TAG, "clear prepared listener failed", it)
        }
        runCatching {
            player?.setOnCompletionListener(null)
        }.onFailure {
            Log.e(TAG, "clear completion listener failed", it)
        }
        runCatching {
            player?.setOnErrorListener(null)
        }.onFailure {
            Log.e(TAG, "clear error listener failed", it)
        }
        runCatching {
            player?.setSurface(null)
        }.onFailure {
            Log.e(TAG, "clear player surface failed", it)
        }
        releasePlaySurface()
        runCatching {
            player?.reset()
        }.onFailure {
            Log.e(TAG, "reset player failed", it)
        }
        runCatching {
            player?.release()
        }.onFailure {
            Log.e(TAG, "release player failed", it)
        }
    }

    /**
     * Returns null when there is no view, after release, or when the texture is unavailable or has
     * zero size; otherwise it returns the TextureView's bitmap at view size.
     */
    override fun captureCurrentFrame(): Bitmap? {
        val textureView = textureView ?: return null
        if (releaseGuard.get()) return null
        if (!textureView.isAvailable || textureView.width <= 0 || textureView.height <= 0) return null
        return runCatching { textureView.bitmap }
            .onFailure { Log.e(TAG, "[$instanceId] capture current frame failed", it) }
            .getOrNull()
    }

    override fun releasePlayerView() {
        // compareAndSet makes later calls return at once, for example onDestroy after videoPlayEnd
        // has already released.
        if (!releaseGuard.compareAndSet(false, true)) return
        // Captured before the field is cleared, because removing the observer may be posted and
        // run later.
        val owner = lifecycleOwner
        try {
            detachToParentView()
            release()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // 无论释放过程是否抛错，都要解绑生命周期并清空字段，避免重复释放和泄漏。
            lifecycleOwner = null
            textureView = null
            mVideoContainer = null
            context = null
            // Lifecycle observers must be removed on the main thread, so this hops there when
            // needed.
            runOnMainThread {
                owner?.lifecycle?.removeObserver(this)
            }
            // The callback is taken and nulled before it runs, so it fires only once.
            val callback = onReleased
            onReleased = null
            callback?.run()
        }
    }

    override fun videoPlayEnd(mActivity: WeakReference<Activity>?, ifShowAnima: Boolean, moveIn: IntArray?) {
        // 关闭动画时直接释放
        if (!ifShowAnima) {
            releasePlayerView()
            return
        }

        // 缩放+平移动画（飞向目标位置）
        if (moveIn == null) {
            textureView?.clearAnimation()
            releasePlayerView()
            return
        }

        // The set and both child animations run for 1500 ms, and fillAfter holds the last frame
        // (small and moved) after the end.
        val animSet = AnimationSet(true).apply {
            duration = 1500
            isFillEnabled = true
            fillAfter = true
        }
        // Offsets are measured from the screen center. On a 1080x1920 screen, moveIn (100, 200)
        // gives dx = 100 - 540 = -440 and dy = 200 - 960 = -760 pixels.
        val trueMoveByX = moveIn[0] - DimensionUtil.screenWidth() / 2
        val trueMoveByY = moveIn[1] - DimensionUtil.screenHeight() / 2
        val translateAnimation = TranslateAnimation(
            Animation.ABSOLUTE, 0f,
            Animation.ABSOLUTE, trueMoveByX.toFloat(),
            Animation.ABSOLUTE, 0f,
            Animation.ABSOLUTE, trueMoveByY.toFloat()
        ).apply {
            duration = 1500
            isFillEnabled = true
            fillAfter = true
        }

        // The view shrinks to 8% of its size around its own center while it moves toward the
        // target.
        val scaleAnimation = ScaleAnimation(
            1f, 0.08f,
            1f, 0.08f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 1500
            isFillEnabled = true
            fillAfter = true
        }
        animSet.addAnimation(scaleAnimation)
        animSet.addAnimation(translateAnimation)

        animSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                // Activity已销毁则直接释放（避免后续延迟逻辑执行）
                val activity = mActivity?.get()
                // If the activity is gone or finishing, the manager releases now instead of
                // scheduling the delayed step.
                if (activity == null || activity.isFinishing) {
                    textureView?.clearAnimation()
                    releasePlayerView()
                    return
                }
                // After a 1000 ms delay the shrunk frame disappears. Both branches release; only
                // the branch with a live activity also sets the view to GONE first.
                mVideoContainer?.postDelayed({
                    val current = mActivity?.get()
                    if (current == null || current.isFinishing) {
                        textureView?.clearAnimation()
                        releasePlayerView()
                    } else {
                        textureView?.clearAnimation()
                        textureView?.visibility = View.GONE
                        releasePlayerView()
                    }
                }, 1000)
            }

            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
        })
        textureView?.startAnimation(animSet)
    }

    /**
     * Runs when the observed owner is destroyed, so the manager releases even if videoPlayEnd is
     * never called.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        try {
            releasePlayerView()
        } catch (e: Exception) {
            Log.e(TAG, "onDestroy release failed", e)
        }
    }

    private fun releasePlaySurface() {
        try {
            playSurface?.release()
        } catch (e: Exception) {
            Log.e(TAG, "release surface failed", e)
        } finally {
            // The field is nulled even when release throws, so a failed Surface is never released
            // twice.
            playSurface = null
        }
    }

    /**
     * Both the prepared callback and the surface callback call this, and only the second of the
     * two passes the first check. A listener that throws in onVideoStarted is logged and does not
     * undo the start.
     */
    private fun startPlayerIfReady(videoListener: VideoListener?) {
        if (!prepared.get() || !surfaceReady.get()) return
        if (releaseGuard.get()) {
            Log.w(TAG, "[$instanceId] start ignored: manager released")
            return
        }
        val player = aliPlayer
        if (player == null) {
            Log.e(TAG, "[$instanceId] start failed: player is null")
            videoListener?.onError()
            return
        }
        if (!playStarted.compareAndSet(false, true)) return
        try {
            player.start()
        } catch (e: Exception) {
            Log.e(TAG, "[$instanceId] player.start failed", e)
            videoListener?.onError()
            return
        }
        runCatching {
            videoListener?.onVideoStarted()
        }.onFailure {
            Log.e(TAG, "[$instanceId] notify video started failed", it)
        }
    }

    /**
     * Runs inline when already on the main looper; otherwise it posts, so the action runs later.
     */
    private fun runOnMainThread(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
            return
        }
        MAIN_HANDLER.post { action() }
    }

    companion object {
        private const val TAG = "AliyunGiftVideoManager"
        /**
         * A shared handler for the main looper, used by all instances to post work to the main
         * thread.
         */
        private val MAIN_HANDLER = Handler(Looper.getMainLooper())
    }
}
