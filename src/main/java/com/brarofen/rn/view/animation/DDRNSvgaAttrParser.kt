/*
 * Turns the loosely typed array sent from JavaScript into DDRNSvgaAttr items without throwing.
 * parse walks the array, keeps only map entries and hands each one to parseItem, which resolves
 * key aliases and the type. parseData then reads the picture and text fields, with readInt and
 * safeString coercing mixed value types. Every layer catches its own exceptions and returns null,
 * zero or an empty list, so a bad entry only drops itself.
 */
package com.brarofen.rn.view.animation

import android.util.Log
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType

/**
 * SVGA 动态附属参数解析器（防御式）。
 *
 * 任意字段异常都只跳过当前 item，不向外抛出。
 */
object DDRNSvgaAttrParser {

    private const val TAG = "RnBridge"

    fun parse(array: ReadableArray?): List<DDRNSvgaAttr> {
        // Null and empty input both give an empty list without logging.
        if (array == null || array.size() == 0) return emptyList()
        // The outer catch covers failures in size or getType themselves; per-item failures are
        // caught inside the loop so later items still parse.
        return try {
            val out = ArrayList<DDRNSvgaAttr>(array.size())
            for (i in 0 until array.size()) {
                try {
                    if (array.getType(i) != ReadableType.Map) {
                        Log.w(TAG, "DDRNSvgaAttrParser skip index=$i type=${array.getType(i)}")
                        continue
                    }
                    val item = parseItem(array.getMap(i))
                    if (item != null) out.add(item)
                } catch (e: Exception) {
                    Log.e(TAG, "DDRNSvgaAttrParser skip index=$i", e)
                }
            }
            Log.i(TAG, "DDRNSvgaAttrParser parsed size=${out.size} items=${out.joinToString { it.toLogString() }}")
            out
        } catch (e: Exception) {
            Log.e(TAG, "DDRNSvgaAttrParser parse failed, return empty", e)
            emptyList()
        }
    }

    private fun parseItem(map: ReadableMap?): DDRNSvgaAttr? {
        if (map == null) return null
        return try {
            // skey wins over key, and a skey that is present but not a string falls back to key; a
            // blank result drops the item.
            val skey = (if (map.hasKey("skey") && map.getType("skey") == ReadableType.String) map.getString("skey") else null)
                ?: (if (map.hasKey("key") && map.getType("key") == ReadableType.String) map.getString("key") else null)
            if (skey.isNullOrBlank()) {
                Log.w(TAG, "DDRNSvgaAttrParser skip item: missing skey")
                return null
            }
            // Aliases are tried in the order typeid, type, typeId, and only the first present one
            // is read, even if its value is junk.
            val typeId = when {
                map.hasKey("typeid") -> map.readInt("typeid")
                map.hasKey("type") -> map.readInt("type")
                map.hasKey("typeId") -> map.readInt("typeId")
                else -> {
                    Log.w(TAG, "DDRNSvgaAttrParser skip item skey=$skey: missing typeid")
                    return null
                }
            }
            // readInt returns 0 for unparseable values, so typeid "abc" becomes 0 and is rejected
            // here along with negatives.
            if (typeId <= 0) {
                Log.w(TAG, "DDRNSvgaAttrParser skip item skey=$skey: invalid typeId=$typeId")
                return null
            }
            val index = if (map.hasKey("index")) map.readInt("index") else 0
            // With no data key the item map itself is read, so flat items like {skey, typeid, pic}
            // work; a data value that is not a map throws, and the catch below drops the item.
            val dataMap = if (map.hasKey("data")) map.getMap("data") else map
            DDRNSvgaAttr(
                typeId = typeId,
                skey = skey,
                data = parseData(dataMap),
                index = index,
            )
        } catch (e: Exception) {
            Log.e(TAG, "DDRNSvgaAttrParser parseItem failed", e)
            null
        }
    }

    private fun parseData(map: ReadableMap?): DDRNSvgaAttr.Data? {
        if (map == null) return null
        return try {
            DDRNSvgaAttr.Data(
                pic = map.safeString("pic"),
                width = map.readInt("width"),
                height = map.readInt("height"),
                title = map.safeString("title") ?: map.safeString("text"),
                color = map.safeString("color"),
                size = map.readInt("size"),
            )
        } catch (e: Exception) {
            Log.e(TAG, "DDRNSvgaAttrParser parseData failed", e)
            null
        }
    }

    private fun ReadableMap.safeString(key: String): String? {
        return try {
            if (!hasKey(key)) return null
            when (getType(key)) {
                ReadableType.String -> getString(key)
                // Numbers come back in Double form, so 12 yields "12.0".
                ReadableType.Number -> getDouble(key).toString()
                ReadableType.Boolean -> getBoolean(key).toString()
                else -> null
            }
        } catch (e: Exception) {
            Log.w(TAG, "DDRNSvgaAttrParser safeString key=$key failed: ${e.message}")
            null
        }
    }

    /**
     * Coerces to Int: 28.9 becomes 28 by truncation and "28" becomes 28, but "28.5" or a missing
     * or other-typed key gives 0.
     */
    private fun ReadableMap.readInt(key: String): Int {
        if (!hasKey(key)) return 0
        return try {
            when (getType(key)) {
                ReadableType.String -> getString(key)?.toIntOrNull() ?: 0
                ReadableType.Number -> getDouble(key).toInt()
                else -> 0
            }
        } catch (e: Exception) {
            Log.w(TAG, "DDRNSvgaAttrParser readInt key=$key failed: ${e.message}")
            0
        }
    }

    private fun DDRNSvgaAttr.toLogString(): String {
        return "typeId=$typeId,skey=$skey,size=${data?.size},title=${data?.title?.take(12)}"
    }
}
