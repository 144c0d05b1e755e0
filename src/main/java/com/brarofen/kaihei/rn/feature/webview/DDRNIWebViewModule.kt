/*
 * Exposes one React Native method, openWebView, to JS under the module name "DDRNWebView", and
 * opens the URL it is given. parseOpenWebViewArgs reads the loosely shaped argument through
 * parseUrl and parseJsValue into a (url, script value) pair. shouldOpenByChatRoomService then
 * picks the route: the chat room service's web activity, or a system ACTION_VIEW intent. Every
 * failure is only logged, and nothing is reported back to JS.
 */
package com.brarofen.kaihei.rn.feature.webview

import android.content.Intent
import android.net.Uri
import android.util.Log
import com.facebook.react.bridge.Dynamic
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.brarofen.publish.router.ARouterUtil

class DDRNIWebViewModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "DDRNWebView"

    companion object {
        private const val TAG = "DDRNIWebViewModule"
    }

    @ReactMethod
    fun openWebView(rawOptions: Dynamic) {
        // Accepted shapes: a plain string gives (url, null). A map {url: "...", jsValue: "..."} or
        // {url: {uri: "...", jsValule: "..."}} gives both values. Any parse error gives (null,
        // null).
        val (url, jsValue) = parseOpenWebViewArgs(rawOptions)
        // Blank or missing URL ends the call with a log line only; JS gets no error or callback.
        if (url.isNullOrBlank()) {
            Log.e(TAG, "openWebView failed: invalid args=$rawOptions")
            return
        }
        // Only the first 100 characters of the script value are logged.
        Log.d(TAG, "openWebView url=$url jsValue=${jsValue?.take(100)}")
        try {
            // A URL with no host, such as a relative path, gives an empty host, so it skips the
            // service route and goes to the system intent.
            val host = Uri.parse(url).host.orEmpty()
            // Only hosts under tuxiaochan.com or brarofen.com go to the in-app web page; everything
            // else opens through the system.
            if (shouldOpenByChatRoomService(host)) {
                val service = ARouterUtil.navigationChatRoomService()
                // A null service does not return: control falls through to the system intent
                // below.
                if (service != null) {
                    // Without a script value the URL-only overload is used; with one, both go into
                    // a map under "url" and "java_call_js_param".
                    if (jsValue.isNullOrBlank()) {
                        service.startWebActivity(url, false)
                    } else {
                        val params = HashMap<String, String>()
                        params["url"] = url
                        params["java_call_js_param"] = jsValue
                        service.startWebActivity(params)
                    }
                    return
                }
                Log.e(TAG, "chatRoomService is null, fallback to system intent")
            }

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // The context here is the application-level React context rather than an activity, and
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            reactContext.startActivity(intent)
        } catch (e: Exception) {
            // Also catches the case where no installed app can handle the URI.
            Log.e(TAG, "openWebView failed: ${e.message}")
        }
    }

    /**
     * "url" may be a string or a nested map; inside the map "url" is preferred over "uri". Any
     * other type, or any thrown exception, gives null.
     */
    private fun parseUrl(options: ReadableMap): String? {
        if (!options.hasKey("url") || options.isNull("url")) {
            return null
        }
        return try {
            when (options.getType("url")) {
                ReadableType.String -> options.getString("url")
                ReadableType.Map -> {
                    val nested = options.getMap("url") ?: return null
                    when {
                        nested.hasKey("url") && !nested.isNull("url") -> nested.getString("url")
                        nested.hasKey("uri") && !nested.isNull("uri") -> nested.getString("uri")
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
     * Top-level "jsValue", then top-level "jsValule", then the same two keys inside a map-typed
     * "url". The first one present wins, so a top-level value overrides a nested one.
     */
    private fun parseJsValue(options: ReadableMap): String? {
        return try {
            when {
                options.hasKey("jsValue") && !options.isNull("jsValue") -> options.getString("jsValue")
                options.hasKey("jsValule") && !options.isNull("jsValule") -> options.getString("jsValule")
                options.hasKey("url") && !options.isNull("url") && options.getType("url") == ReadableType.Map -> {
                    val nested = options.getMap("url") ?: return null
                    when {
                        nested.hasKey("jsValue") && !nested.isNull("jsValue") -> nested.getString("jsValue")
                        nested.hasKey("jsValule") && !nested.isNull("jsValule") -> nested.getString("jsValule")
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
                ReadableType.String -> rawOptions.asString() to null
                ReadableType.Map -> {
                    // A failed asMap throws inside the try and ends as (null, null).
                    val map = rawOptions.asMap()!!
                    parseUrl(map) to parseJsValue(map)
                }
                else -> null to null
            }
        } catch (_: Throwable) {
            null to null
        }
    }

    /**
     * Examples: "M.Brarofen.com" lowercases to a subdomain match and gives true.
     * "evilbrarofen.com" gives false, because it neither ends with ".brarofen.com" nor equals
     * "brarofen.com".
     */
    private fun shouldOpenByChatRoomService(host: String): Boolean {
        if (host.isBlank()) return false
        val normalizedHost = host.lowercase()
        return normalizedHost.endsWith(".tuxiaochan.com") ||
                normalizedHost.endsWith(".brarofen.com") ||
                normalizedHost == "tuxiaochan.com" ||
                normalizedHost == "brarofen.com"
    }
}
