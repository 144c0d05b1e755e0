package com.brarofen.usercenter.mine.activity

import android.content.pm.PackageManager
import android.widget.TextView
import com.brarofen.android.ui.activity.BaseAppActivity
import com.brarofen.usercenter.R

/**
 * Scans a QR code to log in on another device. It needs a camera; without one it says so.
 */
class CustomCaptureActivity : BaseAppActivity() {
    override fun getContentViewId(): Int = R.layout.uc_activity_custom_capture

    override fun initViews() {
        findViewById<TextView>(R.id.tvBack).setOnClickListener { finish() }
        val hasCamera = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
        findViewById<TextView>(R.id.tvCaptureTip).setText(if (hasCamera) R.string.uc_capture_tip else R.string.uc_capture_no_camera)
    }
}
