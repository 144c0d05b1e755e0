/*
 * Hosts a web page inside a SmartRefreshLayout built in code. Pulling down reloads the page, and
 * the refresh ends when the WebViewClient reports that the page has finished. The URL comes from
 * the H5_URL argument set by getInstance. A parent fragment that implements
 * InPagerWebView.PagerCallback is handed to the web view. The web view is destroyed together with
 * the fragment's view.
 */
package com.brarofen.commonlist.home.list

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.brarofen.commonlist.wiget.InPagerWebView

/**
 * An H5 tab of the room lists that pull-to-refresh reloads.
 */
class H5ListFragment : Fragment() {
    private var webView: InPagerWebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val refresh = SmartRefreshLayout(inflater.context)
        val web = InPagerWebView(inflater.context)
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        // onPageFinished fires for the first load and for each reload, so it also ends a refresh
        // started by pulling down.
        web.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                refresh.finishRefresh()
            }
        }
        refresh.addView(web, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Only pull-down is used; the page has no paging.
        refresh.setEnableLoadMore(false)
        refresh.setOnRefreshListener { web.reload() }
        (parentFragment as? InPagerWebView.PagerCallback)?.let { web.setPagerCallback(it) }
        webView = web
        // A missing or null URL loads nothing and leaves the page blank.
        arguments?.getString("H5_URL")?.let { web.loadUrl(it) }
        return refresh
    }

    override fun onDestroyView() {
        // Destroyed with the view and the field cleared, so a recreated view builds a fresh web
        // view.
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun getInstance(h5Url: String?): H5ListFragment = H5ListFragment().apply {
            arguments = Bundle().apply { putString("H5_URL", h5Url) }
        }
    }
}
