/*
 * A bottom-anchored DialogFragment for room input. onCreateView inflates the layout, fills in the
 * @-mention and wires the send, emoji and picture buttons. All of these report through the
 * listener set by setOnTextCallBackListener. The emoji panel's EmojiChartletView is built on first
 * show and released in onDestroyView.
 */
package com.brarofen.chatroom.pop.message

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.brarofen.android.widget.NoScrollViewPager
import com.brarofen.chatroom.R
import com.brarofen.chatroom.bean.AtUserBean
import com.brarofen.chatroom.bean.ChatEmotionBean
import com.brarofen.chatroom.bean.CollectEmotionBean
import com.brarofen.chatroom.bean.socket.TextMsgBean
import com.brarofen.chatroom.seatview.BaseSeatView
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * The room's input box at the bottom of the screen: text (opening with [atUser] @-mentioned),
 * send, a picture, and the emoji panel (the categories of [EmojiChartletView]), open at once with [openEmoji].
 */
open class NewInputBoxDialogKt(
    val cid: Int,
    val seatView: BaseSeatView?,
    val atUser: AtUserBean?,
    val openEmoji: Boolean,
    val showTrumpet: Boolean,
    val showWxCode: Boolean,
) : DialogFragment() {
    /** the one the system rebuilds the box with (rotation, unfolding, process restore); that box closes itself in onCreate */
    constructor() : this(0, null, null, false, false, false)

    /**
     * Set before or after showing; while it is null, every tap is ignored.
     */
    private var listener: InputBoxCallback.OnTextCallBackListener? = null
    /**
     * Null until onCreateView has run.
     */
    private var input: EditText? = null
    private var emojiPanel: LinearLayout? = null
    /**
     * Created lazily by showEmoji and cleared in onDestroyView.
     */
    private var chartlet: EmojiChartletView? = null

    fun setOnTextCallBackListener(listener: InputBoxCallback.OnTextCallBackListener) {
        this.listener = listener
    }

    /**
     * Does nothing before the view exists.
     */
    fun clearText() {
        input?.setText("")
    }

    /** A box rebuilt by the system has lost its seat view and listener, so it closes; the room opens a new one on a tap. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The system passes a non-null savedInstanceState only when it re-creates the fragment.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.dialog_room_input_box, container, false)
        input = root.findViewById(R.id.et_room_input)
        emojiPanel = root.findViewById(R.id.ll_room_emotion_panel)
        // For nickname "abc", the box opens with "@abc " in it.
        atUser?.let { input?.setText("@${it.nickname} ") }
        root.findViewById<View>(R.id.tv_room_send).setOnClickListener {
            val text = input?.text?.toString().orEmpty()
            // The mention is sent only if the text still contains "@abc"; otherwise atUsers is
            // null.
            val atUsers = atUser?.takeIf { text.contains("@${it.nickname}") }?.let { listOf(TextMsgBean.AtUser(it.uid, it.nickname)) }
            // The text is sent as is; clearing the box is left to the caller through clearText.
            listener?.onText(text, atUsers)
        }
        // Toggles the panel from its current visibility.
        root.findViewById<View>(R.id.iv_room_emoji).setOnClickListener { showEmoji(emojiPanel?.visibility != View.VISIBLE) }
        root.findViewById<View>(R.id.iv_room_send_pic).setOnClickListener { listener?.onPic() }
        // The panel opens during onCreateView when openEmoji is set.
        if (openEmoji) showEmoji(true)
        return root
    }

    private fun showEmoji(show: Boolean) {
        val panel = emojiPanel ?: return
        panel.visibility = if (show) View.VISIBLE else View.GONE
        // The chartlet is built only once per view, using childFragmentManager and the panel's
        // pager and indicator.
        if (show && chartlet == null) {
            chartlet = EmojiChartletView(requireContext()).apply {
                setParamsInitView(childFragmentManager, panel.findViewById<NoScrollViewPager>(R.id.vp_room_emotion),
                    panel.findViewById<MagicIndicator>(R.id.magic_room_emotion), object : EmojiChartletView.OnEmojiChartletCallBackListener {
                        override fun onsendEmoji(emojiBean: ChatEmotionBean.DataBean) {
                            listener?.onsendEmoji(emojiBean)
                        }

                        override fun onSendCollectEmotion(emojiBean: CollectEmotionBean.DataBean) {
                            listener?.onSendCollectEmotion(emojiBean)
                        }
                    })
            }
        }
    }

    /**
     * Window gravity and size are set in onStart, when the dialog's window exists: full width,
     * wrapped height, bottom of the screen.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Released and nulled so that a view built again gets a fresh chartlet, since showEmoji builds
     * one only when chartlet is null.
     */
    override fun onDestroyView() {
        chartlet?.releaseResources()
        chartlet = null
        super.onDestroyView()
    }
}
