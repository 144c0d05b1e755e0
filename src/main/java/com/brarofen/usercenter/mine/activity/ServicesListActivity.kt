package com.brarofen.usercenter.mine.activity

import android.widget.ImageView
import android.widget.TextView
import com.brarofen.android.ui.activity.BaseAppActivity
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.usercenter.R

/**
 * A captain's services (extras "img", "name": the captain); none offered yet after the first
 * verification.
 */
open class ServicesListActivity : BaseAppActivity() {
    override fun getContentViewId(): Int = R.layout.uc_activity_services_list

    override fun initViews() {
        findViewById<TextView>(R.id.tvBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvName).text = intent.getStringExtra("name")
        GlideTools.loadImageCenterCrop(this, intent.getStringExtra("img"), findViewById<ImageView>(R.id.ivAvatar), 1, 0)
    }
}
