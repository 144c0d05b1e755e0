/*
 * A floating screen-share video panel that snaps to the screen edge after a drag and decides from
 * each gesture whether to handle touches itself or pass them to its children. It can slide and
 * fade between two states, and it keeps room audio in step with the share's voice toggle. Touches
 * are intercepted only while edge moving is allowed; horizontal swipes go to onHorizontalMove, and
 * taps on the video go through handleVideoClick. Voice state and getVideoShowType feed
 * AudioHelper, and releaseRemoteVideoRenderer detaches the video and resets the volume. Several
 * open methods here are empty hooks that do nothing unless overridden.
 */
package com.brarofen.chatroom.views.floating

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.brarofen.android.entity.bus.BaseEvenTagBean
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.chatroom.bean.message.ChatMessageBean
import com.brarofen.chatroom.bean.socket.TextMsgBean
import com.brarofen.chatroom.mmkv.key.MmkvRoomConfigKey
import com.brarofen.chatroom.ui.activity.basechat.BaseActivity
import com.brarofen.chatroom.utils.ChatUtil
import com.brarofen.chatroom.utils.agora.AudioHelper
import com.brarofen.mediaplayer.util.WindowUtil
import org.greenrobot.eventbus.EventBus

open class ScreenShareFloatingView constructor(
    context: Context,
    val channel: String,
    var videoWidth: Int,
    var videoHeight: Int
) : TwFloatingMagnetView(context) {

    var isViewGone = false
    private var mLastMotionX = 0
    private var mLastMotionY = 0
    private val TOUCH_MAX_Y = 50
    var TOUCH_MAX_X = DimensionUtil.dp2px(50.0f)
    /**
     * Read once from MMKV when the view is built. It is used to skip opening the user details of
     * your own share and is passed to every AudioHelper call.
     */
    var currUid = MmkvDataUtils.getInstance().readInt(MmkvRoomConfigKey.MMKV_ROOM_CURRENT_UID)
    private var isHorizontalScreen = false
    /**
     * The current animation state. startTransMove ignores a request for the state already held, so
     * with the start value of 2 only a move to another state, such as 1, animates at first.
     */
    private var state = 2
    private var allowMoveToEdge = true
    var remoteUerId = 0
    var rtcVideo: View? = null
    /**
     * Stored inverted: when nothing is stored the read gives true, so voice starts closed (false).
     */
    var screenShareVoiceOpen = !MmkvDataUtils.getInstance().readBoolean(MmkvRoomConfigKey.MMKV_ROOM_CURRENT_HOSTS_VOICE_STATE, true)
    private var isAnimating = false
    private var pendingVideoClick: Runnable? = null
    private var videoContentCollapsed = false

    fun updateAllowMoveToEdge(allowMoveToEdge: Boolean) {
        this.allowMoveToEdge = allowMoveToEdge
        setAllowMoveToEdge(this.allowMoveToEdge)
    }

    /**
     * Returns false for everything while edge moving is disabled, which startTransMove causes when
     * it reaches state 1.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (!allowMoveToEdge) {
            return false
        }
        var intercepted = false
        val x = event.x.toInt()
        val y = event.y.toInt()

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mLastMotionX = x
                mLastMotionY = y
                // Records where the gesture started and stops any running edge-snap animation, so
                // the drag starts from where the view actually is.
                changeOriginalTouchParams(event)
                updateSize()
                mMoveAnimator.stop()
            }

            MotionEvent.ACTION_MOVE -> {
                // 检查滑动方向
                if (Math.abs(mLastMotionX - x) < Math.abs(mLastMotionY - y) && Math.abs(mLastMotionY - y) > TOUCH_MAX_Y) {
                    // 纵向滑动
                    intercepted = true
                } else if (mLastMotionX - x > TOUCH_MAX_X && Math.abs(mLastMotionY - y) < TOUCH_MAX_Y) {
                    // 向左滑动,则处理自己的逻辑，不再让父布局处理
                    intercepted = onHorizontalMove(true)
                } else if (x - mLastMotionX > TOUCH_MAX_X && Math.abs(mLastMotionY - y) < TOUCH_MAX_Y) {
                    // 向右滑动，则处理自己的逻辑，不再让父布局处理
                    intercepted = onHorizontalMove(false)
                }
                setTnterceptedEvent(intercepted)
                // Returns here so the up/cancel reset below never runs during a move.
                return intercepted
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mLastMotionX = 0
                mLastMotionY = 0
                clearPortraitY()
                // On release or cancel the start point is cleared and the view snaps to the
                // nearest edge.
                moveToEdge()
            }
        }

        setTnterceptedEvent(intercepted)
        return intercepted
    }

    open fun onHorizontalMove(left: Boolean): Boolean {
        return false
    }

    /**
     * Animates translationX and alpha together for 500ms. isAnimating blocks a second call until
     * onAnimationEnd clears it. The event is posted right away, not at the end, with tag 10 for
     * state 1 and 11 for any other state.
     */
    open fun startTransMove(view: View, startTY: Float, endTY: Float, startAP: Float, EndAP: Float, state: Int) {
        if (isAnimating || this.state == state)
            return
        val transX = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat("translationX", startTY, endTY), PropertyValuesHolder.ofFloat("alpha", startAP, EndAP)
        )
        transX.duration = 500
        transX.addListener(object : android.animation.Animator.AnimatorListener {
            override fun onAnimationStart(animation: android.animation.Animator) {
                this@ScreenShareFloatingView.onAnimationStart(state)
            }

            override fun onAnimationEnd(animation: android.animation.Animator) {
                this@ScreenShareFloatingView.onAnimationEnd(state)
                // Reaching state 1 turns off edge moving, so onInterceptTouchEvent stops
                // intercepting from then on.
                if (1 == state)
                {
                    updateAllowMoveToEdge(false)
                }
                this@ScreenShareFloatingView.state = state
                isAnimating = false
            }

            override fun onAnimationCancel(animation: android.animation.Animator) {

            }

            override fun onAnimationRepeat(animation: android.animation.Animator) {

            }

        })
        isAnimating = true
        transX.start()
        BaseEvenTagBean().apply {
            messageStr = "screenShareFloatViewClick"
            setTag(if (state == 1) 10 else 11)
        }.also { EventBus.getDefault().post(it) }
    }

    open fun onAnimationStart(state: Int) {

    }

    open fun onAnimationEnd(state: Int) {

    }

    open fun updateScreenVideoSize(width: Int, height: Int) {

    }

    open fun updateScreenSharePosition(position: Int) {
    }

    open fun showVideoLive(remoteUid: Int, remoteVideoDecoded: Boolean, muteAudio: Boolean) {

    }

    open fun updateBulletScreen(textMsg: TextMsgBean?) {
    }

    open fun updateBulletGIftScreen(isGift: ChatMessageBean?) {
    }

    /**
     * Also clears the stored start point when an up event is handled outside the intercept path.
     */
    override fun onUpEventCall() {
        super.onUpEventCall()
        mLastMotionX = 0
        mLastMotionY = 0
    }

    /**
     * Asks the hosting BaseActivity to show a float view of the given type, passing the current
     * channel, uid, voice state and video size. It then removes this view from its parent and
     * posts the type as the event tag.
     */
    open fun switchFloatView(type: Int) {
        if (context is BaseActivity) {
            (context as BaseActivity).showScreenShareFloatView(channel, remoteUerId, type, false, screenShareVoiceOpen, videoWidth, videoHeight)
        }
        if (parent is ViewGroup) {
            (parent as ViewGroup).removeView(this)
        }
        val bean = BaseEvenTagBean()
        bean.messageStr = "screenShareFloatViewClick"
        bean.setTag(type)
        EventBus.getDefault().post(bean)
    }

    /**
     * The first tap schedules the single-tap action after DOUBLE_CLICK_INTERVAL. If a second tap
     * arrives before that, the scheduled action is cancelled and only onDoubleClick runs. Example:
     * taps at 0ms and 150ms give one double click, while taps at 0ms and 250ms give two single
     * taps.
     */
    protected fun handleVideoClick(onDoubleClick: () -> Unit) {
        val pending = pendingVideoClick
        if (pending != null) {
            removeCallbacks(pending)
            pendingVideoClick = null
            onDoubleClick()
            return
        }

        val runnable = Runnable {
            pendingVideoClick = null
            // Checked when the delay runs out, not when the tap happens, so collapsing during the
            // 200ms wait also stops the popup.
            if (!videoContentCollapsed) {
                showScreenShareUserDetails()
            }
        }
        pendingVideoClick = runnable
        postDelayed(runnable, DOUBLE_CLICK_INTERVAL)
    }

    private fun showScreenShareUserDetails() {
        val targetUid = ChatUtil.getRealScreenShareUid(remoteUerId)
        // Does nothing when the resolved uid is not positive or is the local user.
        if (targetUid <= 0 || targetUid == currUid) {
            return
        }
        BaseEvenTagBean().apply {
            messageStr = "showNewUserDetailPop"
            value = targetUid
        }.also {
            EventBus.getDefault().post(it)
        }
    }

    /**
     * Collapsing cancels any pending tap and resets room volume to 0 with no seat list. Expanding
     * applies the volume mapping again.
     */
    protected fun updateVideoContentCollapsed(collapsed: Boolean) {
        videoContentCollapsed = collapsed
        if (collapsed) {
            cancelPendingVideoClick()
            restoreScreenShareRoomVolume()
        } else {
            syncRoomVolumeWithScreenShare()
        }
    }

    protected fun cancelPendingVideoClick() {
        pendingVideoClick?.let { removeCallbacks(it) }
        pendingVideoClick = null
    }

    open fun fullScreen() {
        // Toggles orientation. From portrait it lays content out under the status bar and, on API
        // 28 and later, into the cutout on short edges, then asks for landscape and hides the
        // system bars. From landscape it asks for portrait and restores the status bar.
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isHorizontalScreen) {
                return
            }
            val window = (context as? Activity)?.window
            //适配刘海屏
            window?.let {
                it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                it.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                it.statusBarColor = Color.TRANSPARENT
                val attributes = it.attributes
                if (Build.VERSION.SDK_INT >= 28) {
                    attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    it.attributes = attributes
                }
            }
            (context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE   //设置横屏
            if (context is BaseActivity) {
                WindowUtil.hideSystemBar(context as BaseActivity)
            }
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏转竖屏
            (context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT   //设置竖屏
            if (context is BaseActivity) {
                (context as BaseActivity).setStatusBar()
            }
        }
    }

    open fun getVoiceView(): View? {
        return null
    }

    fun updateScreenShareVoice(fromRoomStateChanged: Boolean = false) {
        // 房间状态变化时，已开启的声音保持不变
        if (fromRoomStateChanged && screenShareVoiceOpen) {
            return
        }
        screenShareVoiceOpen = !screenShareVoiceOpen
        // The new value goes to muteAudioFromRoom, then the voice button's selected state and the
        // room volume are updated to match.
        AudioHelper.getInstance().muteAudioFromRoom(channel, currUid, remoteUerId, screenShareVoiceOpen)
        getVoiceView()?.isSelected = screenShareVoiceOpen
        syncRoomVolumeWithScreenShare()
    }

    fun syncRoomVolumeWithScreenShare() {
        // Order matters: an open voice wins over the show type. Show type 1 gives 0, show type 3
        // gives 2, and any other type, including 2 for the big view, gives 1.
        val volume = when {
            screenShareVoiceOpen -> 0
            getVideoShowType() == 1 -> 0
            getVideoShowType() == 3 -> 2
            else -> 1
        }
        AudioHelper.getInstance().processScreenShareRoomVolume(
            channel,
            volume,
            (context as? BaseActivity)?.getScreenShareSeatUids(),
            currUid,
            ChatUtil.getRealScreenShareUid(remoteUerId)
        )
    }

    private fun restoreScreenShareRoomVolume() {
        AudioHelper.getInstance().processScreenShareRoomVolume(
            channel,
            0,
            null,
            currUid,
            ChatUtil.getRealScreenShareUid(remoteUerId)
        )
    }

    /**
     * Example: lastPosition 5 gives the name, two spaces, then "3麦". Position 2 appends the host
     * label, and anything below 2 returns the name alone.
     */
    protected fun buildScreenShareUserText(name: String, lastPosition: Int): String {
        val positionName = when {
            lastPosition == 2 -> "主持"
            lastPosition > 2 -> "${lastPosition - 2}麦"
            else -> null
        }

        return if (positionName == null) {
            name
        } else {
            "$name  $positionName"
        }
    }

    open fun getVideoShowType(): Int {
        // Decided by the runtime subclass unless a subclass overrides it. Any other class reports
        // 1.
        return if (this is ScreenShareBigFloatingView) {
            2
        } else if (this is ScreenShareFullLiveFloatingView) {
            3
        } else {
            1
        }
    }

    /**
     * Unsubscribes the remote stream only when asked, detaches the renderer only when a remote uid
     * is set, and then always removes the video view. It resets remoteUerId to 0 and puts the room
     * volume back to 0.
     */
    fun releaseRemoteVideoRenderer(unsubscribe: Boolean) {
        val remoteUid = remoteUerId
        if (remoteUid != 0) {
            if (unsubscribe) {
                AudioHelper.getInstance().muteRemoteScreenShareStream(channel, remoteUid, true, true)
            }
            AudioHelper.getInstance().detachRemoteScreenShareRenderer(channel, remoteUid)
        }
        val video = rtcVideo
        val parentView = video?.parent as? ViewGroup
        if (parentView != null && video != null) {
            parentView.removeView(video)
        }
        rtcVideo = null
        remoteUerId = 0
        restoreScreenShareRoomVolume()
    }

    override fun onDetachedFromWindow() {
        // Cancels a pending tap so it cannot run or post an event after the view leaves the
        // window.
        cancelPendingVideoClick()
        super.onDetachedFromWindow()
    }

    companion object {
        /**
         * The window, in milliseconds, during which a second tap counts as a double click.
         */
        private const val DOUBLE_CLICK_INTERVAL = 200L
    }
}
