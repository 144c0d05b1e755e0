/*
 * Shows a screen-share video full screen with live scrolling bullet comments (danmaku) drawn over
 * it. The init block inflates the layout, wires the controls, fills in the room title and ID from
 * room-detail JSON stored in MMKV, and prepares the danmaku engine. showVideoLive places the RTC
 * video view supplied by AudioHelper into flVideoLive. Text and gift messages reach the overlay
 * through updateBulletScreen and updateBulletGIftScreen, and both go through addItemDanmu. The
 * back and shrink buttons, and a change of video orientation, call switchFloatView(2), which the
 * logged path text describes as showing the large floating window.
 */
package com.brarofen.chatroom.views.floating

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.android.uitl.SystemUtil
import com.brarofen.android.uitl.apm.dot.ApmDotHelper
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.chatroom.R
import com.brarofen.chatroom.bean.RoomVideoHandleBean
import com.brarofen.chatroom.bean.WebRoomDetailsBean
import com.brarofen.chatroom.bean.message.ChatMessageBean
import com.brarofen.chatroom.bean.socket.TextMsgBean
import com.brarofen.chatroom.mmkv.key.MmkvRoomConfigKey
import com.brarofen.chatroom.utils.ChatRoomToolHelper
import com.brarofen.chatroom.utils.agora.AudioHelper
import java.util.HashMap
import master.flame.danmaku.controller.DrawHandler
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.DanmakuTimer
import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.model.IDisplayer
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser
import master.flame.danmaku.ui.widget.DanmakuView
import org.greenrobot.eventbus.EventBus

/**
 *****************************************
 * ScreenShareFullLiveFloatingView
 *
 * @description 投屏全屏实时浮窗
 *****************************************
 */
