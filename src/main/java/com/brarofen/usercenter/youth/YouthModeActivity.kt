package com.brarofen.usercenter.youth

import android.widget.TextView
import com.brarofen.android.ui.activity.BaseAppActivity
import com.brarofen.usercenter.R

/**
 * The youth-mode screen the home screen opens (extra "youthInfo": the server's youth-mode notice
 * as JSON); its button closes it.
 */
class YouthModeActivity : BaseAppActivity() {
    override fun getContentViewId(): Int = R.layout.uc_activity_youth_mode

    override fun initViews() {
        findViewById<TextView>(R.id.tvYouthKnow).setOnClickListener { finish() }
    }

    companion object {
        const val EXTRA_YOUTH_INFO = "youthInfo"
    }
}
