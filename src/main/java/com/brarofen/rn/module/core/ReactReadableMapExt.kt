/*
 * Converts a React Native ReadableMap into an Android Bundle, walking its keys once and choosing a
 * Bundle slot per value type. Nested maps become nested Bundles by recursion. Arrays have no
 * Bundle form here, so they are flattened into a JSON string by the private array writer.
 */
package com.brarofen.rn.module.core

import android.os.Bundle
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import org.json.JSONObject

object ReactReadableMapExt {
    /**
     * Returns null for a null map and for a map with no keys. Any key counts toward hasValue, even
     * one whose value is null and so is never put. So {a: null} yields an empty Bundle, not null.
     */
    fun toBundle(map: ReadableMap?): Bundle? {
        if (map == null) {
            return null
        }
        val bundle = Bundle()
        var hasValue = false
        val iterator = map.keySetIterator()
        while (iterator.hasNextKey()) {
            val key = iterator.nextKey()
            when (map.getType(key)) {
                ReadableType.Boolean -> bundle.putBoolean(key, map.getBoolean(key))
                // JS numbers arrive as doubles. Whole values are stored as Long, so 3.0 becomes
                // putLong(3) while 2.5 stays putDouble(2.5).
                ReadableType.Number -> {
                    val value = map.getDouble(key)
                    val longValue = value.toLong()
                    if (value == longValue.toDouble()) {
                        bundle.putLong(key, longValue)
                    } else {
                        bundle.putDouble(key, value)
                    }
                }
                ReadableType.String -> bundle.putString(key, map.getString(key))
                ReadableType.Map -> {
                    // An empty or null nested map comes back null, and then the key is left out of
                    // the parent.
                    val nestedBundle = toBundle(map.getMap(key))
                    if (nestedBundle != null) {
                        bundle.putBundle(key, nestedBundle)
                    }
                }
                ReadableType.Array -> bundle.putString(key, readableArrayToJson(map.getArray(key)))
                ReadableType.Null, null -> Unit
            }
            hasValue = true
        }
        return if (hasValue) {
            bundle
        } else {
            null
        }
    }

    /**
     * Array elements that are maps, arrays or null are all written as JSON null. Numbers go
     * through append(Double), so 1 is written as "1.0". Strings are escaped with JSONObject.quote.
     */
    private fun readableArrayToJson(array: ReadableArray?): String {
        if (array == null) {
            return "[]"
        }
        val builder = StringBuilder("[")
        for (index in 0 until array.size()) {
            if (index > 0) {
                builder.append(',')
            }
            when (array.getType(index)) {
                ReadableType.Boolean -> builder.append(array.getBoolean(index))
                ReadableType.Number -> builder.append(array.getDouble(index))
                ReadableType.String -> builder.append(JSONObject.quote(array.getString(index)))
                ReadableType.Null, ReadableType.Map, ReadableType.Array, null -> builder.append("null")
            }
        }
        builder.append(']')
        return builder.toString()
    }
}
