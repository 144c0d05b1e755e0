/*
 * A centred delete-confirmation popup shown over a dimmed background. The caller's onAgree
 * callback runs only when the confirm button is tapped, and the close icon and the cancel button
 * just dismiss the popup.
 */
package com.brarofen.usercenter.dian.pop

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brarofen.usercenter.R
import razerdp.basepopup.BasePopupWindow

class TxcBaseSurePop(context: Context, private val onAgree: () -> Unit) :
    BasePopupWindow(context) {
    private val ivClose = findViewById<ImageView>(R.id.ivClose)
    private val tvCancel = findViewById<TextView>(R.id.tvCancel)
    private val tvSure = findViewById<TextView>(R.id.tvSure)
    private val tvContent = findViewById<TextView>(R.id.tvContent)

    init {
        setPopupGravity(Gravity.CENTER)
        setBackground(R.color.uc_color_80000000)
        initView()
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.uc_txc_pop_sure)
    }

    private fun initView() {
        // This hardcoded prompt replaces whatever text the layout gives tvContent.
        tvContent.text = "确认是否删除"
        ivClose.setOnClickListener { dismiss() }

        tvCancel.setOnClickListener { dismiss() }

        // onAgree runs before dismiss, so the callback executes while the popup is still showing.
        tvSure.setOnClickListener {
            onAgree()
            dismiss()
        }
    }
}
