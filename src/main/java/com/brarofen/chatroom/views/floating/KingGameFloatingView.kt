/*
 * Gives the king-game floats a shared slide animation, which moves a content view sideways while
 * fading it, plus empty hooks that the players override. startTransMove runs one slide at a time
 * and records the state it ends in. Subclasses learn the target state through onAnimationStart and
 * onAnimationEnd. The current room uid is read from MMKV, and updateAllowMoveToEdge switches the
 * magnet's edge snapping. The full-screen listener is only held here for others to fetch.
 */
package com.brarofen.chatroom.views.floating

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.view.View
import com.brarofen.chatroom.bean.KingGameVideoListData
import com.brarofen.chatroom.bean.message.ChatMessageBean
import com.brarofen.chatroom.bean.socket.TextMsgBean
import com.brarofen.chatroom.mmkv.key.MmkvRoomConfigKey
import com.brarofen.publish.utils.mmkv.MmkvDataUtils

/**
 * Base of the king-game floating players of a room (cidName = channel, cid = room type): slides its
 * content in and out, reports full-screen switches, and takes bullet messages.
 */
open class KingGameFloatingView(context: Context, val cidName: String, val cid: Int) : TwFloatingMagnetView(context) {

    /** the player went full screen or back */
    interface OnScreenOrientationListener {
        fun onFullScreenChange(isFullScreen: Boolean)
    }

    private var onScreenOrientationListener: OnScreenOrientationListener? = null
    private var isAnimating = false
    /**
     * The state the last finished slide ended in; it starts at 2, so a first request to slide into
     * 2 is ignored.
     */
    private var state = 2

    fun getOnScreenOrientationListener(): OnScreenOrientationListener? = onScreenOrientationListener

    fun setOnScreenOrientationListener(listener: OnScreenOrientationListener?) {
        onScreenOrientationListener = listener
    }

    /**
     * Reads the uid under the room's current-uid key on each call, so it reflects later writes.
     */
    fun getCurrUid(): Int = MmkvDataUtils.getInstance().readInt(MmkvRoomConfigKey.MMKV_ROOM_CURRENT_UID)

    fun updateAllowMoveToEdge(allowMoveToEdge: Boolean) {
        setAllowMoveToEdge(allowMoveToEdge)
    }

    /** slides [view] from startTX to endTX (fading startAP to endAP) into [state]; a running slide or the same state is ignored */
    open fun startTransMove(view: View, startTX: Float, endTX: Float, startAP: Float, endAP: Float, state: Int) {
        // A new slide while one is running is dropped, not queued, so two quick taps start one
        // animation; a target equal to the state already reached is dropped as well.
        if (isAnimating || this.state == state) return
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat("translationX", startTX, endTX),
            PropertyValuesHolder.ofFloat("alpha", startAP, endAP)
        )
        // Half a second.
        animator.duration = 500
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                this@KingGameFloatingView.onAnimationStart(state)
            }

            override fun onAnimationEnd(animation: Animator) {
                // The state changes only when the slide ends, so during the slide this.state still
                // holds the old state.
                this@KingGameFloatingView.state = state
                isAnimating = false
                this@KingGameFloatingView.onAnimationEnd(state)
            }

            // Per Animator's contract, a cancelled animation still reaches onAnimationEnd, which
            // clears the flag.
            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        // Set before start, so a second call made while the slide runs is already blocked.
        isAnimating = true
        animator.start()
    }

    /**
     * Hooks for subclasses that receive the target state; the base does nothing.
     */
    open fun onAnimationStart(type: Int) {}

    open fun onAnimationEnd(type: Int) {}

    open fun showVideoLive(data: KingGameVideoListData?, isYuyinShouChang: Boolean) {}

    open fun onResume() {}

    open fun onPause() {}

    open fun releaseResources() {}

    open fun updateBulletScreen(textMsgBean: TextMsgBean?) {}

    open fun updateBulletGIftScreen(chatMessageBean: ChatMessageBean?) {}
}
