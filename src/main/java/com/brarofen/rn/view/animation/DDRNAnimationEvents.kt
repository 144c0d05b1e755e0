/*
 * Declares the two direct events that the SVGA and VAP animation views send to JavaScript, and
 * builds their payloads. exportedEventConstants tells React Native to deliver topFinished to the
 * onFinished prop and topPlaybackError to onPlaybackError. Each emit method logs, fills a map and
 * passes it to RnJsEventEmitter with the view id as target. The plain and VAP variants share event
 * names but use different payload keys.
 */
package com.brarofen.rn.view.animation

import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.common.MapBuilder
import com.brarofen.rn.util.RnJsEventEmitter

/**
 * SVGA / VAP 原生动画事件（`topFinished` / `topPlaybackError`）
 */
internal object DDRNAnimationEvents {

    const val EVENT_FINISHED = "topFinished"
    const val EVENT_PLAYBACK_ERROR = "topPlaybackError"

    fun exportedEventConstants(): MutableMap<String, Any> =
        MapBuilder.builder<String, Any>()
            .put(
                EVENT_FINISHED,
                MapBuilder.of("registrationName", "onFinished"),
            )
            .put(
                EVENT_PLAYBACK_ERROR,
                MapBuilder.of("registrationName", "onPlaybackError"),
            )
            .build()

    /**
     * The payload is just {url}. The log line cuts the URL to 120 characters, but the event
     * carries it whole.
     */
    fun emitFinished(reactContext: ReactContext, viewId: Int, url: String) {
        Log.i(
            "RnBridge",
            "DDRNSVGA/VAP emitFinished viewId=$viewId url=${url.take(120)}",
        )
        val event = Arguments.createMap().apply {
            putString("url", url)
        }
        RnJsEventEmitter.emit(reactContext, viewId, EVENT_FINISHED, event)
    }

    fun emitPlaybackError(
        reactContext: ReactContext,
        viewId: Int,
        url: String,
        message: String,
        code: Int,
        config: String? = null,
    ) {
        Log.i(
            "RnBridge",
            "DDRNSVGA/VAP emitPlaybackError viewId=$viewId url=${url.take(120)} code=$code " +
                "msg=${message.take(120)} config=${config?.take(120)}",
        )
        val event = Arguments.createMap().apply {
            putString("url", url)
            putString("message", message)
            putInt("code", code)
            // config is added only when present and non-empty, so JavaScript sees no config key at
            // all for null or "".
            if (!config.isNullOrEmpty()) {
                putString("config", config)
            }
        }
        RnJsEventEmitter.emit(reactContext, viewId, EVENT_PLAYBACK_ERROR, event)
    }

    /**
     * VAP form of the finished event: it has the same topFinished name, but the key is vapUrl, so
     * handlers must check which key arrives.
     */
    fun emitVapFinished(reactContext: ReactContext, viewId: Int, vapUrl: String) {
        Log.i(
            "RnBridge",
            "DDRNVAP emitFinished viewId=$viewId vapUrl=${vapUrl.take(120)}",
        )
        val event = Arguments.createMap().apply {
            putString("vapUrl", vapUrl)
        }
        RnJsEventEmitter.emit(reactContext, viewId, EVENT_FINISHED, event)
    }

    /**
     * The payload holds vapUrl, md5, message and code; unlike emitPlaybackError, there is no
     * optional config field.
     */
    fun emitVapPlaybackError(
        reactContext: ReactContext,
        viewId: Int,
        vapUrl: String,
        md5: String,
        message: String,
        code: Int,
    ) {
        Log.i(
            "RnBridge",
            "DDRNVAP emitPlaybackError viewId=$viewId vapUrl=${vapUrl.take(120)} md5=$md5 " +
                "code=$code msg=${message.take(120)}",
        )
        val event = Arguments.createMap().apply {
            putString("vapUrl", vapUrl)
            putString("md5", md5)
            putString("message", message)
            putInt("code", code)
        }
        RnJsEventEmitter.emit(reactContext, viewId, EVENT_PLAYBACK_ERROR, event)
    }
}
