/*
 * Publishes the status bar height to JavaScript as module constants, in both raw pixels and
 * density-independent units.
 */
package com.brarofen.kaihei.rn.core

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.brarofen.publish.utils.PopUitls

/**
 * 导出状态栏高度供 RN 布局避让：statusBarHeightPx(px) / statusBarHeight(dp)。
 */
class DDRNStatusBarModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "DDRNStatusBar"

    override fun getConstants(): MutableMap<String, Any?> {
        val ctx = reactApplicationContext
        val px = PopUitls.getStatusBarHeight(ctx)
        val density = ctx.resources.displayMetrics.density
        // Dividing by density converts pixels to dp, so 72 px at density 3.0 gives 24.0.
        return mutableMapOf(
            "statusBarHeightPx" to px,
            "statusBarHeight" to (px / density).toDouble()
        )
    }
}
