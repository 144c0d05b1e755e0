/*
 * Shows a centred confirmation built on a shared two-button layout, filling the title, text and
 * buttons in code and adding a "don't ask again" check box. Confirming hands the box's state to
 * the callback and then dismisses; cancelling only dismisses.
 */
package com.brarofen.group.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.brarofen.group.R
import com.brarofen.group.activity.GiftSureCallBack
import razerdp.basepopup.BasePopupWindow

/** Confirms flowers for a photo at their price (diamonds), with "don't ask again". */
class BaseSendGiftConfirmPop(context: Context, price: Int?, private val callBack: GiftSureCallBack) : BasePopupWindow(context) {
    init {
        setPopupGravity(Gravity.CENTER)
        findViewById<TextView>(R.id.tv_title).text = "送花"
        // A null price is shown as 0.
        findViewById<TextView>(R.id.tv_content).text = "送出一朵花需要${price ?: 0}钻石，确定送出吗？"
        // If the content root is not a LinearLayout, the box is never added and stays unchecked,
        // so onSure always gets false.
        val notAgain = CheckBox(context).apply { text = "不再提示" }
        (contentView as? LinearLayout)?.addView(notAgain)
        findViewById<TextView>(R.id.tv_left).apply {
            text = "取消"
            setOnClickListener { dismiss() }
        }
        findViewById<TextView>(R.id.tv_right).apply {
            text = "送出"
            setOnClickListener {
                callBack.onSure(notAgain.isChecked)
                dismiss()
            }
        }
    }

    override fun onCreateContentView(): View = createPopupById(R.layout.base_pop_common_sure_text)
}
