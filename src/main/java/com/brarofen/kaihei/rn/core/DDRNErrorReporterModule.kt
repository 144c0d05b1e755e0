/*
 * Takes JavaScript error reports over the DDRNErrorReporter module and writes each one as a single
 * error-level Logcat entry.
 */
package com.brarofen.kaihei.rn.core

import android.util.Log
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/**
 * 组件端 NativeModules.DDRNErrorReporter：仅在原生打印错误日志。
 */
class DDRNErrorReporterModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "DDRNErrorReporter"

    @ReactMethod
    fun report(type: String, message: String, stack: String, page: String, extra: String) {
        // Type, page and message share the first line, while stack and extra each start on a new
        // line under the module tag.
        Log.e(TAG, "[$type] page=$page message=$message\nstack=$stack\nextra=$extra")
    }

    companion object {
        private const val TAG = "DDRNErrorReporter"
    }
}
