/*
 * Exposes DDRNSVGAView to React Native under the name in REACT_CLASS. React creates one view per
 * component instance, and each JS prop is forwarded to the matching view setter. Event names come
 * from DDRNAnimationEvents, and the view is released when React drops it.
 */
package com.brarofen.rn.view.animation

import android.util.Log
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp

class DDRNSVGAViewManager : SimpleViewManager<DDRNSVGAView>() {
    override fun getName() = REACT_CLASS

    override fun createViewInstance(reactContext: ThemedReactContext): DDRNSVGAView {
        Log.i("RnBridge", "DDRNSVGAViewManager createViewInstance")
        return DDRNSVGAView(reactContext)
    }

    @ReactProp(name = "url")
    fun setUrl(view: DDRNSVGAView, url: String?) {
        view.setAnimationUrl(url)
    }

    /**
     * When the JS side omits or removes width, React calls this with 0.0; height works the same
     * way.
     */
    @ReactProp(name = "width", defaultDouble = 0.0)
    fun setWidth(view: DDRNSVGAView, width: Double) {
        view.setAnimationWidth(width)
    }

    @ReactProp(name = "height", defaultDouble = 0.0)
    fun setHeight(view: DDRNSVGAView, height: Double) {
        view.setAnimationHeight(height)
    }

    /**
     * An unset loop resets to true rather than false.
     */
    @ReactProp(name = "loop", defaultBoolean = true)
    fun setLoop(view: DDRNSVGAView, loop: Boolean) {
        view.setLoop(loop)
    }

    @ReactProp(name = "attrs")
    fun setAttrs(view: DDRNSVGAView, attrs: ReadableArray?) {
        view.setSvgaAttrs(attrs)
    }

    /**
     * giftAttrs goes through the same setter as attrs, so the view receives either array through
     * one entry point.
     */
    @ReactProp(name = "giftAttrs")
    fun setGiftAttrs(view: DDRNSVGAView, giftAttrs: ReadableArray?) {
        view.setSvgaAttrs(giftAttrs)
    }

    override fun getExportedCustomDirectEventTypeConstants(): MutableMap<String, Any> =
        DDRNAnimationEvents.exportedEventConstants()

    override fun onDropViewInstance(view: DDRNSVGAView) {
        Log.i("RnBridge", "DDRNSVGAViewManager onDropViewInstance")
        view.release()
        super.onDropViewInstance(view)
    }

    companion object {
        const val REACT_CLASS = "DDRNSVGAView"
    }
}
