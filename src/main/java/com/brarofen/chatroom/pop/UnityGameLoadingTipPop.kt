package com.brarofen.chatroom.pop

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.brarofen.chatroom.R
import razerdp.basepopup.BasePopupWindow

/**
 * Shown when a Unity game is still loading after the wait: the left button gives up (cancel), the
 * right one waits again (confirm). The listeners decide whether the pop closes.
 */
class UnityGameLoadingTipPop(context: Context) : BasePopupWindow(context) {
    var onCancelListener: (() -> Unit)? = null
    var onConfirmListener: (() -> Unit)? = null

    init {
        popupGravity = Gravity.CENTER
        setBackground(R.color.base_50black)
        setOutSideDismiss(false)
        setBackPressEnable(false)
        findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        findViewById<TextView>(R.id.tv_content).text = "当前网络不佳，游戏加载较慢，是否继续等待？"
        findViewById<TextView>(R.id.tv_left).apply {
            text = "退出游戏"
            setOnClickListener { onCancelListener?.invoke() }
        }
        findViewById<TextView>(R.id.tv_right).apply {
            text = "继续等待"
            setOnClickListener { onConfirmListener?.invoke() }
        }
    }

    override fun onCreateContentView(): View = createPopupById(R.layout.base_pop_common_sure_text)
}
