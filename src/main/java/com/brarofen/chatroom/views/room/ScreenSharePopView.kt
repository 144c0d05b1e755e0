/*
 * A ConstraintLayout that inflates the screen-share control panel. In it the sharer can switch
 * shared audio, pick a frame-rate preset, end the share, or shrink the panel into a draggable
 * floating chip. Each audio or frame change re-reads the preset list from AudioHelper and pushes
 * the channel, the current preset and the audio flag through updateScreenCaptureParameters.
 * setData supplies the cid and channel that those calls and closeScreenShare use. minimize and
 * restore swap the two content views and the layout size, and the pulsing dot animator runs only
 * while the view is minimized.
 */
package com.brarofen.chatroom.views.room

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.brarofen.android.ui.adapter.NoDoubleClickListener
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.android.uitl.ResUtil
import com.brarofen.android.uitl.RxUtil
import com.brarofen.android.uitl.apm.dot.ApmDotHelper
import com.brarofen.chatroom.R
import com.brarofen.chatroom.bean.typebean.BaseBean
import com.brarofen.chatroom.bean.typebean.FrameRateData
import com.brarofen.chatroom.floatwindow.ScreenShareFloatWindowUtils
import com.brarofen.chatroom.pop.ScreenShareFrameSelectListPop
import com.brarofen.chatroom.service.ChatRoomService
import com.brarofen.chatroom.utils.ChatUtil
import com.brarofen.chatroom.utils.ColorUtils
import com.brarofen.chatroom.utils.curUid
import com.brarofen.chatroom.utils.agora.AudioHelper
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.CommonServiceFactory

import kotlin.math.abs

/**
 * 功能说明：投屏共享控制视图，可最小化为悬浮窗
 */
class ScreenSharePopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    private var tvFrame: TextView? = null
    private var ivFrame: ImageView? = null
    private var tvQuxiao: View? = null
    private var tvConfirm: TextView? = null
    /**
     * Set only by setData; read by closeScreenShare and every capture-parameter update.
     */
    private var mCid = 0
    private var mChannel: String = ""
    /**
     * Starts true; only the confirm button's handler flips it, including clicks fired from
     * updateShareVoiceState.
     */
    private var openScreenShareAudio = true
    private lateinit var fullScreenContent: View
    private lateinit var floatingContent: View
    private lateinit var recordingDot: View
    private var recordingAnimator: ObjectAnimator? = null
    private var voiceMute = 0 //是否主持静音 0 未静音 1已静音
    /**
     * Index into the list from getScreenShareFrame; every read checks it against the list's size
     * first.
     */
    private var frameRateDataIndex: Int = 0
    /**
     * Offset from the finger to the view's x and y, taken on ACTION_DOWN so dragging does not make
     * the view jump.
     */
    private var floatingTouchX = 0f
    private var floatingTouchY = 0f
    /**
     * Becomes true once a drag passes 4dp and stays true until the next ACTION_DOWN, so a drag
     * that ends is not taken as a tap.
     */
    private var floatingMoved = false

    init {
        setContentView()
    }

    /**
     * 功能说明：设置布局，XML
     */
    private fun setContentView() {
        // Inflated with this view as root, so the findViewById calls in initView find the layout's
        // children.
        LayoutInflater.from(context).inflate(gameLayoutId, this)
        initView()
    }

    val gameLayoutId: Int
        get() = R.layout.layout_screen_share_sure_view

    fun initView() {
        fullScreenContent = findViewById(R.id.fullScreenContent)
        floatingContent = findViewById(R.id.floatingContent)
        recordingDot = findViewById(R.id.recordingDot)
        findViewById<View>(R.id.ivMinimize).setOnClickListener { minimize() }
        floatingContent.setOnClickListener { restore() }
        floatingContent.setOnTouchListener { _, event -> handleFloatingTouch(event) }
        tvQuxiao = findViewById(R.id.tv_quxiao)
        tvQuxiao?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                closeScreenShare()
                ApmDotHelper.dotUserPath("聊天室模块", "投屏申请人关闭投屏")
            }
        })

        tvConfirm = findViewById(R.id.tv_queding)
        tvConfirm?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // While the host has muted the sharer, the click only shows a toast and the audio
                // flag stays unchanged.
                if (voiceMute == 1) {
                    BaseToastUtils.getInstance().showToast("已被主持静音")
                } else {
                    // The flag is flipped before it is pushed. If the list is null or the index is
                    // out of range, curFrame stays null and the update is sent without a preset.
                    openScreenShareAudio = !openScreenShareAudio
                    val liveRecordFrame: List<FrameRateData>? =
                        AudioHelper.getInstance().getScreenShareFrame()
                    var curFrame: FrameRateData? = null
                    if (liveRecordFrame != null && liveRecordFrame.size > frameRateDataIndex) {
                        curFrame = liveRecordFrame.get(frameRateDataIndex)
                    }
                    AudioHelper.getInstance()
                        .updateScreenCaptureParameters(mChannel, curFrame, openScreenShareAudio)
                    tvConfirm?.setText("共享音频:" + (if (openScreenShareAudio) "开" else "关"))
                    // A dimmed button (0.5) marks shared audio as off.
                    tvConfirm?.setAlpha(if (openScreenShareAudio) 1.0f else 0.5f)
                    ApmDotHelper.dotUserPath(
                        "聊天室模块",
                        if (openScreenShareAudio) "投屏申请人开启投屏流中的声音" else "投屏申请人关闭投屏流中的声音"
                    )
                }
            }
        })

        val llFrame: View? = findViewById(R.id.ll_frame)
        tvFrame = findViewById(R.id.tv_frame)
        ivFrame = findViewById(R.id.iv_frame)
        val liveRecordFrame: List<FrameRateData>? =
            AudioHelper.getInstance().getScreenShareFrame()
        // Preselects the first preset when one exists; with an empty or null list, the label keeps
        // its layout text and the index stays 0.
        if (liveRecordFrame != null && liveRecordFrame.size > 0) {
            frameRateDataIndex = 0
            tvFrame?.setText(liveRecordFrame.get(0).title)
        }
        llFrame?.setOnClickListener {
            // The popup is given the row's width so it lines up with the row. A selected index
            // outside the freshly read list is ignored.
            val popWidth = llFrame.width
            val popview =
                ScreenShareFrameSelectListPop(context, frameRateDataIndex, popWidth)
                { selected ->
                    val liveRecordFrame: List<FrameRateData>? =
                        AudioHelper.getInstance().getScreenShareFrame()
                    if (liveRecordFrame != null && liveRecordFrame.size > selected) {
                        frameRateDataIndex = selected
                        tvFrame?.text = liveRecordFrame.get(frameRateDataIndex).title
                        var curFrame = liveRecordFrame.get(frameRateDataIndex)
                        AudioHelper.getInstance()
                            .updateScreenCaptureParameters(mChannel, curFrame, openScreenShareAudio)
                    }
                }
            // Shifts the popup up by 40dp relative to the row it is linked to.
            popview.setOffsetY(-DimensionUtil.dp2px(40f))
            popview.setBackgroundColor(ColorUtils.parseColor("#03000000", "#03000000"))
            popview.linkTo(llFrame)
            popview.showPopupWindow(llFrame)
        }
    }

    fun setData(cid: Int, channel: String) {
        mCid = cid
        mChannel = channel
    }

    private fun minimize() {
        fullScreenContent.visibility = View.GONE
        floatingContent.visibility = View.VISIBLE

        // Without a parent, the content swap still happens, but the size, the position and the
        // animation are skipped.
        val parentView = parent as? ViewGroup ?: return
        val miniWidth = DimensionUtil.dp2px(66f)
        val miniHeight = DimensionUtil.dp2px(74f)
        val params = layoutParams
        params.width = miniWidth
        params.height = miniHeight
        layoutParams = params

        x = DimensionUtil.dp2px(10f).toFloat()
        // Centers the chip vertically. For example, a 1000px parent and a 222px chip give y = 389;
        // y is floored at 0 when the parent is shorter than the chip.
        y = ((parentView.height - miniHeight) / 2f).coerceAtLeast(0f)
        startRecordingAnimation()
    }

    private fun restore() {
        recordingAnimator?.cancel()
        recordingAnimator = null
        floatingContent.visibility = View.GONE
        fullScreenContent.visibility = View.VISIBLE
        // Resets the translation left by dragging so the full panel fills the parent again.
        x = 0f
        y = 0f
        val params = layoutParams
        params.width = LayoutParams.MATCH_PARENT
        params.height = LayoutParams.MATCH_PARENT
        layoutParams = params
    }

    private fun handleFloatingTouch(event: MotionEvent): Boolean {
        val parentView = parent as? ViewGroup ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Raw screen coordinates minus the current position give the grab offset.
                floatingTouchX = event.rawX - x
                floatingTouchY = event.rawY - y
                floatingMoved = false
            }

            MotionEvent.ACTION_MOVE -> {
                val nextX = event.rawX - floatingTouchX
                val nextY = event.rawY - floatingTouchY
                floatingMoved = floatingMoved ||
                    abs(nextX - x) > DimensionUtil.dp2px(4f) ||
                    abs(nextY - y) > DimensionUtil.dp2px(4f)
                // Keeps a 15dp margin on both sides. With a 1080px parent, a 198px chip and 15dp =
                // 45px, x is kept within 45..837. The upper bound is raised to at least the lower
                // one so coerceIn never gets an empty range.
                x = nextX.coerceIn(
                    DimensionUtil.dp2px(15f).toFloat(),
                    (parentView.width - width - DimensionUtil.dp2px(15f)).coerceAtLeast(DimensionUtil.dp2px(15f)).toFloat()
                )
                // Keeps the chip fully inside the parent's height.
                y = nextY.coerceIn(0f, (parentView.height - height).coerceAtLeast(0).toFloat())
            }

            // Releasing the finger without a drag counts as a tap and brings back the full panel.
            MotionEvent.ACTION_UP -> if (!floatingMoved) restore()
        }
        // Every event is consumed, so ACTION_UP here is what handles a tap on the chip.
        return true
    }

    private fun startRecordingAnimation() {
        // Any running animator is cancelled first so that only one pulse runs on the dot.
        recordingAnimator?.cancel()
        // Alpha goes from 0.35 to 1 and back, 800ms each way, until cancelled by restore, detach
        // or removeFromParent.
        recordingAnimator = ObjectAnimator.ofFloat(recordingDot, ALPHA, 0.35f, 1f).apply {
            duration = 800
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = ObjectAnimator.INFINITE
            start()
        }
    }

    override fun onDetachedFromWindow() {
        recordingAnimator?.cancel()
        recordingAnimator = null
        super.onDetachedFromWindow()
    }

    fun closeScreenShare() {
        // Tells the server to end the share for mCid; io_main delivers the result on the main
        // thread.
        CommonServiceFactory.getInstance().createCommonService(ChatRoomService::class.java)
            .closeShareScreen(mCid, 0)
            .compose(RxUtil.io_main()).subscribe(object : CommonObserver<BaseBean>() {
                override fun onNext(dataBean: BaseBean) {
                    super.onNext(dataBean)
                    // On a non-zero error, the view shows the server's message (or a fallback) and
                    // stays up, and capture keeps running.
                    if (dataBean.error != 0) {
                        BaseToastUtils.getInstance().showToast(
                            if (TextUtils.isEmpty(dataBean.error_msg)) "结束共享失败" else dataBean.error_msg
                        )
                        return
                    }
                    // Capture stops only after the server succeeds, using the screen-share uid
                    // derived from curUid; the view then removes itself.
                    AudioHelper.getInstance()
                        .stopScreenCapture(
                            mChannel,
                            ChatUtil.getScreenShareUid(curUid),
                            true
                        )
                    removeFromParent()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // On a network failure, only a toast is shown and the share stays active.
                    BaseToastUtils.getInstance().showToast("服务异常，稍后再次尝试")
                }
            })
    }

    //更新投屏声音状态
    fun updateShareVoiceState(mute: Int) {
        if (mute == 1) { //静音
            if (openScreenShareAudio) { //点击 关闭流中声音
                // The click runs the confirm handler to switch audio off. voiceMute is only
                // updated at the end of this method, so the handler still sees the old value and
                // does not stop at its muted-toast branch unless the sharer was already muted.
                tvConfirm?.performClick()
            }
            // Grey styling at full alpha marks the button as locked by the host.
            tvConfirm?.setBackgroundResource(R.drawable.room_ededed_noline_round22)
            tvConfirm?.setTextColor(ResUtil.getColor(R.color.room_999999))
            tvConfirm?.setAlpha(1f)
        } else {
            //说明是要开启投屏流声音
            if (!openScreenShareAudio && mute == 0) {
                tvConfirm?.setBackgroundResource(R.drawable.room_ff6691_noline_round22)
                tvConfirm?.setTextColor(Color.WHITE)
                tvConfirm?.setAlpha(0.5f)
            }
        }
        // Stored last so the performClick above runs with the previous mute state.
        voiceMute = mute
    }

    fun removeFromParent() {
        recordingAnimator?.cancel()
        recordingAnimator = null
        (parent as? ViewGroup)?.removeView(this)
        // Passes true to hideFloatWindow on ScreenShareFloatWindowUtils as the last step after
        // this view leaves its parent.
        ScreenShareFloatWindowUtils.getInstance().hideFloatWindow(true)
    }
}
