/*
 * Hosts a Unity game screen and stacks native overlays above it: a preloading view, two SVGA
 * animation queues, a full-screen ExoPlayer video view and two gift containers. Unity messages
 * arrive through one bridge listener and are moved to the main thread. There they are routed by
 * integer method type either to the local overlays or to UnityRoomProcessHelper.dispatch. Two
 * delayed callbacks show a loading indicator at 10 s and a network warning popup at 20 s, unless
 * message type 11 has marked the game as entered first. onDestroy cancels those timers, releases
 * the players and unregisters what onCreate registered.
 */
package com.brarofen.unity

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.opensource.svgaplayer.SVGAParser
import com.brarofen.android.base.AppManager
import com.brarofen.android.entity.bus.BaseEvenTagBean
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.android.uitl.SystemUtil
import com.brarofen.android.uitl.hideLoading
import com.brarofen.android.uitl.showLoading
import com.brarofen.chatroom.R
import com.brarofen.chatroom.pop.UnityGameLoadingTipPop
import com.brarofen.cocos.bean.FullScreenBeanGame
import com.brarofen.cocos.pop.GameWelcomeSVGAView
import com.brarofen.unity.bean.CommonData
import com.brarofen.unity.bean.ReturnResult
import com.brarofen.unity.engine.UnityGamePlayableMonitor
import com.brarofen.unity.views.UnityGamePreLoading as UnityPreLoading
import com.unity3d.player.UnityPlayerActivity
import com.unity3d.player.bridge.UnityBridgeHelper
import com.unity3d.player.bridge.UnityBridgeLog
import com.unity3d.player.bridge.UnityDataListener
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import razerdp.basepopup.BasePopupSDK

class UnityActivity : UnityPlayerActivity() {

    /**
     * Bound to the main looper so the delayed checks run on the UI thread; cancelAllTimers clears
     * every pending post on it.
     */
    private val loadingHandler = Handler(Looper.getMainLooper())
    /**
     * Set only by markGameEntered (message type 11) and never reset, so once true the timers and
     * the popup's cancel path stop acting.
     */
    private var isGameEntered = false
    /**
     * Held as one lambda instance so onDestroy can compare it by identity and clear the helper's
     * reference only while it still points at this activity.
     */
    private val callUnity: (String) -> Unit = { nativeCallUnity(it) }
    private var networkWarningPop: UnityGameLoadingTipPop? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UnityRoomProcessHelper.nativeCallUnity = callUnity
        // Registered under key 0; onDestroy removes the same key.
        UnityBridgeHelper.addUnityListener(0, unityListenerInUnity)
        UnityBridgeHelper.log("Unity 进程", "---")
        SystemUtil.hideStatusBar(this)
        if (!SystemUtil.hasNav(this)) {
            SystemUtil.transNavigationBar(this)
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        UnityGamePlayableMonitor.onGameStart()
        
        startLoadingTimer()
    }

    /**
     * Posts two independent checks, each skipped if the game was entered or the activity is
     * finishing. Restarting from the popup's confirm button times them from that moment: confirm
     * at 20 s gives loading at 30 s and the warning at 40 s.
     */
    private fun startLoadingTimer() {
        loadingHandler.postDelayed({
            if (!isGameEntered && !isFinishing) {
                showLoading(this)
            }
        }, 10000L)

        loadingHandler.postDelayed({
            if (!isGameEntered && !isFinishing) {
                showNetworkWarningDialog()
            }
        }, 20000L)
    }

    /**
     * Each call builds a new popup and overwrites networkWarningPop, so onDestroy can dismiss only
     * the latest one. Cancel goes through handleConfirmClick and may close the activity; confirm
     * dismisses the popup and schedules a fresh pair of timers.
     */
    private fun showNetworkWarningDialog() {
        if (!isFinishing) {
            hideLoading(this)
            networkWarningPop = UnityGameLoadingTipPop(this)
            networkWarningPop?.onCancelListener = { handleConfirmClick() }
            networkWarningPop?.onConfirmListener = {
                hideLoading(this)
                networkWarningPop?.dismiss()
                startLoadingTimer()
            }
            networkWarningPop?.showPopupWindow()
        }
    }

    /**
     * The popup is dismissed in both branches; the activity finishes only if the game still has
     * not been entered.
     */
    private fun handleConfirmClick() {
        if (isGameEntered) {
            networkWarningPop?.dismiss()
        } else {
            networkWarningPop?.dismiss()
            finish()
        }
    }

