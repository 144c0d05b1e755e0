package com.brarofen.game.utils

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.brarofen.commonservice.chartroom.bean.JoinGameBean
import com.brarofen.game.service.WebCallBackListener

/**
 * The game page of a game room, in a WebView inside the room: the page calls the app through
 * "androidjs" (postMessage(type, params, backType)), the app answers through javaCallJs.
 * Only web games (with a game page) run here; others' engine is not in this app.
 */
class WebViewManager private constructor() {
    private var webView: WebView? = null
    private var listener: WebCallBackListener? = null
    private val main = Handler(Looper.getMainLooper())

    @SuppressLint("SetJavaScriptEnabled")
    fun initWebView(activity: FragmentActivity, container: FrameLayout, gameId: Int, info: JoinGameBean, isFloat: Boolean, listener: WebCallBackListener) {
        release()
        this.listener = listener
        val view = WebView(activity)
        view.settings.javaScriptEnabled = true
        view.webViewClient = WebViewClient()
        view.addJavascriptInterface(this, "androidjs")
        container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        webView = view
        info.gameUrl?.takeIf { it.isNotEmpty() }?.let { view.loadUrl(it) }
    }

    /** a call of the game page */
    @JavascriptInterface
    fun postMessage(type: Int, params: String?, backType: String?) {
        main.post { listener?.onWebManageCallBack(type, params, backType) }
    }

    /** answers the game page */
    fun onWebCallBack(json: String) {
        webView?.loadUrl("javascript:javaCallJs('${json.replace("\\", "\\\\").replace("'", "\\'")}')")
    }

    /** drops the game page and its listener, as its room leaves */
    fun release() {
        webView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroy()
        }
        webView = null
        listener = null
    }

    companion object {
        val instance by lazy { WebViewManager() }
    }
}
