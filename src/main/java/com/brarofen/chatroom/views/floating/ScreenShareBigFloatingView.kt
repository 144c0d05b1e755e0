/*
 * Shows a remote user's shared screen in a full-width float centred vertically with no edge inset,
 * using fields and helpers of ScreenShareFloatingView. Buttons switch to the small float with 1 or
 * the full view with 3, and toggle the share's sound. showVideoLive records the sharer and the
 * audio flag. It then posts the placement of the RTC view and the room audio setting to the video
 * frame.
 */
package com.brarofen.chatroom.views.floating

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.chatroom.databinding.ChatRoomScreenShareBigFloatingBinding
import com.brarofen.chatroom.utils.agora.AudioHelper

/**
 * 投屏大浮窗: the shared screen at full width, with buttons to shrink it, open the full live view
 * and switch the share's sound.
 */
class ScreenShareBigFloatingView(context: Context, channel: String, videoWidth: Int, videoHeight: Int) :
    ScreenShareFloatingView(context, channel, videoWidth, videoHeight) {

    private val binding = ChatRoomScreenShareBigFloatingBinding.inflate(android.view.LayoutInflater.from(context), this, true)

    init {
        layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.CENTER_VERTICAL)
        }
        setEdgeInset(DimensionUtil.dp2px(0f))
        binding.ivShowSmall.setOnClickListener { switchFloatView(1) }
        binding.ivShowFullScreen.setOnClickListener { switchFloatView(3) }
        binding.ivVideoVolumn.setOnClickListener { updateScreenShareVoice() }
        // Tapping the video hands switchFloatView(3) to handleVideoClick instead of calling it
        // directly.
        binding.flVideoLive.setOnClickListener { handleVideoClick { switchFloatView(3) } }
    }

    override fun showVideoLive(remoteUid: Int, remoteVideoDecoded: Boolean, muteAudio: Boolean) {
        // Compared before remoteUerId is overwritten, so the posted block still knows whether the
        // sharer changed.
        val isUidUpdated = remoteUerId != remoteUid
        remoteUerId = remoteUid
        // The muteAudio argument is stored as screenShareVoiceOpen, which later sets the volume
        // button's selected state and is passed to muteAudioFromRoom.
        screenShareVoiceOpen = muteAudio
        syncRoomVolumeWithScreenShare()
        // Posted to the frame's message queue, so the view changes run on the UI thread after this
        // call returns.
        binding.flVideoLive.post {
            // The RTC view is first detached from any parent, since a view can have only one
            // parent, so that it can be added here again.
            rtcVideo?.let { (it.parent as? ViewGroup)?.removeView(it) }
            // A new view is prepared only for a new uid or when none exists; the same sharer
            // reuses the old one.
            if (isUidUpdated || rtcVideo == null) {
                rtcVideo = AudioHelper.getInstance().prepareRtcVideo(channel, remoteUid, false, context)
            }
            // Index 0 places the video beneath the frame's other children.
            rtcVideo?.let { binding.flVideoLive.addView(it, 0) }
            binding.ivVideoVolumn.isSelected = screenShareVoiceOpen
            AudioHelper.getInstance().muteAudioFromRoom(channel, currUid, remoteUid, screenShareVoiceOpen)
        }
    }

    override fun updateScreenSharePosition(position: Int) {
        binding.tvScreenShareName.text = buildScreenShareUserText(binding.tvScreenShareName.text?.toString().orEmpty(), position)
    }

    override fun getVoiceView(): View = binding.ivVideoVolumn

    /**
     * Empties the video frame, so the RTC view leaves it when the float leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.flVideoLive.removeAllViews()
    }
}
