package com.brarofen.rn.module.feature.share

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.IllegalViewOperationException
import com.facebook.react.uimanager.UIManagerModule

/**
 * 负责从 React Native UI 树中截取指定节点为位图。
 */
class ShareCaptureHelper(
    private val reactContext: ReactApplicationContext,
    private val getCurrentRootView: () -> View?
) {
    /**
     * 根据 React 标签截取位图。
     *
     * @param reactTag 需要截取的 React 节点标签，<=0 或无法解析时回退到根视图。
     * @return 成功截取的位图，无可用视图或视图尺寸为零时返回 null。
     */
    fun captureBitmap(reactTag: Int): Bitmap? {
        // A resolved tag takes priority, then the root view. The result is null only when neither
        // exists.
        val targetView = resolveTargetView(reactTag) ?: getCurrentRootView() ?: return null
        return captureViewBitmap(targetView)
    }

    /**
     * 根据 React 标签解析原生视图。
     *
     * 通过 `UIManagerModule` 的 `resolveView` 获取原生视图。
     * 当标签无效时返回 null，由调用方决定回退策略。
     *
     * @param reactTag 需要定位的 React 节点标签。
     * @return 原生视图对象，无法解析时返回 null。
     */
    private fun resolveTargetView(reactTag: Int): View? {
        // A non-positive tag means "capture the root view", so UIManagerModule is not queried for
        // it.
        if (reactTag <= 0) {
            return null
        }
        val uiManager = reactContext.getNativeModule(UIManagerModule::class.java)
        return try {
            uiManager?.resolveView(reactTag)
        } catch (e: IllegalViewOperationException) {
            null
        }
    }

    /**
     * 将指定视图绘制为位图。
     *
     * 当视图尺寸为零或未布局完成时返回 null。
     *
     * @param view 待截图的原生视图。
     * @return 绘制后的位图，视图不可截图时返回 null。
     */
    private fun captureViewBitmap(view: View): Bitmap? {
        // A view that has not been laid out reports 0 size, and createBitmap throws for a zero or
        // negative width or height.
        if (view.width <= 0 || view.height <= 0) {
            return null
        }
        // ARGB_8888 uses 4 bytes per pixel, so a 1080×1920 view takes about 8.3 MB.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }
}
