/*
 * Shows the state of a captain application, read from the TEACHER_STATUS_BEAN extra.
 */
package com.brarofen.usercenter.setting.activity

import android.widget.TextView
import com.brarofen.android.ui.activity.BaseAppActivity
import com.brarofen.usercenter.R
import com.brarofen.usercenter.mine.entity.ApplyTransData

/**
 * A captain application after the real-name verification (extra TEACHER_STATUS_BEAN): its state.
 */
class ApplyForActivity : BaseAppActivity() {
    override fun getContentViewId(): Int = R.layout.uc_activity_apply_for

    override fun initViews() {
        findViewById<TextView>(R.id.tvBack).setOnClickListener { finish() }
        val data = intent.getSerializableExtra("TEACHER_STATUS_BEAN") as? ApplyTransData
        // Only state -1 reads as under review; any other state, or a missing extra, shows the
        // submitted text.
        findViewById<TextView>(R.id.tvApplyState).setText(if (data?.state == -1) R.string.uc_apply_reviewing else R.string.uc_apply_submit)
    }
}
