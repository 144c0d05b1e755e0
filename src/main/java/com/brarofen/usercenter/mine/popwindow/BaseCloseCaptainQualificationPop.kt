package com.brarofen.usercenter.mine.popwindow

import android.content.Context
import android.view.Gravity
import android.view.View
import com.brarofen.usercenter.R
import razerdp.basepopup.BasePopupWindow

/**
 * Asks whether to close the captain qualification; "确定" closes the popup and calls [onSure] (the
 * phone check that does it).
 */
class BaseCloseCaptainQualificationPop(context: Context, private val onSure: () -> Unit) : BasePopupWindow(context) {

    init {
        popupGravity = Gravity.CENTER
        findViewById<View>(R.id.tvCancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tvSure).setOnClickListener {
            dismiss()
            onSure()
        }
    }

    override fun onCreateContentView(): View = createPopupById(R.layout.uc_pop_close_captain_qualification)
}
