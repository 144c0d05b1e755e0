/*
 * Runs GET or POST calls from JavaScript through the shared native network service and settles a
 * promise with the result. request wraps the promise in two callbacks for requestInternal, which
 * reads url, method and params from the config. GET params become query strings and params for any
 * other method become a JSON body. The call is subscribed on the IO scheduler and observed on the
 * main thread. Success resolves { status, data, headers }, and each failure path rejects with its
 * own error code.
 */
package com.brarofen.kaihei.rn.core

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.WritableMap
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.rn.net.RnService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * 经 native 网络层做 GET/POST，返回 { status, data, headers }。
 * 复用网络层 CommonServiceFactory.createService(RnService::class.java)。
 */
class DDRNNetworkModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "DDRNNetwork"

    /**
     * Created lazily, so the service is built on the first request rather than when React Native
     * constructs the module, and all later requests reuse it.
     */
    private val apiService: RnService by lazy {
        CommonServiceFactory.getInstance().createService(RnService::class.java)
    }

    @ReactMethod
    fun request(config: ReadableMap, promise: Promise) {
        requestInternal(config, onSuccess = { promise.resolve(it) }, onError = { code, msg, t ->
            promise.reject(code, msg, t)
        })
    }

    private fun requestInternal(
        config: ReadableMap,
        onSuccess: (Any?) -> Unit,
        onError: (String, String?, Throwable?) -> Unit
    ) {
        try {
            // A null url rejects with MISSING_URL before any network call. Any other exception
            // while reading the config falls to the outer catch as REQUEST_ERROR.
            val url = config.getString("url") ?: run {
                onError("MISSING_URL", "url is required", null)
                return
            }
            // The method is uppercased and only an exact GET takes the query path, so "get"
            // becomes GET while "PUT" or "DELETE" are sent through dynamicPost.
            val method = (config.getString("method") ?: "GET").uppercase()
            val params = if (config.hasKey("params")) config.getMap("params") else null

            val observable: Observable<ResponseBody> = if (method == "GET") {
                apiService.dynamicGet(url, readableMapToStringMap(params))
            } else {
                // Non-GET params are serialized as one JSON object, and with no params the body is
                // {}.
                val json = paramsToJson(params).toString()
                apiService.dynamicPost(url, json.toRequestBody(JSON_MEDIA))
            }

            // Because results are observed on the main thread, the promise is always settled from
            // the main thread.
            observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { body ->
                        try {
                            val data = body.string()
                            val result: WritableMap = Arguments.createMap()
                            // Status is fixed at 200 and headers is an empty map. Any error
                            // emitted by the observable arrives only as NETWORK_ERROR, and data is
                            // the raw body text, left for JavaScript to parse.
                            result.putInt("status", 200)
                            result.putString("data", data)
                            result.putMap("headers", Arguments.createMap())
                            onSuccess(result)
                        } catch (e: Exception) {
                            onError("PARSE_ERROR", e.message, e)
                        }
                    },
                    { e -> onError("NETWORK_ERROR", e.message, e) }
                )
        } catch (e: Exception) {
            onError("REQUEST_ERROR", e.message, e)
        }
    }

    private fun readableMapToStringMap(map: ReadableMap?): Map<String, String> {
        val result = mutableMapOf<String, String>()
        if (map != null) {
            val it = map.keySetIterator()
            while (it.hasNextKey()) {
                val key = it.nextKey()
                result[key] = readAsString(map, key)
            }
        }
        return result
    }

    /**
     * Flattens each value to text for a query parameter. Whole-number doubles drop the fraction,
     * so 3.0 becomes "3" while 2.5 stays "2.5", and a null string becomes empty.
     */
    private fun readAsString(map: ReadableMap, key: String): String {
        return when (map.getType(key)) {
            ReadableType.String -> map.getString(key) ?: ""
            ReadableType.Number -> {
                val d = map.getDouble(key)
                if (d == d.toLong().toDouble()) d.toLong().toString() else d.toString()
            }
            ReadableType.Boolean -> map.getBoolean(key).toString()
            else -> map.getDynamic(key).asString()
        }
    }

    private fun paramsToJson(params: ReadableMap?): JSONObject {
        val json = JSONObject()
        if (params != null) {
            val it = params.keySetIterator()
            while (it.hasNextKey()) {
                val key = it.nextKey()
                // Numbers are always stored as doubles. Nested maps and arrays are converted
                // through their HashMap and ArrayList forms, and a null array becomes
                // JSONObject.NULL.
                when (params.getType(key)) {
                    ReadableType.String -> json.put(key, params.getString(key))
                    ReadableType.Number -> json.put(key, params.getDouble(key))
                    ReadableType.Boolean -> json.put(key, params.getBoolean(key))
                    ReadableType.Map -> json.put(key, JSONObject(params.getMap(key)?.toHashMap() as Map<*, *>?))
                    ReadableType.Array -> json.put(key, params.getArray(key)?.let { JSONArray(it.toArrayList()) } ?: JSONObject.NULL)
                    else -> json.put(key, params.getDynamic(key).asString())
                }
            }
        }
        return json
    }

    companion object {
        private val JSON_MEDIA: MediaType = "application/json; charset=utf-8".toMediaType()
    }
}
