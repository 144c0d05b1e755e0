/*
 * Forwards log messages from JavaScript, sent through the DDRNAPMLog module name, to native APM as
 * user-path dots filed under the Common log name.
 */
package com.brarofen.kaihei.rn.core

import com.alibaba.android.arouter.utils.TextUtils
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.brarofen.android.uitl.apm.dot.ApmDotHelper

class DDRNAPMLogModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "DDRNAPMLog"

    @ReactMethod
    fun log(message: String?) {
        // Null and empty messages return here, so no blank dot is ever recorded.
        if (TextUtils.isEmpty(message)) return
        // 业务路径打点（日志名 Common，value=message）
        ApmDotHelper.dotUserPath("Common", message)
    }

    companion object {
        private const val TAG = "DDRNAPMLog"
    }
}
