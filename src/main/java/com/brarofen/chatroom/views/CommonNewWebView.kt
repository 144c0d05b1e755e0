/*
 * Embeds a WebView in a RelativeLayout and connects it to the hosting Activity. initView runs from
 * construction and reads feature flags. initViewData then configures the WebView, syncs cookies
 * and loads the first URL. Pages call native code through the "AndroidJs" interface, whose
 * publicInteraction types publicInteractionJsCallJava dispatches, and native code answers by
 * loading javascript:javaCallJs('...') URLs. The isDestroyed and isRendererGone flags guard most
 * entry points so nothing touches the WebView after teardown or a renderer crash. A remote-config
 * switch picks between the new and the legacy WebViewClient behaviour.
 */
package com.brarofen.chatroom.views

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Base64
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.apmplus.hybrid.webview.HybridMonitorManager
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadListener
import com.brarofen.android.agc.RemoteConfigHelper
import com.brarofen.android.core.AppContext
import com.brarofen.android.entity.bus.BaseEvenTagBean
import com.brarofen.android.network.NetEnv
import com.brarofen.android.network.SwitchNetEnvUtil
import com.brarofen.android.uitl.AppUtil
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.FileUtil
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.ThreadPoolUtil
import com.brarofen.android.uitl.ThreadUtils
import com.brarofen.android.uitl.apm.dot.ApmDotHelper
import com.brarofen.android.uitl.apm.even.AmpEventHelper2
import com.brarofen.android.uitl.h5offline.ComWebViewOfflineUtils
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils
import com.brarofen.publish.utils.mmkv.key.MmkvDataKey
import com.brarofen.publish.utils.mmkv.key.MmkvInfoKey
import com.brarofen.android.uitl.permission.PermissionDesConstant
import com.brarofen.android.uitl.permission.PermissionInterceptor
import com.brarofen.android.uitl.reportlog.ReportEvenUtils
import com.brarofen.chatroom.R
import com.brarofen.chatroom.bean.H5ParamsBean
import com.brarofen.chatroom.bean.JSCertifyBean
import com.brarofen.chatroom.bean.UrlBean
import com.brarofen.chatroom.bean.WebBase64DataDocumentBean
import com.brarofen.chatroom.bean.androidjs.ShareInfoBean
import com.brarofen.chatroom.componentservice.ARouterUtil
import com.brarofen.chatroom.utils.Base64Utils
import com.brarofen.chatroom.utils.agora.AudioHandlerAbstract
import com.brarofen.chatroom.utils.agora.AudioHelper
import com.brarofen.chatroom.utils.agora.AudioRtcEngineHandlerHelper
import com.brarofen.chatroom.utils.webview.AndroidNewJs
import com.brarofen.commonservice.chartroom.callback.OtherInteractionInter

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * The host Activity is expected to forward onResume, onPause, back presses and file chooser
 * results (filePathCallBack) to this view, and receives title, share, loading and error requests
 * through CommonWebViewCallBack.
 */
