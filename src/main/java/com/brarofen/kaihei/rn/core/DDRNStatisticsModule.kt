/*
 * Forwards JavaScript tracking events to the app statistics helper, encoding the parameter map as
 * a JSON string.
 */
package com.brarofen.kaihei.rn.core

import android.util.Log
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.brarofen.publish.utils.statistics.AppStatisticsHelp
import org.json.JSONObject

/**
 * 统计桥接：将 RN 侧事件转发给 AppStatisticsHelp。
 */
class DDRNStatisticsModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "DDRNStatistics"

    @ReactMethod
    fun track(event: String, params: ReadableMap?) {
        try {
            // A null map is sent as an empty string, not "{}". Otherwise the whole map, nested
            // values included, goes through toHashMap into one JSON object.
            val json = if (params == null) "" else JSONObject(params.toHashMap() as Map<*, *>).toString()
            AppStatisticsHelp.statisticsEven(event, json)
        } catch (t: Throwable) {
            // 统计不得影响主流程，吞掉任何异常（含 Error）
            Log.e(TAG, "track failed event=$event params=$params", t)
        }
    }

    companion object {
        private const val TAG = "DDRNStatistics"
    }
}
