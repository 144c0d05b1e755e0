/*
 * Shows a compact floating window for a remote screen share in a chat room, on top of
 * ScreenShareFloatingView, whose shared state (remoteUerId, isViewGone, channel, currUid,
 * screenShareVoiceOpen) it reads and writes. showVideoLive is the entry point: it records the
 * sharer, applies the audio setting, posts a subscribe event once the first frame is decoded and
 * loads the sharer's avatar. Tapping the content switches display type. The close button hides the
 * view, marks it gone and posts a close event, after which showVideoLive does nothing.
 */
package com.brarofen.chatroom.views.floating

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.brarofen.android.entity.bus.BaseEvenTagBean
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.android.uitl.apm.dot.ApmDotHelper
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.chatroom.R
import com.brarofen.kaihei.inter.GetUsersInter
import com.brarofen.kaihei.entity.ChatUserInfo
import com.brarofen.chatroom.utils.ChatUtil
import com.brarofen.chatroom.utils.RoomUtils
import com.brarofen.chatroom.utils.agora.AudioHelper
import org.greenrobot.eventbus.EventBus

/**
 * 投屏小浮窗
 */
class ScreenShareSmallFloatingView : ScreenShareFloatingView {

    /**
     * Places the window at the parent's left edge, vertically centered with a 15dp margin, and
     * sets a 15dp edge inset. initView must run after inflate because it looks up views from that
     * layout.
     */
    constructor(context: Context, channel: String, videoWidth: Int, videoHeight: Int) : super(context, channel,videoWidth,videoHeight) {
        inflate(context, R.layout.chat_room_screen_share_small_floating, this)
        layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            addRule(RelativeLayout.CENTER_VERTICAL)
            leftMargin = DimensionUtil.dp2px(15f)
        }
        setEdgeInset(DimensionUtil.dp2px(15f))
        initView()
    }

    private lateinit var floatingContent : View
    private lateinit var ivAvatar : ImageView

    private fun initView() {
        floatingContent = findViewById(R.id.flVideoLive)
        floatingContent.setOnClickListener {
            showBigFloatingView()
        }

        findViewById<View>(R.id.ivVideoClose).setOnClickListener {
            // The uid is read before the view is hidden and the renderer released, and that value
            // is what the close event carries.
            val remoteUid = remoteUerId
            visibility = View.GONE
            isViewGone = true
            releaseRemoteVideoRenderer(true)

            //关闭投屏
            EventBus.getDefault().post(
                BaseEvenTagBean().apply {
                    setMessageStr("screenShareFloatViewClick")
                    tag = 120
                    setValue(ChatUtil.getRealScreenShareUid(remoteUid))
                }
            )
        }

        ivAvatar = findViewById(R.id.ivAvatar)
    }

    override fun showVideoLive(remoteUid: Int, remoteVideoDecoded: Boolean ,muteAudio : Boolean) {
        // Once the window is closed through the close button, later video updates are ignored, so
        // it neither reappears nor resubscribes.
        if(isViewGone) return
        remoteUerId = remoteUid

        // The muteAudio argument is stored as screenShareVoiceOpen and passed on as the last
        // argument of muteAudioFromRoom.
        screenShareVoiceOpen = muteAudio

        //同步房间音量与投屏音量
        syncRoomVolumeWithScreenShare()

        AudioHelper.getInstance().muteAudioFromRoom(
            channel,
            currUid,
            remoteUid,
            screenShareVoiceOpen
        )

        if(remoteVideoDecoded){//第一帧解析后再显示
            //订阅投屏直播
            EventBus.getDefault().post(
                BaseEvenTagBean().apply {
                    setMessageStr("screenShareFloatViewClick")
                    tag = 100
                    setValue(ChatUtil.getRealScreenShareUid(remoteUid))
                }
            )
        }

        // The avatar loads asynchronously, and the callback fills ivAvatar whenever the user info
        // arrives.
        RoomUtils.getUsersInfo(ChatUtil.getRealScreenShareUid(remoteUid).toString(),true,object :
            GetUsersInter() {
            override fun getUserInfoSuccess(chatUserInfo: ChatUserInfo) {
                super.getUserInfoSuccess(chatUserInfo)
                GlideTools.loadImageCenterCrop(context,chatUserInfo.avatar,ivAvatar,1,0)
            }
        })

    }

    private fun showBigFloatingView(){
        // Passes display type 2 to the base class and records a user-path tracking event.
        switchFloatView(2)
        ApmDotHelper.dotUserPath(
            "聊天室模块",
            "点击更新投屏浮窗的显示类型，单击后显示大浮窗"
        )
    }

}