class ScreenShareFullLiveFloatingView(
    context: Context,
    channel: String,
    videoWidth: Int,
    videoHeight: Int
) : ScreenShareFloatingView(context, channel, videoWidth, videoHeight) {
    /**
     * Stays null until initDanmuku builds it; every danmaku entry point returns early while it is
     * null.
     */
    private var mDanmaKuContext: DanmakuContext? = null
    private lateinit var tvRoomId: TextView
    private lateinit var tvTitle: TextView
    private lateinit var ivVideoVolumn: View
    private lateinit var clGameBottom: View
    private lateinit var llTitle: ViewGroup
    private lateinit var danmakuView2: DanmakuView
    private lateinit var flVideoLive: FrameLayout

    init {
        // The layout must be inflated before initView, because every findViewById call there
        // depends on it.
        inflate(context, R.layout.chat_room_screen_share_full_floating, this)
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        this.layoutParams = layoutParams
        initView()
        updateAllowMoveToEdge(false)
    }

    private fun initView() {
        flVideoLive = findViewById(R.id.flVideoLive)
        // Each tap flips the selected state: the first tap hides the title and bottom bars and the
        // second shows them again. llTitle is assigned further down in initView, but this listener
        // only runs on a click, after initView has finished.
        flVideoLive.setOnClickListener { v ->
            v.isSelected = !v.isSelected
            if (v.isSelected) {
                llTitle.visibility = GONE
                clGameBottom.visibility = GONE
            } else {
                llTitle.visibility = VISIBLE
                clGameBottom.visibility = VISIBLE
            }
        }
        clGameBottom = findViewById(R.id.clGameBottom)
        danmakuView2 = findViewById(R.id.danmakuView2)
        initDanmuku()
        findViewById<View>(R.id.ivDanmuSwitch2).setOnClickListener { view ->
            view.isSelected = !view.isSelected
            // INVISIBLE rather than GONE keeps the danmaku view's space in the layout while its
            // comments are hidden.
            danmakuView2.visibility = if (view.isSelected) INVISIBLE else VISIBLE
        }
        // The safe call tolerates a layout without this view. Chat posts RoomVideoHandleBean(0) on
        // EventBus and the gift button below posts 1.
        findViewById<View>(R.id.tvRoomChat2)?.setOnClickListener {
            EventBus.getDefault().post(RoomVideoHandleBean(0))
        }

        findViewById<View>(R.id.ivRoomGift2).setOnClickListener {
            EventBus.getDefault().post(RoomVideoHandleBean(1))
        }
        ivVideoVolumn = findViewById(R.id.ivVideoVolumn)
        ivVideoVolumn.setOnClickListener {
            updateScreenShareVoice()
            ApmDotHelper.dotUserPath(
                "聊天室模块", "点击更新投屏浮窗的显示类型: 点击全屏浮窗中的开启/关闭投流中的声音"
            )
        }
        findViewById<View>(R.id.ivScreenShowBig).setOnClickListener {
            // fullScreen runs only for a landscape video: 1920x1080 calls it, while 1080x1920 or a
            // zero height skips straight to switchFloatView(2).
            if (videoHeight > 0) {
                if (videoWidth > videoHeight) {
                    fullScreen()
                }
            }
            switchFloatView(2)
            ApmDotHelper.dotUserPath(
                "聊天室模块", "点击更新投屏浮窗的显示类型: 点击全屏浮窗中的缩小按钮，显示大浮窗"
            )
        }
        llTitle = findViewById(R.id.llTitle)
        tvTitle = findViewById(R.id.tvTitle)
        tvRoomId = findViewById(R.id.tvRoomId)
        // Does the same as the shrink button, with a different tracking text.
        findViewById<View>(R.id.ivBack).setOnClickListener {
            if (videoHeight > 0) {
                if (videoWidth > videoHeight) {
                    fullScreen()
                }
            }
            switchFloatView(2)
            ApmDotHelper.dotUserPath(
                "聊天室模块",
                "点击更新投屏浮窗的显示类型: 点击全屏浮窗中的返回按钮，显示大浮窗"
            )
        }
        setRoomInfo()
    }

    override fun updateScreenVideoSize(width: Int, height: Int) {
        // Compares the old aspect with the new one. For example, going from 1920x1080 to 1080x1920
        // takes this branch and calls fullScreen before the new size is stored. A size that keeps
        // its orientation, or a square one (difference 0), matches neither branch, so the stored
        // size stays unchanged.
        if (videoWidth - videoHeight > 0 && width - height < 0) {//横屏切竖屏
            fullScreen()
            this.videoWidth = width
            this.videoHeight = height
            switchFloatView(2)
        } else if (videoWidth - videoHeight < 0 && width - height > 0) {//竖屏切横屏
            this.videoWidth = width
            this.videoHeight = height
            switchFloatView(2)
        }
    }

    private fun setRoomInfo() {
        // The room details are stored in MMKV as a JSON string and parsed with Gson into
        // WebRoomDetailsBean.
        val roomDetailsBean = GsonUtil.fromJson(
            MmkvDataUtils.getInstance().readString(MmkvRoomConfigKey.MMKV_ROOM_DETAILS),
            WebRoomDetailsBean::class.java
        )
        tvTitle.text = roomDetailsBean?.data?.title
        // Shows vipid when it is positive and falls back to cid otherwise, both formatted through
        // chatroom_id_str.
        if (roomDetailsBean!!.data.vipid > 0) {
            tvRoomId.text = String.format(
                resources.getString(R.string.chatroom_id_str), roomDetailsBean.data.vipid
            )
        } else {
            tvRoomId.text = String.format(
                resources.getString(R.string.chatroom_id_str), roomDetailsBean.data.cid
            )
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching removes the video view from its container and clears and stops the danmaku
        // view, so nothing keeps drawing after the window is gone.
        flVideoLive.removeAllViews()
        danmakuView2.clear()
        danmakuView2.stop()
    }

    override fun showVideoLive(remoteUid: Int, remoteVideoDecoded: Boolean, muteAudio: Boolean) {
        // Computed before remoteUerId is overwritten, so it tells whether this call switched to a
        // different remote user.
        val isUidUpdated = remoteUerId != remoteUid
        remoteUerId = remoteUid
        screenShareVoiceOpen = muteAudio
        syncRoomVolumeWithScreenShare()
        // The view work is posted to flVideoLive's message queue, so it runs on the UI thread
        // after the current frame.
        flVideoLive.post {
            rtcVideo?.let {
                val parent = it.parent
                // A View can have only one parent, so the view is detached from its previous
                // container first; otherwise addView would throw IllegalStateException.
                if (parent != null && parent is ViewGroup) {
                    parent.removeView(it)
                }
            }
            // The RTC view is reused for the same uid and created again only when the uid changed
            // or no view exists yet.
            if (isUidUpdated || rtcVideo == null) {
                rtcVideo = AudioHelper.getInstance()
                    .prepareRtcVideo(channel, remoteUid, false, context)
            }
            // Index 0 puts the video beneath the other children of flVideoLive.
            rtcVideo?.let { flVideoLive.addView(it, 0) }
            AudioHelper.getInstance().setRemoteRenderMode(
                channel, remoteUid, 2,
                0
            )
            // The button's selected state mirrors screenShareVoiceOpen, and the same flag is then
            // passed to muteAudioFromRoom.
            ivVideoVolumn.isSelected = screenShareVoiceOpen
            AudioHelper.getInstance()
                .muteAudioFromRoom(channel, currUid, remoteUid, screenShareVoiceOpen)

        }
    }

    /**
     * Gives the base class the volume button so that it can update it.
     */
    override fun getVoiceView(): View {
        return ivVideoVolumn
    }

    private fun initDanmuku() {
        danmakuView2.enableDanmakuDrawingCache(true)
        danmakuView2.setCallback(object : DrawHandler.Callback {
            // start runs only after prepare has finished asynchronously.
            override fun prepared() {
                danmakuView2.start()
            }

            override fun updateTimer(timer: DanmakuTimer?) {

            }

            override fun danmakuShown(danmaku: BaseDanmaku?) {

            }

            override fun drawingFinished() {

            }
        })
        // 设置最大显示行数
        val maxLineCount: MutableMap<Int, Int> = HashMap()
        // Right-to-left scrolling comments are limited to 5 lines at once.
        maxLineCount[BaseDanmaku.TYPE_SCROLL_RL] = 5
        // Requires the context to be an Activity; any other context throws ClassCastException
        // here.
        val refreshRate = SystemUtil.getRefreshRate(context as Activity)
        //设置是否禁止重叠
        val overlappingEnablePair: MutableMap<Int, Boolean> = HashMap()
        // These entries enable overlap prevention for scrolling and top-fixed comments.
        overlappingEnablePair[BaseDanmaku.TYPE_SCROLL_RL] = true
        overlappingEnablePair[BaseDanmaku.TYPE_FIX_TOP] = true
        mDanmaKuContext =
            DanmakuContext.create().setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3f) // 设置描边样式
                .setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.0f).setScaleTextSize(1.0f).setMaximumLines(maxLineCount)
                .preventOverlapping(overlappingEnablePair).setDanmakuMargin(40)
                .setCacheStuffer(SpannedCacheStuffer(), null).setUpdateRate(
                    (1000 / refreshRate).toInt()
                )
        danmakuView2.showFPS(false)
        // 实时弹幕，解析器不提供预置数据
        danmakuView2.prepare(object : BaseDanmakuParser() {
            override fun parse(): IDanmakus {
                return Danmakus()
            }
        }, mDanmaKuContext)
    }

    override fun updateBulletScreen(textMsgBean: TextMsgBean?) {
        // Text comments are shown only in landscape orientation; a null or empty message, or a
        // missing context, is dropped.
        if (mDanmaKuContext == null || textMsgBean == null || textMsgBean.message.isNullOrEmpty() || resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return
        }
        val charSequence: CharSequence =
            ChatRoomToolHelper.buildContent(textMsgBean.message)!!
        addItemDanmu(charSequence)
    }

    override fun updateBulletGIftScreen(chatMessageBean: ChatMessageBean?) {
        if (mDanmaKuContext == null || chatMessageBean == null) {
            return
        }
        val charSequence: CharSequence =
            ChatRoomToolHelper.buildGiftDanmuContent(chatMessageBean)
        // The gift's index staggers its start time in addItemDanmu.
        addItemDanmu(charSequence, chatMessageBean.index)
    }

    fun addItemDanmu(charSequence: CharSequence, index: Int = 0) {
        if (mDanmaKuContext == null || charSequence.isEmpty()) {
            return
        }
        Log.i("ScreenShareDanmu", "charSequence1:${charSequence}__index:${index}")
        var danmaku: BaseDanmaku? = null
        mDanmaKuContext?.mDanmakuFactory?.let {
            danmaku = it.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL)
            if (danmaku != null) {
                danmaku!!.text = charSequence
                // The comment is scheduled 1200 ms ahead of the view's clock, plus 500 ms per
                // index; for example, index 2 starts 2200 ms after currentTime, which spaces out a
                // burst of gifts.
                danmaku!!.time = danmakuView2.currentTime + 1200 + index * 500
                danmaku!!.padding = 5
                danmaku!!.isLive = true
                danmaku!!.priority = 1
                // 16sp is converted to pixels, because textSize is in pixels.
                danmaku!!.textSize = DimensionUtil.sp2px(16f).toFloat()
                danmaku!!.textColor = Color.WHITE // 颜色
            }
        }
        danmakuView2.addDanmaku(danmaku)
    }
}
