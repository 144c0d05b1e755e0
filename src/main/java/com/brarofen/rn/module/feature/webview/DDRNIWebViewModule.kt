/*
 * Exposes a React Native module named DDRNWebView whose openWebView accepts either a bare URL
 * string or a map and opens the page it describes. parseOpenWebViewArgs passes map input to
 * parseUrl and parseJsValue, and every parse step turns an exception into null. Hosts accepted by
 * shouldOpenByChatRoomService go to the chat-room service from ARouterUtil. Any other URL, or a
 * matching one when that service is null, opens through a system ACTION_VIEW intent.
 */
package com.brarofen.rn.module.feature.webview

import android.content.Intent
import android.net.Uri
import android.util.Log
import com.facebook.react.bridge.Dynamic
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.brarofen.rn.router.ARouterUtil
import java.util.HashMap

class DDRNIWebViewModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "DDRNWebView"
    }

    @ReactMethod
    fun openWebView(rawOptions: Dynamic) {
        val parsedArgs = parseOpenWebViewArgs(rawOptions)
        val url = parsedArgs.first
        val jsValue = parsedArgs.second
        // Unsupported or malformed input never throws; it arrives here as a pair of nulls, so it
        // is only logged.
        if (url.isNullOrBlank()) {
            Log.e(TAG, "openWebView failed: invalid args=${rawOptions}")
            return
        }

        Log.d(TAG, "openWebView url=$url jsValue=${jsValue?.take(100)}")
        try {
            // A URL without a host, such as a relative path, yields an empty string, so it skips
            // the chat-room branch and falls through to the intent.
            val host = Uri.parse(url).host.orEmpty()
            if (shouldOpenByChatRoomService(host)) {
                val chatRoomService = ARouterUtil.navigationChatRoomService()
                if (chatRoomService != null) {
                    // With a non-blank jsValue, the map overload carries the URL under "url" and
                    // the parameter under "java_call_js_param"; otherwise the two-argument
                    // overload is called with false.
                    if (!jsValue.isNullOrBlank()) {
                        chatRoomService.startWebActivity(HashMap<String, String>().apply {
                            put("url", url)
                            put("java_call_js_param", jsValue)
                        })
                    } else {
                        chatRoomService.startWebActivity(url, false)
                    }
                    return
                }
                Log.e(TAG, "chatRoomService is null, fallback to system intent")
            }

            // 其他 URL 使用系统默认方式打开
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                // The module context is not an Activity, so starting an activity from it requires
                // FLAG_ACTIVITY_NEW_TASK.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            reactContext.startActivity(intent)
        } catch (e: Exception) {
            // Failures, such as no app handling the URL, are only logged; nothing is reported back
            // to JavaScript.
            Log.e(TAG, "openWebView failed: ${e.message}")
        }
    }

    /**
     * Reads "url" as a string or as a nested map, where a nested "url" wins over "uri"; any
     * exception while reading returns null.
     */
    private fun parseUrl(options: ReadableMap): String? {
        if (!options.hasKey("url") || options.isNull("url")) {
            return null
        }
        return try {
            when (options.getType("url")) {
                ReadableType.String -> options.getString("url")
                ReadableType.Map -> {
                    val urlMap = options.getMap("url") ?: return null
                    when {
                        urlMap.hasKey("url") && !urlMap.isNull("url") -> urlMap.getString("url")
                        urlMap.hasKey("uri") && !urlMap.isNull("uri") -> urlMap.getString("uri")
                        else -> null
                    }
                }
                else -> null
            }
        } catch (_: Throwable) {
            null
        }
    }

    private fun parseOpenWebViewArgs(rawOptions: Dynamic): Pair<String?, String?> {
        return try {
            when (rawOptions.type) {
                ReadableType.String -> Pair(rawOptions.asString(), null)
                ReadableType.Map -> {
                    val options = rawOptions.asMap()
                    Pair(parseUrl(options), parseJsValue(options))
                }
                else -> Pair(null, null)
            }
        } catch (_: Throwable) {
            Pair(null, null)
        }
    }

    /**
     * A top-level "jsValue" wins, then "jsValule"; only when neither is present does it look
     * inside a map-typed "url" in the same order. So {url:{url:"u",jsValue:"j"}} yields "j", while
     * a string-typed "url" with no top-level key yields null.
     */
    private fun parseJsValue(options: ReadableMap): String? {
        return try {
            when {
                options.hasKey("jsValue") && !options.isNull("jsValue") -> options.getString("jsValue")
                options.hasKey("jsValule") && !options.isNull("jsValule") -> options.getString("jsValule")
                options.hasKey("url") && !options.isNull("url") && options.getType("url") == ReadableType.Map -> {
                    val urlMap = options.getMap("url") ?: return null
                    when {
                        urlMap.hasKey("jsValue") && !urlMap.isNull("jsValue") -> urlMap.getString("jsValue")
                        urlMap.hasKey("jsValule") && !urlMap.isNull("jsValule") -> urlMap.getString("jsValule")
                        else -> null
                    }
                }
                else -> null
            }
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * The comparison is case-insensitive: "Sub.MainSite.Example" matches the ".mainsite.example"
     * suffix, while "xmainsite.example" matches neither the dotted suffix nor the exact names.
     */
    private fun shouldOpenByChatRoomService(host: String): Boolean {
        if (host.isBlank()) return false
        val normalizedHost = host.lowercase()
        return normalizedHost.endsWith(".voiceroom.example") ||
            normalizedHost.endsWith(".mainsite.example") ||
            normalizedHost == "voiceroom.example" ||
            normalizedHost == "mainsite.example"
    }

    companion object {
        private const val TAG = "DDRNIWebViewModule"
    }
}
