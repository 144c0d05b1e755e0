/*
 * Exposes DDRNVAPView to React Native under the class name "DDRNVAPView" and passes each JS prop
 * to a matching setter on the view. The vapUrl, md5, size and loop props go through unchanged,
 * while the two map props are first flattened into string-to-string maps. After each prop batch
 * the view's elevation is raised. When React Native drops the view it is released before the base
 * class handles the drop.
 */
package com.brarofen.rn.view.animation

import android.util.Log
import android.view.ViewGroup

import androidx.core.view.ViewCompat

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp

class DDRNVAPViewManager : SimpleViewManager<DDRNVAPView>() {

    /**
     * React Native looks up this manager by the name returned here, so it must match the component
     * name used on the JS side.
     */
    override fun getName(): String = REACT_CLASS

    override fun createViewInstance(reactContext: ThemedReactContext): DDRNVAPView {
        Log.i("RnBridge", "DDRNVAPViewManager createViewInstance")
        return DDRNVAPView(reactContext)
    }

    @ReactProp(name = "vapUrl")
    fun setVapUrl(view: DDRNVAPView, vapUrl: String?) {
        view.setVapUrl(vapUrl)
    }

    @ReactProp(name = "md5")
    fun setMd5(view: DDRNVAPView, md5: String?) {
        view.setVapMd5(md5)
    }

    @ReactProp(name = "mapText")
    fun setMapText(view: DDRNVAPView, mapText: ReadableMap?) {
        // A null or removed map prop reaches the view as an empty map, never as null.
        view.setMapText(readableMapToStringMap(mapText))
    }

    @ReactProp(name = "mapImage")
    fun setMapImage(view: DDRNVAPView, mapImage: ReadableMap?) {
        view.setMapImage(readableMapToStringMap(mapImage))
    }

    /**
     * When JS omits or clears width, the setter receives the default of 0.0, and height below
     * behaves the same way.
     */
    @ReactProp(name = "width", defaultDouble = 0.0)
    fun setWidth(view: DDRNVAPView, width: Double) {
        view.setAnimationWidth(width)
    }

    @ReactProp(name = "height", defaultDouble = 0.0)
    fun setHeight(view: DDRNVAPView, height: Double) {
        view.setAnimationHeight(height)
    }

    /**
     * An absent or cleared loop prop falls back to true, so playback loops unless JS passes false.
     */
    @ReactProp(name = "loop", defaultBoolean = true)
    fun setLoop(view: DDRNVAPView, loop: Boolean) {
        view.setLoopPlayback(loop)
    }

    /**
     * After every prop batch the view is lifted to elevation 100, so it draws above siblings, and
     * its parent is redrawn without reordering its children. A parent that isn't a ViewGroup skips
     * the redraw but still sets elevation.
     */
    override fun onAfterUpdateTransaction(view: DDRNVAPView) {
        super.onAfterUpdateTransaction(view)
        val p = view.parent
        val vg = if (p is ViewGroup) p else null
        vg?.invalidate()
        ViewCompat.setElevation(view, 100f)
    }

    override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any>? {
        // The event names that JS can subscribe to come from DDRNAnimationEvents.
        return DDRNAnimationEvents.exportedEventConstants()
    }

    override fun onDropViewInstance(view: DDRNVAPView) {
        Log.i("RnBridge", "DDRNVAPViewManager onDropViewInstance")
        // The view's own release runs before the base class finishes dropping the instance.
        view.release()
        super.onDropViewInstance(view)
    }

    /**
     * Turns every value into a string and keeps JS key order through LinkedHashMap: {a: null, b:
     * true, c: 3, d: 2.5} becomes {a: "", b: "true", c: "3", d: "2.5"}.
     */
    private fun readableMapToStringMap(map: ReadableMap?): Map<String, String> {
        if (map == null) return emptyMap()
        val result = LinkedHashMap<String, String>()
        val iterator = map.keySetIterator()
        while (iterator.hasNextKey()) {
            val key = iterator.nextKey()
            val valueStr = when (map.getType(key)) {
                ReadableType.Null -> ""
                ReadableType.Boolean -> map.getBoolean(key).toString()
                ReadableType.Number -> {
                    val number = map.getDouble(key)
                    // JS numbers always arrive as doubles, so a whole value such as 42.0 is
                    // printed through Long as "42" and not as "42.0".
                    if ((number % 1.0) == 0.0) {
                        number.toLong().toString()
                    } else {
                        number.toString()
                    }
                }
                ReadableType.String -> map.getString(key).orEmpty()
                else -> map.getDynamic(key).asString().orEmpty()
            }
            result[key] = valueStr
        }
        return result
    }

    companion object {
        /**
         * Both getName and the exported component use this name.
         */
        const val REACT_CLASS = "DDRNVAPView"
    }
}
