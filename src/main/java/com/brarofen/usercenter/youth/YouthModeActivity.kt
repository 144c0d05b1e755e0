package com.brarofen.usercenter.youth

import android.widget.TextView
import com.brarofen.android.ui.activity.BaseAppActivity
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.kaihei.entity.HomeTipsBean
import com.brarofen.usercenter.R

/**
 * The youth-mode screen the home screen opens (extra "youthInfo": the server's youth-mode notice
 * as JSON, whose title and content it shows in place of its own); its button closes it.
 */
class YouthModeActivity : BaseAppActivity() {
    override fun getContentViewId(): Int = R.layout.uc_activity_youth_mode

    override fun initViews() {
        GsonUtil.fromJson(intent.getStringExtra(EXTRA_YOUTH_INFO), HomeTipsBean.DataBean.YouthsBean::class.java)?.let {
            if (!it.title.isNullOrEmpty()) findViewById<TextView>(R.id.tvYouthTitle).text = it.title
            if (!it.content.isNullOrEmpty()) findViewById<TextView>(R.id.tvYouthContent).text = it.content
        }
        findViewById<TextView>(R.id.tvYouthKnow).setOnClickListener { finish() }
    }

    companion object {
        const val EXTRA_YOUTH_INFO = "youthInfo"
    }
}
