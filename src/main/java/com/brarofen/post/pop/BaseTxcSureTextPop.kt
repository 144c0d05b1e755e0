package com.brarofen.post.pop

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.brarofen.group.R
import razerdp.basepopup.BasePopupWindow

/**
 * A confirm pop of the TXC skin: title, message and two buttons; sure runs the callback and closes,
 * the other closes (dismissOnSure false keeps it open after sure).
 */
class BaseTxcSureTextPop(
    context: Context, title: String, content: String, leftText: String, rightText: String,
    private val dismissOnSure: Boolean, private val sureBack: SureBack
) : BasePopupWindow(context) {
    fun interface SureBack {
        fun clickSure()
    }

    init {
        setPopupGravity(Gravity.CENTER)
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_content).text = content
        findViewById<TextView>(R.id.tv_left).apply {
            text = leftText
            setOnClickListener { dismiss() }
        }
        findViewById<TextView>(R.id.tv_right).apply {
            text = rightText
            setOnClickListener {
                sureBack.clickSure()
                if (dismissOnSure) dismiss()
            }
        }
    }

    override fun onCreateContentView(): View = createPopupById(R.layout.base_pop_common_sure_text)
}