@SuppressLint("SetJavaScriptEnabled")
class CommonNewWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Sent as from_type inside event_detail of every page-load report; an absent extra is reported
     * as an empty string.
     */
    private var fromtype: String? = null
    /**
     * True when the "all_full" extra is set or the URL contains "full_screen=1"; leaving a
     * fullscreen custom view then keeps the title bar hidden.
     */
    private var allFullScreen: Boolean = false
    private var isVideoFullScreen: Boolean = false
    /**
     * When true, showing a custom view unlocks rotation to the sensor and hiding it locks the
     * Activity back to portrait.
     */
    private var isVideoOrientationSensor: Boolean = false
    /**
     * The URL given to initViewData; later reused for reloads, the cookie domain choice, the
     * permission host check, offline matching and deciding whether to hide the loading view.
     */
    private var urlWebView: String? = null
    /**
     * Only read by the legacy shouldOverrideUrlLoading path: false makes every non-intercepted
     * link load in this same WebView.
     */
    private var needSkip: Boolean = false
    /**
     * Set by load errors and renderer loss and cleared only by setReloadWebUrl; while set,
     * pageLoadFinished leaves the loading view on screen.
     */
    private var isLoadingError: Boolean = false
    /**
     * Enables scheme interception in shouldOverrideUrlLoading; the page can also switch it on
     * later with publicInteraction type 9999.
     */
    private var isStartInterceptor: Boolean = false
    /**
     * Set once by callDestroy and never reset, so a destroyed instance stays inert.
     */
    private var isDestroyed = false
    /**
     * Set only by the new onRenderProcessGone path; the dead WebView must not be used afterwards,
     * so callbacks and public methods return early.
     */
    private var isRendererGone = false
    /**
     * Running totals used only to number trace log lines, one counter per event kind so each
     * sequence can be followed separately.
     */
    private var loadUrlCallCount = 0
    private var overrideUrlCallCount = 0
    private var pageFinishedCallCount = 0

    /**
     * Runs from the init block, before initViewData, so the WebView reference and flags exist
     * before any setup or loading.
     */
    fun initView(context: Context) {
        val rootView =
            RelativeLayout.inflate(context, R.layout.common_new_web_view, this)
        webView = rootView.findViewById(R.id.webView)
        flContainer = rootView.findViewById(R.id.flContainer)
        // Baseline for the offline load time in pageLoadFinished, so that time counts from view
        // construction, not from loadUrl.
        startTime = System.currentTimeMillis()
        useH5Offline = MmkvConfigUtils.getInstance().readBoolean("use_h5_offline")
        // The remote key is a kill switch: its default false keeps the new callback logic on, and
        // setting it true returns to legacy behaviour.
        val disableNewCallbackLogic =
            RemoteConfigHelper.getBoolean(CLOSE_NEW_WEB_VIEW_CALLBACK_LOGIC, false)
        useNewWebViewCallbackLogic = !disableNewCallbackLogic
        Log.i(
            WEB_VIEW_TRACE_TAG,
            "callbackLogic=${if (useNewWebViewCallbackLogic) "new" else "legacy"}"
        )
    }

    /**
     * Everything is skipped for a null intent, leaving the view unregistered and empty. Flags and
     * urlWebView are set before initWebView because the setup reads urlWebView, and cookies are
     * synced before loadUrl so the first request already carries them.
     */
    fun initViewData(intent: Intent?, urlWebView: String, isStartInterceptor: Boolean) {
        if (intent != null) {
            this.isStartInterceptor = isStartInterceptor
            // EventBus rejects registering the same subscriber twice, so repeated calls check
            // first.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
            this.urlWebView = urlWebView
            this.fromtype = intent.getStringExtra("fromtype")
            this.allFullScreen = intent.getBooleanExtra("all_full", false)
            if (urlWebView.contains("full_screen=1")) {
                allFullScreen = true
            }
            this.isVideoOrientationSensor =
                intent.getBooleanExtra("video_orientation_sensor", false)
            this.needSkip = intent.getBooleanExtra("need_skip", false)
            // Stored here and sent to the page after every finished load.
            this.javaCallJsParam = intent.getStringExtra("java_call_js_param")
            initWebView()
            // The cookie domain is chosen by a substring test on the initial URL alone.
            if (urlWebView.contains("tuxiaochan.com")) {
                syncCookie(".tuxiaochan.com")
            } else {
                syncCookie(".brarofen.com")
            }
            // WebView timers are paused and resumed for all WebViews in the process at once, so
            // this undoes any pause made elsewhere before loading.
            webView?.resumeTimers()
            // A failure in the monitoring hook is swallowed so it can never stop the page from
            // loading.
            try {
                webView?.let { nonNullWebView ->
                    HybridMonitorManager.getInstance().onLoadUrl(nonNullWebView, urlWebView)
                }
            } catch (e: Exception) {
            }
            recordLoadUrl("initial", urlWebView)
            webView?.loadUrl(urlWebView)
            // With "landscape=1" requestDirection becomes "horizontal", so fullScreen rotates a
            // portrait screen to landscape; a screen already in landscape is sent to portrait by
            // fullScreen's second branch.
            if (urlWebView.contains("landscape=1")) {
                requestDirection = "horizontal"
                fullScreen()
            }
        }
    }

    /**
     * The callback is dropped by callDestroy, so the host gets no further notifications after
     * teardown.
     */
    fun setOnNewWebLoadingCallBack(callBack: CommonWebViewCallBack) {
        this.callBack = callBack
    }

    private fun recordLoadUrl(source: String, url: String?) {
        loadUrlCallCount++
        logWebViewState("loadUrl($source)", url, loadUrlCallCount)
    }

    /**
     * Memory figures are whole megabytes by integer division, e.g. 50,000,000 bytes used is logged
     * as 47MB. javascript: URLs are logged by length only so large payloads stay out of the log,
     * and other URLs are cut to 300 characters.
     */
    private fun logWebViewState(event: String, url: String?, count: Int) {
        val runtime = Runtime.getRuntime()
        val usedMemory = (runtime.totalMemory() - runtime.freeMemory()) / MB
        val totalMemory = runtime.totalMemory() / MB
        val maxMemory = runtime.maxMemory() / MB
        val urlLog = when {
            url.isNullOrEmpty() -> ""
            url.startsWith("javascript:") -> "javascript:length=${url.length}"
            else -> url.take(MAX_LOG_URL_LENGTH)
        }
        Log.i(
            WEB_VIEW_TRACE_TAG,
            "$event count=$count heap=${usedMemory}MB/${totalMemory}MB max=${maxMemory}MB url=$urlLog"
        )
    }

    /**
     * Public entry for arbitrary URLs or scripts; only non-javascript loads are counted in the
     * trace, and nothing runs once the view is destroyed or its renderer is gone.
     */
    fun loadUrl(jsString: String) {
        if (isDestroyed || isRendererGone) {
            return
        }
        if (!jsString.startsWith("javascript:")) {
            recordLoadUrl("external", jsString)
        }
        webView?.loadUrl(jsString)
    }

    /**
     * Reloads the initial URL, not the current page, and clears isLoadingError first so the next
     * finished load can hide the loading view again. Does nothing if initViewData never stored a
     * URL.
     */
    fun setReloadWebUrl() {
        if (isDestroyed || isRendererGone) {
            return
        }
        urlWebView?.let { url ->
            isLoadingError = false
            try {
                webView?.let { nonNullWebView ->
                    HybridMonitorManager.getInstance().onLoadUrl(nonNullWebView, url)
                }
            } catch (e: Exception) {
            }
            recordLoadUrl("reload", url)
            webView?.loadUrl(url)
        }
    }

    /**
     * Forwards the host's lifecycle to the WebView; skipped after teardown because the reference
     * may already be destroyed.
     */
    fun onResume() {
        if (isDestroyed || isRendererGone) {
            return
        }
        webView?.onResume()
    }

    fun onPause() {
        if (isDestroyed || isRendererGone) {
            return
        }
        webView?.onPause()
    }

    /**
     * After teardown there is no history left, so back simply finishes the Activity; otherwise it
     * walks the WebView history before finishing.
     */
    fun callKeyBack() {
        if (isDestroyed || isRendererGone) {
            (context as? Activity)?.finish()
            return
        }
        if (webView != null && webView!!.canGoBack()) {
            webView!!.goBack()
        } else {
            if (context is Activity) {
                (context as Activity).finish()
            }
        }
    }

    /**
     * WebView 的 callDestroy
     */
    fun callDestroy() {
        // The flag is set before any cleanup so that callbacks fired during teardown already see
        // the view as destroyed, and a second call returns at once.
        if (isDestroyed) return
        isDestroyed = true
        if (softKeyboardHelper != null) {
            softKeyboardHelper!!.disable()
            softKeyboardHelper = null
        }
        // A pending file request is answered with null so the page's chooser does not stay
        // waiting.
        mFilePathCallback?.onReceiveValue(null)
        mFilePathCallback = null
        callBack = null
        // The field is cleared before teardown so any re-entrant call sees no WebView; the local
        // copy is what gets cleaned up.
        val currentWebView = webView
        webView = null
        // A WebView whose renderer is gone cannot load anything, so stopping, blanking and
        // interface removal are skipped; it is still detached and destroyed below.
        if (!isRendererGone && currentWebView != null) {
            currentWebView.stopLoading()
            currentWebView.removeJavascriptInterface("AndroidJs")
            currentWebView.clearHistory()
            currentWebView.loadUrl("about:blank")
        }
        androidNewJs?.release()
        androidNewJs = null
        // The WebView is removed from its parent before destroy so it is no longer part of the
        // view tree when destroyed.
        val parent = currentWebView?.parent
        if (parent is ViewGroup) {
            parent.removeView(currentWebView)
        }
        currentWebView?.removeAllViews()
        currentWebView?.destroy()
        // Unregistering last means no EventBus delivery reaches this view after teardown.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Created lazily by publicInteraction type 88 and disabled and dropped in callDestroy.
     */
    private var softKeyboardHelper: SoftKeyboardHelper? = null
    private var callBack: CommonWebViewCallBack? = null
    private var webView: WebView? = null
    private var flContainer: FrameLayout? = null
    private var useH5Offline = false
    /**
     * Holds the last type 95 payload whose action was not "close"; a "close" action clears it.
     */
    var mVideoInfoStr: String = ""
    var hasCallJs: Boolean = false
    /**
     * js调用java的方法
     */
    private var androidNewJs: AndroidNewJs? = null

    /**
     * 页面方向，horizontal 时切换为横屏
     */
    private var requestDirection: String? = "vertical"

    //开始时间
    private var startTime: Long = 0
    /**
     * Sent verbatim inside javaCallJs('...') after each page finish, without the quote escaping
     * javaCallJS applies.
     */
    private var javaCallJsParam: String? = null

    /**
     * Any exception stops the rest of this setup without a report, so later steps in the block
     * depend on earlier ones succeeding.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        try {
            webView?.apply {
                settings.apply {
                    //添加ua
                    userAgentString =
                        "$userAgentString ispop=0 platform=${PlatformUtil.getPlatform()}${if (AppUtil.isWebViewDebugSwitch()) " h5debug=1" else " h5debug=0"}${if (SwitchNetEnvUtil.getCurNetEnv() == NetEnv.TEST) " env=test" else ""}"
                    domStorageEnabled = true
                    builtInZoomControls = false
                    useWideViewPort = true
                    loadWithOverviewMode = true
                    defaultTextEncodingName = "utf-8"
                    loadsImagesAutomatically = true
                    allowFileAccess = true
                    // Compatibility mode lets an HTTPS page load some insecure subresources such
                    // as media, while blocking others.
                    mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                    // Lets pages start media without a tap.
                    mediaPlaybackRequiresUserGesture = false
                    //允许向Javascript打开window
                    javaScriptCanOpenWindowsAutomatically = true
                    //添加js交互
                    javaScriptEnabled = true
                    // False only when the URL contains "finishPage=0". With a null URL the safe
                    // call yields null, null == true is false, and the negation gives true.
                    val isReopenSocket = !urlWebView.let { url ->
                        url?.contains("finishPage=0") == true
                    }
                    androidNewJs =
                        AndroidNewJs(this@CommonNewWebView.context, isReopenSocket, object : OtherInteractionInter() {
                            override fun publicInteraction(type: Int, requestDirection: String) {
                                super.publicInteraction(type, requestDirection)
                                publicInteractionJsCallJava(type, requestDirection)
                            }

                            // Despite its name this path does not navigate: it turns the file at
                            // filePath into a base64 data URL for the page, and only while the
                            // Activity is still alive.
                            override fun loadUrl(filePath: String) {
                                super.loadUrl(filePath)
                                if (this@CommonNewWebView.context is Activity && !(this@CommonNewWebView.context as Activity).isDestroyed) {
                                    handImgOrVideoToBase64CallJS(filePath)
                                }
                            }

                            override fun evaluateJavascript(js: String?) {
                                super.evaluateJavascript(js)
                                if (!js.isNullOrEmpty()) {
                                    // webView here is the class field, so after callDestroy it is
                                    // null and the script is dropped.
                                    webView?.evaluateJavascript(js, null)
                                }
                            }

                            override fun isWebViewVisible(): Boolean {
                                return AppUtil.isWebViewVisible(webView)
                            }
                        }, 0)
                    // The name must match the one removed in callDestroy; the page reaches
                    // AndroidNewJs through window.AndroidJs.
                    addJavascriptInterface(androidNewJs!!, "AndroidJs")
                }

                // A transparent background lets the layout behind show through until the page
                // paints.
                setBackgroundColor(Color.TRANSPARENT)
                webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView, url: String) {
                        // In the new logic the finish is counted and logged before the destroyed
                        // check, so late callbacks still appear in the trace. The legacy branch
                        // logs a timestamp and always goes on to pageLoadFinished.
                        if (useNewWebViewCallbackLogic) {
                            pageFinishedCallCount++
                            logWebViewState("onPageFinished", url, pageFinishedCallCount)
                            if (isDestroyed || isRendererGone) {
                                return
                            }
                        } else {
                            Log.e(
                                "shellray",
                                "onPageFinished   " + System.currentTimeMillis().toString()
                            )
                        }
                        pageLoadFinished(view)
                    }

                    override fun shouldOverrideUrlLoading(
                        view: WebView,
                        url: String
                    ): Boolean {
                        // Order: with new logic, a destroyed view blocks all navigation; then
                        // scheme interception; then new logic lets the WebView load normally;
                        // legacy logic loads the URL itself unless needSkip is set.
                        if (useNewWebViewCallbackLogic) {
                            overrideUrlCallCount++
                            logWebViewState("shouldOverrideUrlLoading", url, overrideUrlCallCount)
                            if (isDestroyed || isRendererGone) {
                                return true
                            }
                        }
                        if (isStartInterceptor && isShouldIntercept(url)) {
                            try {
                                val openQQLoginIntent =
                                    Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                // This key is the value of Browser.EXTRA_APPLICATION_ID, which
                                // lets a browser reuse the same window for repeated links from
                                // this app.
                                openQQLoginIntent.putExtra(
                                    "com.android.browser.application_id",
                                    this@CommonNewWebView.context.packageName
                                )
                                // The launch is attempted only from an Activity context, and a
                                // missing handler is swallowed; either way true is returned so the
                                // WebView does not navigate to the scheme.
                                this@CommonNewWebView.context?.let {
                                    if (it is Activity)
                                        it.startActivity(openQQLoginIntent)
                                }
                            } catch (e: Exception) {
                            }
                            return true
                        }
                        if (useNewWebViewCallbackLogic) {
                            // False hands the navigation back to the WebView, which keeps the
                            // request's original headers and history entry.
                            return false
                        }
                        if (!needSkip) {
                            // Legacy path: loading the URL in this view and returning true keeps
                            // links inside the WebView instead of an external browser.
                            view.loadUrl(url)
                            return true
                        }
                        return super.shouldOverrideUrlLoading(view, url)
                    }

                    // This is the deprecated overload, which the framework calls only for
                    // main-frame failures; it marks the load failed and asks the host for its
                    // error view.
                    override fun onReceivedError(
                        view: WebView,
                        errorCode: Int,
                        description: String,
                        failingUrl: String
                    ) {
                        super.onReceivedError(view, errorCode, description, failingUrl)
                        isLoadingError = true
                        callBack?.callShowLoadUrlError()
                    }

                    override fun onRenderProcessGone(
                        view: WebView?,
                        detail: RenderProcessGoneDetail?
                    ): Boolean {
                        // Legacy path keeps the dead WebView, clears cache and history and shows
                        // the error view; returning true tells the system the app handled the
                        // loss, so the app process is not killed.
                        if (!useNewWebViewCallbackLogic) {
                            view?.clearCache(false)
                            view?.clearHistory()
                            isLoadingError = true
                            callBack?.callShowLoadUrlError()
                            return true
                        }
                        // The renderer loss is handled once; repeated or post-destroy calls just
                        // report it handled.
                        if (isRendererGone || isDestroyed) {
                            return true
                        }
                        isRendererGone = true
                        isLoadingError = true
                        // RenderProcessGoneDetail.didCrash exists from API 26, so older devices
                        // skip the trace line.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            logWebViewState(
                                "onRenderProcessGone(crashed=${detail?.didCrash() == true})",
                                urlWebView,
                                1
                            )
                        }
                        // callDestroy clears callBack, so it is captured first so the host can
                        // still be told about the lost renderer afterwards.
                        val callback = callBack
                        callDestroy()
                        callback?.callRenderProcessGone()
                        return true
                    }
                }
                webView?.webChromeClient = object : WebChromeClient() {
                    // The view currently shown for fullscreen video; non-null means one is already
                    // displayed.
                    private var mXCustomView: View? = null

                    override fun onProgressChanged(view: WebView, newProgress: Int) {
                        super.onProgressChanged(view, newProgress)
                        // Progress events that arrive after teardown are ignored.
                        if (isDestroyed || isRendererGone) {
                            return
                        }
                        if (newProgress == 100) {
                            // pageLoadFinished sends the same type 2 report, so a page can receive
                            // it from both paths.
                            onProgressLoadSuccess(view)
                        }
                        try {
                            HybridMonitorManager.getInstance()
                                .onProgressChanged(view, newProgress)
                        } catch (e: Exception) {
                        }
                    }

                    // Only one file request may be pending: an older callback is answered with
                    // null before being replaced. The result comes back through filePathCallBack
                    // once the host receives request code 1003.
                    override fun onShowFileChooser(
                        webView: WebView?,
                        filePathCallback: ValueCallback<Array<Uri>>?,
                        fileChooserParams: FileChooserParams?
                    ): Boolean {
                        mFilePathCallback?.onReceiveValue(null)
                        mFilePathCallback = filePathCallback
                        var intent = fileChooserParams?.createIntent()
                        val isMultiple = fileChooserParams?.mode == FileChooserParams.MODE_OPEN_MULTIPLE
                        // When the page gives no usable intent, any openable file type is offered.
                        if (intent == null) {
                            intent = Intent(Intent.ACTION_GET_CONTENT)
                            intent.addCategory(Intent.CATEGORY_OPENABLE)
                            intent.type = "*/*"
                        }
                        // For MODE_OPEN_MULTIPLE the picker is asked to allow selecting several
                        // files.
                        if (isMultiple) {
                            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                        }
                        val chooserIntent = Intent.createChooser(intent, "选择文件")
                        // True means the request is now pending; if no picker app exists the
                        // callback is dropped and false lets the WebView cancel the request
                        // itself.
                        return try {
                            val currentContext = webView?.context
                            if (currentContext is Activity) {
                                currentContext.startActivityForResult(
                                    chooserIntent,
                                    FILE_CHOOSER_RESULT_CODE
                                )
                            }
                            true
                        } catch (exception: ActivityNotFoundException) {
                            mFilePathCallback = null
                            BaseToastUtils.getInstance().showToast("未找到文件管理器")
                            false
                        }
                    }

                    // The alert text becomes a toast and the alert is confirmed at once, so page
                    // script continues without a dialog; returning true suppresses the default
                    // dialog.
                    override fun onJsAlert(
                        view: WebView,
                        url: String,
                        message: String,
                        result: JsResult
                    ): Boolean {
                        if (!TextUtils.isEmpty(message)) {
                            BaseToastUtils.getInstance().showToast(message)
                        }
                        result.confirm()
                        return true
                    }

                    override fun onShowCustomView(
                        view: View,
                        callback: WebChromeClient.CustomViewCallback
                    ) {
                        // fullScreen runs before the duplicate check, so orientation may change
                        // even when the new view is refused.
                        fullScreen()
                        // A second custom view while one is showing is refused by signalling it
                        // hidden immediately.
                        if (mXCustomView != null) {
                            callback.onCustomViewHidden()
                            return
                        }
                        isVideoFullScreen = true
                        if (isVideoOrientationSensor) {
                            if (this@CommonNewWebView.context is Activity){
                                (this@CommonNewWebView.context as Activity).requestedOrientation =
                                    ActivityInfo.SCREEN_ORIENTATION_SENSOR
                            }
                        }
                        // The video view replaces the WebView in flContainer and the host hides
                        // the title bar while it is up.
                        webView?.visibility = View.GONE
                        flContainer?.visibility = View.VISIBLE
                        flContainer?.addView(view)
                        callBack?.callTopTitleViewShow(false)
                        mXCustomView = view
                        super.onShowCustomView(view, callback)
                    }

                    override fun onHideCustomView() {
                        fullScreen()
                        // The title bar comes back only for pages not opened fullscreen.
                        if (allFullScreen) {
                            callBack?.callTopTitleViewShow(false)
                        } else {
                            callBack?.callTopTitleViewShow(true)
                        }
                        isVideoFullScreen = true
                        if (isVideoOrientationSensor){
                            if (this@CommonNewWebView.context is Activity){
                                (this@CommonNewWebView.context as Activity).requestedOrientation =
                                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            }
                        }
                        // The WebView is shown again and the container emptied, so the next
                        // onShowCustomView starts from a clean state.
                        webView?.visibility = View.VISIBLE
                        flContainer?.visibility = View.GONE
                        flContainer?.removeAllViews()
                        mXCustomView = null
                        super.onHideCustomView()
                    }

                    // A 1x1 bitmap, fully transparent when created, replaces the platform's
                    // default video poster; if allocation throws the default is used.
                    override fun getDefaultVideoPoster(): Bitmap? {
                        return try {
                            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                        } catch (e: Exception) {
                            super.getDefaultVideoPoster()
                        }
                    }

                    override fun onPermissionRequest(request: PermissionRequest) {
                        //只给打开本页的域名授予所请求的权限，其他来源一律拒绝
                        val pageHost = urlWebView?.let { Uri.parse(it).host }
                        if (!pageHost.isNullOrEmpty() && pageHost.equals(request.origin?.host, ignoreCase = true)) {
                            request.grant(request.resources)
                        } else {
                            request.deny()
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Shows the page title, hides the loading view, sends the load report and any launch parameter
     * to the page, and measures load time for offline pages.
     */
    private fun pageLoadFinished(view: WebView) {
        val title = view.title
        if (!title.isNullOrEmpty() && !Patterns.WEB_URL.matcher(title).matches() && !title.contains(
                "http"
            )) {
            callBack?.callTopTitleText(title)
        }
        try {
            // URLs containing "cocosdissloading" keep the loading view; the page can still hide it
            // through publicInteraction types 50 or 79.
            if (!isLoadingError && !TextUtils.isEmpty(urlWebView) && urlWebView?.contains("cocosdissloading") != true) {
                callBack?.callHideLoadingView()
            }
            val reportJson = JSONObject()
            val logMap = ReportEvenUtils.getCoreEvensMap()
            // event_detail gets is_pop=0 and from_type added; if the stored value is not a HashMap
            // the cast throws, is caught, and the report goes out without these fields.
            try {
                var eventDetailMap: HashMap<String, Any>? =
                    logMap["event_detail"] as HashMap<String, Any>?
                if (eventDetailMap == null) {
                    eventDetailMap = HashMap()
                }
                eventDetailMap["is_pop"] = 0
                eventDetailMap["from_type"] = fromtype ?: ""
                logMap["event_detail"] = eventDetailMap
            } catch (e: Exception) {
            }
            reportJson.put("data", JSONObject(logMap))
            reportJson.put("type", 2)
            // Backslashes are doubled before quotes are escaped; the other order would double the
            // backslash just added. Example: it's becomes it\'s and a\b becomes a\\b inside the
            // single-quoted argument.
            view.loadUrl("javascript:javaCallJs('${reportJson.toString().replace("\\", "\\\\").replace("'", "\\'")}')")
            if (!javaCallJsParam.isNullOrEmpty()) {
                view.loadUrl("javascript:javaCallJs('${javaCallJsParam}')")
            }
            //h5 离线化计算加载时间
            var isOfflineH5 = false
            ComWebViewOfflineUtils.getOfflineH5ListNew()?.let {
                if (it.size > 0) {
                    val offlineIterator = it.iterator()
                    while (offlineIterator.hasNext()) {
                        val itemsBean = offlineIterator.next()
                        itemsBean.items.forEach { offlineItem ->
                            if (urlWebView?.substringBefore("#") == offlineItem.remoteUrl) {
                                isOfflineH5 = true
                            }
                        }
                    }
                }
            }
            if (isOfflineH5) {
                // Elapsed milliseconds since construction, reported to both the path dot and the
                // load event.
                val count = System.currentTimeMillis() - startTime
                ApmDotHelper.dotUserPath(
                    "聊天室模块",
                    "H5离线化时间" + "=" + count
                )
                val summaryUrl = urlWebView?.substringBefore("#")
                AmpEventHelper2.dotUserEvent(
                    "WebViewLoadEvent",
                    { map -> 
                        map["offlineType"] = if (useH5Offline) "1" else "0"
                        map["url"] = urlWebView
                        map["summaryUrl"] = summaryUrl
                    },
                    { map -> 
                        map["finish"] = count.toDouble()
                    }
                )
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Dispatches page requests by type code; the parameter named requestDirection carries each
     * request's payload, usually JSON. Requests are ignored when the context is not an Activity or
     * it is finishing, and unlisted types do nothing.
     */
    private fun publicInteractionJsCallJava(type: Int, requestDirection: String) {
        if (context is Activity && !(context as Activity).isFinishing) {
            when (type) {
                // Types 4, 13 and 110 echo the payload back to the page through javaCallJS.
                4 -> javaCallJS(requestDirection)
                13 -> javaCallJS(requestDirection)
                25 -> shareInfoShow(requestDirection)
                // Type 32 only stores the payload; it takes effect on the next fullScreen call,
                // which compares it with "horizontal".
                32 -> this.requestDirection = requestDirection
                40 -> saveDocumentFile(requestDirection)
                50, 79 -> callBack?.callHideLoadingView()

                69 -> {//注册声音监听
                    regestAudioFrame()
                }

                70 -> {//取消声音监听
                    AudioRtcEngineHandlerHelper.getInstance().unSetIRtcEngineEventHandler()
                }

                // The reply is {"micPermission": true|false}: sent at once if already granted,
                // otherwise after the request completes; denial and exceptions reply false. The
                // work runs on the UI thread through ThreadUtils.
                74 -> {//H5调用原生申请麦克风权限
                    try {
                        val aContext = context
                        if (aContext != null) {
                            ThreadUtils.runOnUiThread {
                                if (XXPermissions.isGranted(
                                        aContext, Manifest.permission.RECORD_AUDIO
                                    )
                                ) {
                                    val eventListener = JSONObject()
                                    eventListener.put("micPermission", true)
                                    javaCallJS(eventListener.toString())
                                } else {
                                    XXPermissions.with(aContext)
                                        .permission(Manifest.permission.RECORD_AUDIO)
                                        .interceptor(
                                            PermissionInterceptor(
                                                PermissionDesConstant.PERMISSION_AUDIO
                                            )
                                        )
                                        .request(object : OnPermissionCallback {
                                            override fun onGranted(
                                                permissions: MutableList<String>,
                                                allGranted: Boolean
                                            ) {
                                                val eventListener = JSONObject()
                                                // allGranted is passed through, so a partial grant
                                                // still answers false.
                                                eventListener.put("micPermission", allGranted)
                                                javaCallJS(eventListener.toString())
                                            }

                                            override fun onDenied(
                                                permissions: MutableList<String>,
                                                doNotAskAgain: Boolean
                                            ) {
                                                val eventListener = JSONObject()
                                                eventListener.put("micPermission", false)
                                                javaCallJS(eventListener.toString())
                                            }
                                        })
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        val eventListener = JSONObject()
                        eventListener.put("micPermission", false)
                        javaCallJS(eventListener.toString())
                    }
                }

                88 -> handleSoftKeyboardAdjust(requestDirection)
                // The payload is JSON shaped like {"data":{"action":..., "callbackName":...}};
                // missing fields read as empty strings.
                95 -> {//快捷小窗
                    if (requestDirection == null) {
                        logVideoFloat("type95 skip: id is null")
                        return
                    }
                    val json = JSONObject(requestDirection)
                    //含action close关闭弹窗
                    val action = json.optJSONObject("data")?.optString("action") ?: ""
                    val callbackName = json.optJSONObject("data")?.optString("callbackName") ?: ""
                    // On "close" the page gets the floating window's own info when a window is
                    // showing, otherwise a built {"type":95,"data":{...}} echo, and the window is
                    // then closed.
                    if ("close" == action) {
                        mVideoInfoStr = ""
                        val floatInfo =
                            ARouterUtil.navigationChatRoomService()?.getLiveVideoFloatInfoIfShowing()
                        if (!floatInfo.isNullOrEmpty()) {
                            logVideoFloat("type95 close : floatInfo = $floatInfo")
                            callbackFloatInfoToH5(floatInfo, callbackName)
                        } else {
                            logVideoFloat("type95 close : floatInfo.isNullOrEmpty()")
                            val floatInfoJson = JSONObject()
                            floatInfoJson.put("type", 95)
                            val dataJson = JSONObject()
                            dataJson.put("action", action)
                            dataJson.put("callbackName", callbackName)
                            floatInfoJson.put("data", dataJson)
                            callbackFloatInfoToH5(floatInfoJson.toString(), callbackName)
                        }
                        //关闭小窗窗口
                        ARouterUtil.navigationChatRoomService()?.closeLiveVideoFloatWindow()
                    } else {
                        // Any other action stores the raw payload in mVideoInfoStr and answers
                        // with the same built echo object.
                        logVideoFloat("type95 update videoInfo = $requestDirection")
                        mVideoInfoStr = requestDirection
                        val floatInfoJson = JSONObject()
                        floatInfoJson.put("type", 95)
                        val dataJson = JSONObject()
                        dataJson.put("action", action)
                        dataJson.put("callbackName", callbackName)
                        floatInfoJson.put("data", dataJson)
                        callbackFloatInfoToH5(floatInfoJson.toString(), callbackName)
                    }
                }

                110 -> {
                    javaCallJS(requestDirection)
                }

                9999 -> {//开启scheme拦截
                    // Turns on scheme interception for every later navigation in this view;
                    // nothing in this class turns it off again.
                    isStartInterceptor = true
                }

                55100 -> {
                    // The payload is parsed into JSCertifyBean and sent back to the page wrapped
                    // in H5ParamsBean with code 178.
                    val jsCertifyBean =
                        GsonUtil.fromJson<JSCertifyBean>(requestDirection, JSCertifyBean::class.java)
                    val h5ParamsBean = H5ParamsBean(178, jsCertifyBean)
                    webView?.loadUrl(
                        "javascript:javaCallJs('${
                            GsonUtil.toJson(
                                h5ParamsBean
                            )
                        }')"
                    )
                }
            }
        }
    }

    /**
     * Builds window.<callbackName>(<floatInfo>); so floatInfo is placed as a JS expression and
     * must be valid JSON: "onFloat" with {"type":95} runs window.onFloat({"type":95});. An empty
     * name sends nothing.
     */
    private fun callbackFloatInfoToH5(floatInfo: String, callbackName: String?) {
        try {
            if (callbackName.isNullOrEmpty()) {
                return
            }
            logVideoFloat("callbackFloatInfoToH5 ： floatInfo = $floatInfo")
            val jsCode = "window.${callbackName}(${
                floatInfo
            });"
            webView?.evaluateJavascript(jsCode, null)
        } catch (e: Exception) {

        }
    }

    //注册声音监听
    private fun regestAudioFrame() {
        // Clearing first leaves only one frame handler registered, even if type 69 arrives several
        // times.
        AudioRtcEngineHandlerHelper.getInstance().unSetIRtcEngineEventHandler()
        AudioRtcEngineHandlerHelper.getInstance()
            .registerAgoraAudioHandler(object : AudioHandlerAbstract() {
                override fun onRecordFrame(
                    channelId: String?,
                    type: Int,
                    samplesPerChannel: Int,
                    bytesPerSample: Int,
                    channels: Int,
                    samplesPerSec: Int,
                    buffer: ByteBuffer?,
                    renderTimeMs: Long
                ) {
                    // Frames are handed to the UI thread before use; there the view must still be
                    // alive, the mic open and a buffer present, or the frame is dropped.
                    ThreadUtils.runOnUiThread {
                        if (!isDestroyed && webView != null && AudioHelper.getInstance()
                                .hasOpenMic() && buffer != null
                        ) {
                            try {
                                // Copies the bytes from the buffer's position to its limit,
                                // advancing the position; all sample parameters are sent as
                                // strings beside the base64 data.
                                val bytes = ByteArray(buffer.remaining())
                                buffer[bytes]
                                val content = Base64Utils.encode(bytes)
                                val eventListener = JSONObject()
                                eventListener.put("buffer", content)
                                eventListener.put("channelId", channelId)
                                eventListener.put("type", type.toString())
                                eventListener.put(
                                    "samplesPerChannel",
                                    samplesPerChannel.toString()
                                )
                                eventListener.put("bytesPerSample", bytesPerSample.toString())
                                eventListener.put("channels", channels.toString())
                                eventListener.put("samplesPerSec", samplesPerSec.toString())
                                javaCallJS(eventListener.toString())
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            })
    }

    /**
     * 通过 开关和scheme/qq登录方式 进行拦截
     */
    private fun isShouldIntercept(url: String?): Boolean {
        if (url == null) {
            return false
        }
        if (url.startsWith("https://xui.ptlogin2.qq.com/cgi-bin/xlogin")) {
            return true
        }
        return (!url.contains("http://") && !url.contains("https://")
                && !url.contains("ws://") && !url.contains("wss://")
                && !url.contains("ftp://"))
    }

    /**
     * 与 js 交互的 java 方法
     */
    fun javaCallJS(str: String?) {
        if (!TextUtils.isEmpty(str)) {
            webView?.loadUrl("javascript:javaCallJs('${str?.replace("\\", "\\\\")?.replace("'", "\\'")}')")
        }
    }

    /**
     * Sends {"type":<type>} to the page, e.g. nativeCallJs(107) sends {"type":107}.
     */
    fun nativeCallJs(type: Int) {
        try {
            val returnEventJson = JSONObject()
            returnEventJson.put("type", type)
            javaCallJS(returnEventJson.toString())
        } catch (e: Throwable) {
        }
    }

    /**
     * Status "1" creates the helper on first use and enables it; any other status, or a missing
     * one, disables an existing helper. Unparseable JSON is ignored.
     */
    private fun handleSoftKeyboardAdjust(requestDirection: String?) {
        try {
            val dataJson = JSONObject(requestDirection).optJSONObject("data")
            val status = dataJson?.optString("status") ?: ""
            if ("1" == status) {
                if (softKeyboardHelper == null) {
                    // rootView here is View.getRootView(), the root of the whole window hierarchy,
                    // not the inflated layout.
                    softKeyboardHelper = SoftKeyboardHelper(rootView, this)
                }
                softKeyboardHelper?.enable()
            } else {
                softKeyboardHelper?.disable()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 分享信息配置
     */
    private fun shareInfoShow(requestDirection: String?) {
        if (!TextUtils.isEmpty(requestDirection)) {
            var shareInfoBean: ShareInfoBean? = null
            try {
                shareInfoBean = GsonUtil.fromJson(requestDirection, ShareInfoBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (shareInfoBean?.data != null) {
                callBack?.callTopShareViewShow(true, shareInfoBean.data)
            } else {
                callBack?.callTopShareViewShow(false, null)
            }
        }
    }

    /**
     * 保存文档文件
     */
    private fun saveDocumentFile(requestDirection: String?) {
        try {
            if (!TextUtils.isEmpty(requestDirection)) {
                val data =
                    GsonUtil.fromJson<WebBase64DataDocumentBean>(
                        requestDirection, WebBase64DataDocumentBean::class.java
                    ).data
                if (data.type == null || data.extension == null || data.content == null || data.fileName == null || data.downloadType == null) {
                    BaseToastUtils.getInstance().showToast("保存文档失败！")
                    return
                }
                when (data.downloadType) {
                    "base64" -> {//保存 base64 内容
                        handleBase64SaveDocument(data.fileName, data.extension, data.content)
                    }
                    "url" -> {//下载网络文件保存到本地
                        handleUrlSaveDocument(data.fileName, data.extension, data.content)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            BaseToastUtils.getInstance().showToast("保存文档失败！")
        }
    }

    /**
     * 图片转换base64后，再进行java调用js回调
     */
    private fun handImgOrVideoToBase64CallJS(filePath: String) {
        if (context is Activity) {
            (context as Activity).runOnUiThread {
                if (!TextUtils.isEmpty(filePath)) {
                    try {
                        val split = filePath.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                        val imgPath = split[0]
                        val lastIndex = filePath.split("\\?".toRegex())
                            .dropLastWhile { it.isEmpty() }.toTypedArray()[0].lastIndexOf(".")
                        val imgExtension = imgPath.substring(lastIndex + 1).lowercase(Locale.getDefault())
                        javaCallJS(
                            "data:image/" + imgExtension + ";base64," + FileUtil.imageToBase64(
                                imgPath
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * 通过 base64 的数据进行保存
     */
    private fun handleBase64SaveDocument(
        callFileName: String,
        extension: String,
        contentBase64: String
    ) {
        // Runs on the thread pool because decoding and writing may be large; only the picker
        // launch returns to the UI thread.
        ThreadPoolUtil.execute {
            var fos: FileOutputStream? = null
            try {
                val externalCacheDir = AppContext.mAppContext.externalCacheDir
                val fileParentFolder = File(externalCacheDir, "braroFenFiles")
                val fileChildFolder = File(fileParentFolder, "webFiles")
                if (!fileChildFolder.exists()) {
                    fileChildFolder.mkdirs()
                }
                // Expects a data URL such as "data:application/pdf;base64,AAAA" and decodes the
                // part after the first comma; input without a comma throws out of range and ends
                // in the failure toast.
                val imgContentBase64List =
                    contentBase64.split(",").dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                val bitmapContent = Base64.decode(imgContentBase64List[1], Base64.DEFAULT)
                val byteArrOutStream = ByteArrayOutputStream()
                // Every save writes to the same tempDocument file, so each save replaces the
                // previous temporary copy.
                val fileResultPath =
                    String.format("%s/%s", fileChildFolder.absoluteFile, "tempDocument")
                byteArrOutStream.write(bitmapContent)
                fos = FileOutputStream(fileResultPath)
                byteArrOutStream.writeTo(fos)
                fos.flush()
                if (context is Activity) {
                    (context as Activity).runOnUiThread {
                        // ACTION_CREATE_DOCUMENT lets the user choose the target with
                        // "name.extension" suggested; the host receives the result under request
                        // code 1000.
                        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
                        intent.addCategory(Intent.CATEGORY_OPENABLE)
                        intent.type = "*/*"
                        intent.putExtra(Intent.EXTRA_TITLE, "$callFileName.$extension")
                        (context as Activity).startActivityForResult(
                            intent,
                            1000,
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                BaseToastUtils.getInstance().showToast("保存文档失败！")
            } finally {
                try {
                    fos?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 通过 url 的数据进行保存
     */
    private fun handleUrlSaveDocument(callFileName: String, extension: String, urlContent: String) {
        val externalCacheDir = AppContext.mAppContext.externalCacheDir
        val fileParentFolder = File(externalCacheDir, "braroFenFiles")
        val fileChildFolder = File(fileParentFolder, "webFiles")
        if (!fileChildFolder.exists()) {
            fileChildFolder.mkdirs()
        }
        val tag = "tempDocument"
        // Removing the earlier task and file under the same tag clears state left from a previous
        // save before this download starts.
        OkDownload.getInstance().removeTask(tag)
        val fileForm = File(fileChildFolder, tag)
        if (fileForm.exists()) {
            fileForm.delete()
        }
        OkDownload.request(tag, OkGo.get<File>(urlContent))
            .folder(fileChildFolder.absolutePath)
            .fileName(tag)
            .save()
            .register(object : DownloadListener(tag) {
                override fun onStart(progress: Progress?) {
                }

                override fun onProgress(progress: Progress?) {
                }

                override fun onError(progress: Progress?) {
                    BaseToastUtils.getInstance().showToast("保存文档失败！")
                }

                override fun onFinish(t: File?, progress: Progress?) {
                    // The picker opens only when the view's context is an Activity; otherwise the
                    // downloaded file stays in the cache.
                    val activity = this@CommonNewWebView.context as? Activity ?: return
                    val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    intent.type = "*/*"
                    intent.putExtra(Intent.EXTRA_TITLE, "$callFileName.$extension")
                    activity.startActivityForResult(intent, 1000)
                }

                override fun onRemove(progress: Progress?) {
                }
            })
            .start()
    }

    /**
     * WebView 加载成功
     */
    private fun onProgressLoadSuccess(view: WebView) {
        try {
            val reportJson = JSONObject()
            val logMap = ReportEvenUtils.getCoreEvensMap()
            try {
                var eventDetailMap: HashMap<String, Any>? =
                    logMap["event_detail"] as HashMap<String, Any>?
                if (eventDetailMap == null) {
                    eventDetailMap = HashMap()
                }
                eventDetailMap["is_pop"] = 0
                eventDetailMap["from_type"] = fromtype ?: ""
                logMap["event_detail"] = eventDetailMap
            } catch (e: Exception) {
            }
            reportJson.put("data", JSONObject(logMap))
            reportJson.put("type", 2)
            view.loadUrl("javascript:javaCallJs('${reportJson.toString().replace("\\", "\\\\").replace("'", "\\'")}')")
        } catch (e: Exception) {
        }
    }

    //上传文件回调
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * The host must route results with this request code to filePathCallBack.
     */
    private val FILE_CHOOSER_RESULT_CODE = 1003
    /**
     * Overwritten by initView from remote config before any page loads.
     */
    private var useNewWebViewCallbackLogic = true

    /**
     * A null array tells the page the selection was cancelled; the callback is cleared so it is
     * answered only once.
     */
    fun filePathCallBack(results: Array<Uri>?) {
        mFilePathCallback?.onReceiveValue(results)
        mFilePathCallback = null
    }

    /**
     * 网页全屏横屏处理
     */
    private fun fullScreen() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT &&
            TextUtils.equals("horizontal", requestDirection)
        ) {
            (context as? Activity)?.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            (context as? Activity)?.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Delivered on the main thread, so WebView calls here are made on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventTagBeanMessage(evenTagBean: BaseEvenTagBean?) {
        // Tag 7001 reports an upload: value -1 shows a failure toast, other values go to the page
        // as H5ParamsBean code 3 with the value as type and messageStr as url.
        if (evenTagBean?.tag == 7001) {
            if (-1 == evenTagBean.value) {
                BaseToastUtils.getInstance().showToast("上传文件失败请重试！")
            } else {
                val urlBean = UrlBean()
                urlBean.type = evenTagBean.value
                urlBean.url = evenTagBean.messageStr
                val h5ParamsBean = H5ParamsBean(3, urlBean)
                webView?.loadUrl("javascript:javaCallJs('${GsonUtil.toJson(h5ParamsBean)}')")
            }
        } else if (evenTagBean != null && !TextUtils.isEmpty(evenTagBean.messageStr) && "leaveWebRtc" != evenTagBean.messageStr) {
            if (evenTagBean.messageStr.startsWith("refreshShoppingPage")) {//刷新购物页面
                val urlBean = UrlBean()
                val h5ParamsBean = H5ParamsBean(100, urlBean)
                webView?.loadUrl("javascript:javaCallJs('${GsonUtil.toJson(h5ParamsBean)}')")
            }
        } else {//关闭webRtc
            if (evenTagBean != null && "leaveWebRtc" == evenTagBean.messageStr) {
                try {
                    // Sends {"type":107} to the page.
                    nativeCallJs(107)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Writes the stored login cookie and a "userid=<id>; Path=/" cookie for the given domain; a
     * missing user id gives "userid=0". Failures are logged and loading continues without them.
     */
    private fun syncCookie(url: String) {
        try {
            // CookieSyncManager.getInstance throws unless createInstance has run first, so this
            // call must come before the sync below.
            CookieSyncManager.createInstance(context)

            val cookieManager = CookieManager.getInstance()
            if (
                MmkvConfigUtils.getInstance().readBoolean("use_h5_offline") &&
                cookieManager != null
            ) {
                // Third-party cookies for this WebView are enabled only while the offline flag is
                // on.
                cookieManager.setAcceptThirdPartyCookies(webView, true)
            }
            //从缓存中读取cookie
            val cookieString = MmkvInfoUtils.getInstance().readString(MmkvInfoKey.INFOKEY_COOKIE)
            //从mmkv中读取userid
            val userId = MmkvDataUtils.getInstance().readInt(MmkvDataKey.DATAKEY_CURENT_UID, 0)

            cookieManager.setAcceptCookie(true)
            cookieManager.setCookie(url, cookieString)
            cookieManager.setCookie(url, "userid=$userId; Path=/")
            CookieSyncManager.getInstance().sync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Detaching tears the view down for good, so it cannot be reattached and reused. The audio
     * frame handler is removed here because callDestroy does not remove it.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        callDestroy()

        //取消音频引擎的声音监听
        AudioRtcEngineHandlerHelper.getInstance().unSetIRtcEngineEventHandler()
    }

    private fun logVideoFloat(msg: String?) {
        Log.i(VIDEOFLOAT, msg.toString())
    }

    companion object {
        /**
         * Bytes per megabyte for the heap figures in trace logs.
         */
        private const val MB = 1024L * 1024L
        private const val MAX_LOG_URL_LENGTH = 300
        /**
         * Remote config key whose true value returns to the legacy callbacks.
         */
        private const val CLOSE_NEW_WEB_VIEW_CALLBACK_LOGIC =
            "close_new_webview_callback_logic"
        private const val WEB_VIEW_TRACE_TAG = "WebViewLoadTrace"
        private const val VIDEOFLOAT = "VideoFloat"
    }

    /**
     * This block sits after every property declaration, and Kotlin runs initializers in textual
     * order, so the null and false defaults have already run when initView assigns the WebView and
     * flags; placed earlier, those defaults would overwrite the assignments.
     */
    init {
        initView(context)
    }
}