    /**
     * A null token removes every pending callback on the handler, which covers both posts from
     * startLoadingTimer.
     */
    private fun cancelAllTimers() {
        loadingHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Stays null until onCreateUnityTopContainer runs, so message handlers reach it through safe
     * calls.
     */
    private var unityPreLoading: UnityPreLoading? = null

    /** SVGA 动效管理 */
    private lateinit var fullSVGAView: GameWelcomeSVGAView
    /**
     * Both SVGA views are lateinit, so SVGA messages that arrive before onCreateUnityTopContainer
     * would throw on access; callers catch that exception.
     */
    private lateinit var halfSVGAView: GameWelcomeSVGAView

    /**
     * Views are added in this order, and later views draw on top: preloading, full SVGA, half
     * SVGA, video, gift container, royal gift container.
     */
    override fun onCreateUnityTopContainer(unityTopContainer: FrameLayout) {
        BasePopupSDK.getInstance().init(this)
        unityPreLoading = UnityPreLoading(this)
        unityTopContainer.addView(unityPreLoading)
        fullSVGAView = GameWelcomeSVGAView(this)
        unityTopContainer.addView(fullSVGAView)
        halfSVGAView = GameWelcomeSVGAView(this)
        halfSVGAView.clearAllData()
        halfSVGAView.visibility = View.GONE
        // Full width and half the screen height, raised by 15% of the screen from the bottom. With
        // a 2000 px screen, the view is 1000 px tall and spans y 700 to 1700.
        val layoutParams = FrameLayout.LayoutParams(-1, DimensionUtil.screenHeight() / 2)
        layoutParams.bottomMargin = (DimensionUtil.screenHeight() * 0.15).toInt()
        layoutParams.gravity = Gravity.BOTTOM
        unityTopContainer.addView(halfSVGAView, layoutParams)

        // Inflated without attaching so it can be added explicitly; it stays GONE until playVideo
        // shows it.
        val videoView = layoutInflater.inflate(
            R.layout.room_unity_top_video, unityTopContainer, false
        ) as PlayerView
        unityTopVideo = videoView
        videoView.visibility = View.GONE
        unityTopContainer.addView(videoView)

        // 礼物播放容器
        unityGiftContainer = RelativeLayout(this)
        unityTopContainer.addView(unityGiftContainer, FrameLayout.LayoutParams(-1, -1))

        // 豪华礼物播放容器
        unityRoyalGiftContainer = RelativeLayout(this)
        unityTopContainer.addView(unityRoyalGiftContainer, FrameLayout.LayoutParams(-1, -1))

        // The non-null assertions rely on both containers having been assigned just above.
        unityGiftPlayer = UnityGiftPlayer(this, unityGiftContainer!!, unityRoyalGiftContainer!!)

        // Stopped again in onDestroy and when the main side sends finishActivity.
        KeepUnityForegroundService.startForegroundService(this)
    }

    // ========= 视频全屏播放（ExoPlayer） =========

    private var unityTopVideo: PlayerView? = null
    private var unityTopExoplayer: ExoPlayer? = null

    /**
     * A non-empty localPath wins over url. With localPath "" and a url set, the url is streamed;
     * with both empty the method returns and leaves any current video untouched. Otherwise the
     * previous player is released so only one plays at a time.
     */
    private fun playVideo(methodType: Int, url: String?, localPath: String?, tag: Int) {
        if (isFinishing || isDestroyed) return
        val useLocal = !localPath.isNullOrEmpty()
        val path = if (useLocal) localPath else url
        if (path.isNullOrEmpty()) return

        releasePlayer()

        val factory = DefaultRenderersFactory(this)
        factory.forceDisableMediaCodecAsynchronousQueueing()
        unityTopExoplayer = ExoPlayer.Builder(this, factory).build().apply {
            repeatMode = Player.REPEAT_MODE_OFF
            addListener(object : Player.Listener {
                // The view starts at alpha 0 and stays transparent over the game until a first
                // frame has rendered.
                override fun onRenderedFirstFrame() {
                    unityTopVideo?.alpha = 1f
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    when (playbackState) {
                        // Natural end reports code 0, and an error reports -1; both echo the
                        // request's method type and tag.
                        Player.STATE_ENDED -> onVideoFinished(methodType, 0, tag)
                    }
                }

                override fun onPlayerError(error: PlaybackException) {
                    onVideoFinished(methodType, -1, tag)
                }
            })
        }

        unityTopVideo?.apply {
            player = unityTopExoplayer
            useController = false
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
            alpha = 0f
            visibility = View.VISIBLE
        }

        val mediaItem = if (useLocal) {
            MediaItem.fromUri(Uri.parse("file://$path"))
        } else {
            MediaItem.fromUri(path)
        }
        unityTopExoplayer?.setMediaItem(mediaItem)
        unityTopExoplayer?.prepare()
        unityTopExoplayer?.play()
    }

    /**
     * Replies to Unity with backType set to the request type and a CommonData of code and tag. For
     * example, type 108 with tag 5 ending normally sends backType 108, code 0, tag 5. The player
     * is then torn down.
     */
    private fun onVideoFinished(methodType: Int, code: Int, tag: Int) {
        val data = CommonData(code, tag = tag)
        var sendData = ReturnResult()
        sendData.backType = methodType
        sendData.data = data
        nativeCallUnity(GsonUtil.toJson(sendData))
        releasePlayer()
        unityTopVideo?.visibility = View.GONE
    }

    /**
     * Unlike onVideoFinished, this sends nothing back to Unity.
     */
    private fun stopVideo() {
        releasePlayer()
        unityTopVideo?.visibility = View.GONE
    }

    /**
     * Can be called repeatedly; it also detaches the view so it holds no released player.
     */
    private fun releasePlayer() {
        unityTopExoplayer?.let {
            it.stop()
            it.release()
        }
        unityTopExoplayer = null
        unityTopVideo?.player = null
    }

    /** SVGA 播放
     *  全屏播放
     * */
    private fun addFullSvgaToAnimQueue(
        svgaPath: String, attrStr: String, isFit: Boolean, isCar: Boolean
    ) {
        try {
            if (TextUtils.isEmpty(svgaPath)) return
            if (isDestroyed) return

            // Malformed attrStr is logged and treated as null, so the animation is still queued
            // without its attribute list.
            val list = try {
                GsonUtil.json2List(
                    attrStr, FullScreenBeanGame.AttrBean::class.java
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }


            // Queued on the full-screen view with the shared parser; the car flag is only set for
            // this view.
            fullSVGAView.addData(FullScreenBeanGame().apply {
                pathSvga = svgaPath
                fit = (isFit)
                setCar(isCar)
                if (!list.isNullOrEmpty()) {
                    setList(list)
                }
            }, SVGAParser.shareParser())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 添加 SVGA 到队列，显示在屏幕中间偏下位置
     * @param svgaPath SVGA文件路径
     * @param attrStr 属性配置（包含文字位置信息）
     * @param isFit 是否适应屏幕
     */
    private fun addSvgaToAnimQueue(
        svgaPath: String, attrStr: String, isFit: Boolean
    ) {
        // Has no outer try of its own; both callers wrap it in one.
        if (TextUtils.isEmpty(svgaPath)) return
        if (isDestroyed) return

        val list = try {
            GsonUtil.json2List(
                attrStr, FullScreenBeanGame.AttrBean::class.java
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        halfSVGAView.addData(FullScreenBeanGame().apply {
            pathSvga = svgaPath
            fit = (isFit)
            if (!list.isNullOrEmpty()) {
                setList(list)
            }
        }, SVGAParser.shareParser())
    }

    override fun onServiceConnected() {
        unity2Main(30000)
    }

    /**
     * Pending timer callbacks still fire after this but find the flag set and do nothing.
     */
    private fun markGameEntered() {
        hideLoading(this)
        isGameEntered = true
    }

    override fun getAppManagerCurrentActivityName(): String {
        return AppManager.getAppManager().currentActivityName
    }

    /**
     * Cleanup covers the timers, loading indicator, popup, foreground service, video player, gift
     * player and bridge listener key 0.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelAllTimers()
        hideLoading(this)
        networkWarningPop?.dismiss()
        KeepUnityForegroundService.stopService()
        releasePlayer()
        unityGiftPlayer?.release()
        unityGiftPlayer = null
        UnityBridgeHelper.removeUnityListener(0)
        if (UnityRoomProcessHelper.nativeCallUnity === callUnity) UnityRoomProcessHelper.nativeCallUnity = null
    }

    private var unityGiftPlayer: UnityGiftPlayer? = null
    private var unityGiftContainer: RelativeLayout? = null
    private var unityRoyalGiftContainer: RelativeLayout? = null
    /**
     * Every message is handled on the UI thread. param must be JSON object text, because it is
     * parsed before any branch is chosen.
     */
    private val unityListenerInUnity = UnityDataListener { methodType, param ->
        runOnUiThread {
            val dataObj = JSONObject(param)
            when (methodType) {
                11 -> {
                    markGameEntered()
                    UnityBridgeLog.hideLoading("多进程")
                    unityPreLoading?.hide()
                }

                104 -> {
                    // Clamped to 0..100, so 130 shows as 100 and -5 as 0.
                    val percent = dataObj.optInt("percent").coerceIn(0, 100)
                    val desc = dataObj.optString("desc")
                    unityPreLoading?.uploadBottomLoading(percent, desc)
                }

                // Missing keys come back as "" and 0, and with both paths empty playVideo returns
                // without playing.
                108 -> playVideo(
                    methodType, dataObj.optString("url"), dataObj.optString("localPath"),
                    dataObj.optInt("tag")
                )

                109 -> stopVideo()

                115 -> {
                    // 播放礼物动画 - 判断是否为欢迎动画
                    try {
                        // 先尝试解析欢迎动画数据
                        val welcomeData = unityGiftPlayer?.parseWelcomeData(param)
                        // Welcome data is destructured into path, attribute string and full-screen
                        // flag; welcome animations are always queued with fit and car off.
                        if (welcomeData != null) {
                            // 是欢迎动画，复用原有SVGA播放逻辑
                            val (svgaPath, attrStr, isFullSvga) = welcomeData
                            if (isFullSvga) {
                                addFullSvgaToAnimQueue(svgaPath, attrStr, false, false)
                            } else {
                                addSvgaToAnimQueue(svgaPath, attrStr, false)
                            }
                        } else {
                            // 不是欢迎动画，正常播放礼物
                            unityGiftPlayer?.playGift(param)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                116 -> {
                    try {
                        unityGiftPlayer?.stopAllGifts()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // A direct SVGA request. A missing svgaPath becomes "", which makes either queue
                // method return early.
                18 -> {
                    try {
                        val svgaPath = dataObj.optString("svgaPath")
                        val attrStr = dataObj.optString("attrStr")
                        val isFullSvga = dataObj.optBoolean("isFullSvga")
                        val isFit = dataObj.optBoolean("isFit")
                        val isCar = dataObj.optBoolean("isCar")
                        if (isFullSvga) {
                            // 全屏动画播放
                            addFullSvgaToAnimQueue(svgaPath = svgaPath, attrStr, isFit, isCar)
                        } else {
                            // 居中偏下动画播放
                            addSvgaToAnimQueue(svgaPath = svgaPath, attrStr, isFit)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Tells the preloading view the connection is up, then forwards the message like
                // any unhandled type.
                64 -> {
                    unityPreLoading?.unityConnected()
                    UnityRoomProcessHelper.dispatch(
                        this@UnityActivity, methodType, JSONObject(param)
                    )
                }

                else -> {
                    // Every type not matched above goes to the helper with a freshly parsed
                    // JSONObject.
                    UnityRoomProcessHelper.dispatch(
                        this@UnityActivity, methodType, JSONObject(param)
                    )
                }
            }
        }
    }

    /**
     * Runs on the UI thread. A finishActivity action wins over any method type. Types 30001 and
     * 30002 post their raw string on EventBus, and 30003 with non-empty JSON is dispatched as type
     * 16. Other types are ignored.
     */
    override fun main2UnityActivityCallback(methodType: Int, action: String, paramsJson: String?) {
        runOnUiThread {
            if (action == "finishActivity") {
                KeepUnityForegroundService.stopService()
                finish()
                return@runOnUiThread
            }

            if (methodType == 30001) {
                val baseEvenTagBean = BaseEvenTagBean(30001)
                baseEvenTagBean.setMessageStr(paramsJson)
                EventBus.getDefault().post(baseEvenTagBean)
                return@runOnUiThread
            }

            if (methodType == 30002) {
                val baseEvenTagBean = BaseEvenTagBean(30002)
                baseEvenTagBean.setMessageStr(paramsJson)
                EventBus.getDefault().post(baseEvenTagBean)
                return@runOnUiThread
            }


            if (methodType == 30003 && paramsJson?.isNotEmpty() == true) {
                try {
                    UnityRoomProcessHelper.dispatch(
                        this@UnityActivity, 16, JSONObject(paramsJson)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

}
