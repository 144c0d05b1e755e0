/*
 * Records a voice take with MediaRecorder and keeps it only when the user confirms. A take runs
 * from toggleRecording to stopRecording, while a Runnable updates the seconds shown once a second.
 * stopRecording fixes the take's length, and keepTake saves it only when that length is above
 * zero. Dismissing stops any running take, so the recorder is released however the sheet closes.
 */
package com.brarofen.usercenter.setting.popwindow

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.media.MediaRecorder
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.publish.utils.mmkv.key.MmkvDataKey
import razerdp.basepopup.BasePopupWindow
import java.io.File

/**
 * The captain service's voice introduction, recorded in a bottom sheet: one button starts and stops
 * a take (AAC in MPEG-4, in the app's external files as voice1.mp4 or voice2.mp4, the one the kept
 * take does not use), the take's length shows in seconds, and "确定" keeps it: its record id (1 or 2)
 * and length in seconds go to MmkvDataKey.DATAKEY_RECORDID / DATAKEY_MINNUM, then
 * [RecordInterBack.clickSureRecord] is called and the sheet closes.
 */
class BaseApplyServicePop(context: Context, private val recordInterBack: RecordInterBack) : BasePopupWindow(context) {

    interface RecordInterBack {
        fun clickSureRecord()
    }

    private lateinit var timeView: TextView
    private lateinit var recordView: TextView
    private lateinit var sureView: TextView
    /**
     * Non-null exactly while a take is running; toggleRecording and stopRecording use it as the
     * recording flag.
     */
    private var recorder: MediaRecorder? = null
    /**
     * The file number of the latest take; takeSeconds is its length in whole seconds, and 0 means
     * no take, a failed take or one that was too short.
     */
    private var takeId = 0
    private var takeSeconds = 0
    private var startedAt = 0L
    private val tick = object : Runnable {
        override fun run() {
            // Shows whole seconds since startedAt (3 700 ms gives 3") and reposts itself on the
            // time view until removeCallbacks stops it.
            timeView.text = "${(SystemClock.elapsedRealtime() - startedAt) / 1000}\""
            timeView.postDelayed(this, 1000)
        }
    }

    init {
        setPopupGravity(Gravity.BOTTOM)
    }

    override fun onCreateContentView(): View {
        val context = getContext()
        val padding = DimensionUtil.dp2px(20f)
        timeView = TextView(context).apply {
            text = "0\""
            textSize = 28f
            setTextColor(Color.BLACK)
            gravity = Gravity.CENTER
        }
        recordView = button(context, "开始录音", 0xFFFF7043.toInt()).apply { setOnClickListener { toggleRecording() } }
        sureView = button(context, "确定", Color.LTGRAY).apply { setOnClickListener { keepTake() } }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(Color.WHITE)
            addView(TextView(context).apply {
                text = "录制语音介绍"
                setTextColor(Color.DKGRAY)
                gravity = Gravity.CENTER
            })
            addView(timeView)
            addView(recordView)
            addView(sureView)
        }
    }

    private fun button(context: Context, label: String, color: Int) = TextView(context).apply {
        text = label
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        val padding = DimensionUtil.dp2px(12f)
        setPadding(padding, padding, padding, padding)
        background = GradientDrawable().apply {
            setColor(color)
            cornerRadius = DimensionUtil.dp2px(22f).toFloat()
        }
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            .apply { topMargin = padding }
    }

    private fun takeFile(id: Int) = File(getContext().getExternalFilesDir(null), "voice$id.mp4")

    private fun toggleRecording() {
        if (recorder != null) {
            stopRecording()
            return
        }
        takeSeconds = 0
        // Alternates files so a new take never overwrites the kept one: stored id 1 gives 2, and
        // any other stored value gives 1.
        takeId = if (MmkvDataUtils.getInstance().readInt(MmkvDataKey.DATAKEY_RECORDID) == 1) 2 else 1
        // Deleting first drops an earlier take left in the same slot.
        val file = takeFile(takeId).apply { delete() }
        val mediaRecorder = MediaRecorder()
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder.setOutputFile(file.absolutePath)
            mediaRecorder.prepare()
            mediaRecorder.start()
        } catch (e: Exception) {
            mediaRecorder.release()
            BaseToastUtils.getInstance().showToast("录音失败")
            return
        }
        recorder = mediaRecorder
        startedAt = SystemClock.elapsedRealtime()
        recordView.text = "停止录音"
        // Calling run directly shows 0" at once and schedules the next update a second later.
        tick.run()
    }

    private fun stopRecording() {
        val mediaRecorder = recorder ?: return
        // Cleared before stop so that a repeated call, such as from onDismiss after keepTake,
        // returns at once.
        recorder = null
        timeView.removeCallbacks(tick)
        // MediaRecorder.stop throws when the take holds no valid data, as after a very short take;
        // such a take counts as 0 seconds.
        val stopped = runCatching { mediaRecorder.stop() }.isSuccess
        mediaRecorder.release()
        // Truncates to whole seconds: 1 900 ms gives 1, and 800 ms gives 0, which then deletes the
        // file as too short.
        takeSeconds = if (stopped) ((SystemClock.elapsedRealtime() - startedAt) / 1000).toInt() else 0
        timeView.text = "$takeSeconds\""
        recordView.text = "重新录音"
        if (takeSeconds <= 0) {
            takeFile(takeId).delete()
            BaseToastUtils.getInstance().showToast("录音时间太短")
        }
        (sureView.background as GradientDrawable).setColor(if (takeSeconds > 0) 0xFF42A5F5.toInt() else Color.LTGRAY)
    }

    private fun keepTake() {
        // Stops a running take first so that its length counts; with none running, the last take's
        // length stands.
        stopRecording()
        if (takeSeconds <= 0) {
            BaseToastUtils.getInstance().showToast("请先录音")
            return
        }
        // The id written here is what the next take reads to pick the other file.
        MmkvDataUtils.getInstance().writeInt(MmkvDataKey.DATAKEY_RECORDID, takeId)
        MmkvDataUtils.getInstance().writeInt(MmkvDataKey.DATAKEY_MINNUM, takeSeconds)
        recordInterBack.clickSureRecord()
        dismiss()
    }

    override fun onDismiss() {
        // Stopping here ends a running take when the sheet closes without confirming.
        stopRecording()
        super.onDismiss()
    }
}
