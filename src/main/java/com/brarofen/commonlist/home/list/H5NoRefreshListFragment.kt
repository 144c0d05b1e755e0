/*
 * Hosts a web page inside a home-tab fragment. It sets up the WebView's settings, user agent,
 * cookies and a JS bridge, then forwards lifecycle and event-bus signals to the page as small JSON
 * messages passed to javaCallJs. Calls from the page arrive through the OtherInteractionInter
 * object handed to the chat-room service's bridge. Type 95 keeps the latest video float info in
 * mVideoInfoStr, and onPause later passes it to the chat-room service to show a floating video
 * window. The "homeTabOffscreenLimitOpt" argument turns on a mode that pauses and resumes the
 * WebView with the fragment and tears it down in onDestroyView; webViewReleased then stops later
 * calls from touching a destroyed WebView.
 */
package com.brarofen.commonlist.home.list

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.brarofen.android.entity.bus.BaseEvenTagBean
import com.brarofen.android.network.NetEnv
import com.brarofen.android.network.SwitchNetEnvUtil
import com.brarofen.android.ui.base.BaseBindingLazyFragment
import com.brarofen.android.uitl.AppUtil
import com.brarofen.android.uitl.FileUtil
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.ReportUtils
import com.brarofen.android.uitl.ThreadUtils
import com.brarofen.android.uitl.apm.dot.ApmDotHelper
import com.brarofen.android.uitl.apm.even.AmpEventHelper2
import com.brarofen.android.uitl.h5offline.ComWebViewOfflineUtils
import com.brarofen.android.uitl.h5offline.H5OffLineUtils
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils
import com.brarofen.publish.utils.mmkv.key.MmkvInfoKey
import com.brarofen.android.uitl.permission.PermissionDesConstant
import com.brarofen.android.uitl.permission.PermissionInterceptor
import com.brarofen.android.uitl.reportlog.ReportEvenUtils
import com.brarofen.commonlist.databinding.ClFragmentH5NoRefreshListBinding
import com.brarofen.commonlist.fragment.RoomClickItemInter
import com.brarofen.commonlist.utils.ARouterUtil
import com.brarofen.commonlist.wiget.ClNestedScrollWebView
import com.brarofen.commonservice.chartroom.callback.OtherInteractionInter
import java.util.HashMap
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Build it through getInstance so the page URL lands in arguments under "H5_URL". getInstance sets
 * no "homeTabOffscreenLimitOpt", so the limit mode stays off unless the caller adds that key to
 * the arguments.
 */
class H5NoRefreshListFragment : BaseBindingLazyFragment<ClFragmentH5NoRefreshListBinding>() {

    /**
     * Read from arguments in lazyLoadData. It is used for the retry reload, the host comparisons
     * in shouldOverrideUrlLoading and onPermissionRequest, and offline-package matching. While it
     * is null, no host can match, so every navigation is sent to the system and every permission
     * request is denied.
     */
    private var h5URL: String? = null
    /**
     * Set just after loadUrl is issued in lazyLoadData; onPageFinished subtracts it to get the
     * load time it reports on an offline hit.
     */
    private var startTime: Long = 0
    /**
     * Read after the page load has started, so it does not affect loading here; it is only
     * reported as offlineType "1" or "0".
     */
    private var useH5Offline: Boolean = false
    /**
     * Filled by syncCookie and set back to null in releaseWebViewResources.
     */
    private var cookieManager: CookieManager? = null
    private var clickItemInter: RoomClickItemInter? = null
    /**
     * Starts as "horizontal" and fullScreen sets it to "vertical" on its first run, so only the
     * first call made in portrait asks for landscape.
     */
    private var requestDirection: String = "horizontal"

    /**
     * H5 通过 type 95 上报的视频浮窗信息
     */
    private var mVideoInfoStr = ""

    /** WebView 是否已在 [releaseWebViewResources] 中释放 */
    private var webViewReleased: Boolean = false

    /**
     * A missing bundle or key gives false, because the comparison with true turns null into false.
     */
    private fun getHomeTabOffscreenLimitOpt(): Boolean = arguments?.getBoolean("homeTabOffscreenLimitOpt", false) == true

    private fun logVideoFloat(msg: String) {
        Log.i(TAG_VIDEO_FLOAT, msg)
    }

    /**
     * Builds a short log line from float info JSON, reading data.action and data.video's isLive,
     * progress and src. For example, {"data":{"action":"open","video":{"isLive":1}}} gives
     * "action=open isLive=1 progress=0 src=". Empty input gives "empty", and text that is not JSON
     * gives only its length, so logging never throws.
     */
    private fun videoInfoSummary(floatInfo: String): String {
        if (floatInfo.isEmpty()) {
            return "empty"
        }
        return try {
            val json = JSONObject(floatInfo)
            val data = json.optJSONObject("data")
            val video = data?.optJSONObject("video")
            val action = data?.optString("action").orEmpty()
            val isLive = video?.optInt("isLive") ?: 0
            val progress = video?.optLong("progress") ?: 0L
            // The src is cut to 80 characters to keep log lines short.
            val src = video?.optString("src").orEmpty().take(80)
            "action=$action isLive=$isLive progress=$progress src=$src"
        } catch (_: Exception) {
            "parseErr len=${floatInfo.length}"
        }
    }

    companion object {

        private const val TAG_VIDEO_FLOAT = "VideoFloat"

        /**
         * Only "H5_URL" is put in the bundle; a null URL is stored as is, and lazyLoadData then
         * loads nothing.
         */
        @JvmStatic
        fun getInstance(h5Url: String?): H5NoRefreshListFragment {
            return H5NoRefreshListFragment().apply {
                arguments = Bundle().apply {
                    putString("H5_URL", h5Url)
                }
            }
        }
    }

    /**
     * Clears webViewReleased so that a view created again after releaseWebViewResources gets
     * working WebView calls. The isRegistered check keeps repeated setUpView calls from
     * registering twice.
     */
    override fun setUpView() {
        webViewReleased = false
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Settings, bridge and clients are installed before loadUrl so they are in place for the first
     * request. The cookie domain is chosen by a substring test on the URL: the first host is used
     * when the URL contains it, and the second host otherwise.
     */
    override fun lazyLoadData() {
        arguments?.let {
            h5URL = it.getString("H5_URL")
            initWebViewSetting()
            h5URL?.let { url ->
                if (url.contains("host-a.example")) {
                    syncCookie(".host-a.example")
                } else {
                    syncCookie(".host-b.example")
                }
                // Loaded only after syncCookie so that the first request can carry the stored
                // cookie.
                binding.wvWebView.loadUrl(url)
            }
        }
        startTime = System.currentTimeMillis()
        useH5Offline = MmkvConfigUtils.getInstance().readBoolean("use_h5_offline")
    }

    /**
     * 通过 JS 查询 H5 是否允许原生下拉刷新，并返回 WebView 是否滚动到顶部
     */
    private fun isWebViewAtTop(): Boolean {
        // The JS answer arrives later as a string: only "true" enables pull-to-refresh, while
        // "false", "null" or anything else disables it. The returned value comes only from scrollY
        // at call time, not from the JS answer.
        binding.wvWebView.evaluateJavascript("(function() { return window.nativeCanScroll === 1; })();") { value ->
            val flag = value.toBoolean()
            // The enable flag is not changed while a refresh is running or settling, so an active
            // pull is not cut off.
            if (binding.smartRefresh.state != RefreshState.None) {
                return@evaluateJavascript
            }
            binding.smartRefresh.setEnableRefresh(flag)
        }
        //顶部
        return binding.wvWebView.scrollY <= 0
    }

    override fun setUpListener() {
        with(binding) {
            errorView.setRetryLoadListener {
                h5URL?.let {
                    binding.wvWebView.loadUrl(it)
                }
            }

            // Pull-to-refresh only tells the page type 105 and closes the header after 300 ms,
            // whether or not the page has reloaded.
            smartRefresh.setOnRefreshListener {
                //下拉刷新
                nativeCallJs(type = 105)

                smartRefresh.postDelayed({
                    smartRefresh.finishRefresh()
                }, 300)
            }

            // Each touch-scroll change asks the page again whether native refresh is allowed.
            wvWebView.setOnTouchScrollListener(object : ClNestedScrollWebView.OnTouchScrollListener {
                override fun onTouchScrollChanged() {
                    isWebViewAtTop()
                }

            })
        }
    }


    /**
     * 初始化
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebViewSetting() {
        binding.wvWebView.setDrawingCacheEnabled(true)

        val mWebSettings = binding.wvWebView.settings
        /*修改UA标识*/
        try {
            // Appends tokens to the default user agent, for example "<default> ispop=1 platform=P
            // h5debug=0 ver=V pos=main_tab", plus " env=test" only on the TEST environment. If
            // anything throws, the default user agent is kept.
            var userAgentString = mWebSettings.userAgentString
            userAgentString += " ispop=1"
            userAgentString += " platform=${PlatformUtil.getPlatform()}"
            userAgentString += " h5debug=${if (AppUtil.isWebViewDebugSwitch()) 1 else 0}"
            userAgentString += " ver=${AppUtil.getVersionName()}"
            userAgentString += " pos=main_tab"
            if (SwitchNetEnvUtil.getCurNetEnv() == NetEnv.TEST) {
                userAgentString += " env=test"
            }
            mWebSettings.setUserAgentString(userAgentString)
        } catch (e: Exception) {
        }
        mWebSettings.domStorageEnabled = true
        mWebSettings.setBuiltInZoomControls(false)
        //自适应屏幕
        mWebSettings.useWideViewPort = true
        mWebSettings.loadWithOverviewMode = true
        mWebSettings.defaultTextEncodingName = "utf-8"
        mWebSettings.loadsImagesAutomatically = true
        mWebSettings.allowFileAccess = true
        mWebSettings.mediaPlaybackRequiresUserGesture = false
        mWebSettings.javaScriptCanOpenWindowsAutomatically = true
        mWebSettings.javaScriptEnabled = true
        mWebSettings.cacheMode = WebSettings.LOAD_DEFAULT

        // Receives page calls coming through the bridge. Each handler checks that the activity is
        // alive and switches to the UI thread before it touches the WebView.
        val otherInteractionInter = object : OtherInteractionInter() {
            override fun loadUrl(filePath: String?) {
                super.loadUrl(filePath)
                activity?.let {
                    try {
                        if (!it.isDestroyed) {
                            it.runOnUiThread {
                                if (!TextUtils.isEmpty(filePath)) {
                                    try {
                                        // Both values come from the part before the first "?". The
                                        // type is the text after the last dot, lowercased, so
                                        // "/a/pic.JPG?x=1" gives "jpg". A name with no dot gives
                                        // lastIndexOf -1, so the whole path becomes the type. The
                                        // encoded file is sent to javaCallJs as a data URL.
                                        val fileNameEndPrefix = filePath!!.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                                        val endName = filePath.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].substring(fileNameEndPrefix.lastIndexOf(".") + 1).lowercase(Locale.getDefault())
                                        val base64 = "data:image/$endName;base64,${FileUtil.imageToBase64(filePath)}"
                                        binding.wvWebView.loadUrl("javascript:javaCallJs('$base64')")
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }

                    } catch (e: Exception) {
                    }
                }
            }

            // Only types 110, 95 and 74 do anything here; other types are ignored. All errors are
            // swallowed, apart from the logs written for type 95.
            override fun publicInteraction(type: Int, id: String?) {
                super.publicInteraction(type, id)
                activity?.let {
                    try {
                        if (!it.isDestroyed) {
                            it.runOnUiThread {
                                when (type) {
                                    110 -> {
                                        if (!TextUtils.isEmpty(id)) {
                                            try {
                                                // JSONObject.quote turns id into a quoted JS string
                                                // literal, so quotes or backslashes inside it cannot
                                                // break the script.
                                                binding.wvWebView.evaluateJavascript("javaCallJs(${JSONObject.quote(id)})", null)
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                        }
                                    }

                                    // Type 95 expects id to hold JSON with data.action and
                                    // data.callbackName. Any action other than "close" stores the
                                    // info for onPause and sends an acknowledgement. "close"
                                    // clears the stored info, replies with the native float info
                                    // if a float is showing or with an acknowledgement if not, and
                                    // then closes the native float.
                                    95 -> {
                                        if (id == null) {
                                            logVideoFloat("type95 skip: id is null")
                                            return@runOnUiThread
                                        }
                                        val json = JSONObject(id)
                                        val action = json.optJSONObject("data")?.optString("action").orEmpty()

                                        //  获取 JS 方法名 , 在完成后需要通过执行该方法通知JS关闭或隐藏浮窗的结果
                                        val jsCallBackFunName = json.optJSONObject("data")?.optString("callbackName").orEmpty()
                                        // For example, action "open" with callbackName "cb" runs
                                        // window.cb({"type":95,"data":{"action":"open","callbackName":"cb"}});
                                        // in the page.
                                        if ("close" != action) {
                                            logVideoFloat("type95 update videoInfo = $id")
                                            mVideoInfoStr = id

                                            val jsonObject = JSONObject()
                                            jsonObject.put("type", 95)
                                            val jsonDetail = JSONObject()
                                            jsonDetail.put("action", action)
                                            jsonDetail.put("callbackName", jsCallBackFunName)
                                            jsonObject.put("data", jsonDetail)
                                            val callBackJson = jsonObject.toString()
                                            callbackFloatInfoToH5(callBackJson, jsCallBackFunName)
                                        } else {
                                            //关闭浮试窗口
                                            mVideoInfoStr = ""  //  将 mVideoInfoStr 置空
                                            // The stored info is cleared before the native float
                                            // is closed, so a later onPause has nothing to show
                                            // again.
                                            val floatInfo = ARouterUtil.navigationChatRoomService()?.getLiveVideoFloatInfoIfShowing()
                                            if (!floatInfo.isNullOrEmpty()) {
                                                logVideoFloat("type95 close : floatInfo = $floatInfo")
                                                callbackFloatInfoToH5(floatInfo, jsCallBackFunName)
                                            } else {
                                                //  原生此时没有浮窗返回 info 为空字符串
                                                logVideoFloat("type95 close : floatInfo.isNullOrEmpty()")
                                                val jsonObject = JSONObject()
                                                jsonObject.put("type", 95)
                                                val jsonDetail = JSONObject()
                                                jsonDetail.put("action", action)
                                                jsonDetail.put("callbackName", jsCallBackFunName)
                                                jsonObject.put("data", jsonDetail)
                                                val callBackJson = jsonObject.toString()
                                                callbackFloatInfoToH5(callBackJson, jsCallBackFunName)
                                            }
                                            // Closed only after the reply is sent, so the reply
                                            // can still carry the info of the float that was
                                            // showing.
                                            ARouterUtil.navigationChatRoomService()?.closeLiveVideoFloatWindow()
                                        }
                                    }

                                    /**
                                     * 麦克风权限申请
                                     */
                                    74 -> {
                                        // Type 74 reports microphone access to the page as
                                        // {"micPermission":...}. If access is already granted, it
                                        // replies true at once. Otherwise it asks through
                                        // XXPermissions and replies with allGranted from
                                        // onGranted. If an exception is thrown here, it replies
                                        // false.
                                        try {
                                            context?.let {
                                                ThreadUtils.runOnUiThread {
                                                    if (XXPermissions.isGranted(it, Permission.RECORD_AUDIO)) {
                                                        val jsonObject = JSONObject()
                                                        jsonObject.put("micPermission", true)
                                                        val base64 = jsonObject.toString()
                                                        binding.wvWebView.loadUrl("javascript:javaCallJs('$base64')")
                                                        return@runOnUiThread
                                                    }

                                                    // The interceptor gets the audio description
                                                    // constant shown with the request.
                                                    XXPermissions.with(it)
                                                            .permission(Permission.RECORD_AUDIO)
                                                            .interceptor(PermissionInterceptor(PermissionDesConstant.PERMISSION_AUDIO))
                                                            .request(object : OnPermissionCallback {
                                                                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                                                                    //android 端 无论是否成功,通知h5
                                                                    val jsonObject = JSONObject()
                                                                    if (allGranted) {
                                                                        jsonObject.put("micPermission", true)
                                                                    } else {
                                                                        jsonObject.put("micPermission", false)
                                                                    }
                                                                    val base64 = jsonObject.toString()
                                                                    binding.wvWebView.loadUrl("javascript:javaCallJs('$base64')")
                                                                }
                                                            })

                                                }
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            val jsonObject = JSONObject()
                                            jsonObject.put("micPermission", false)
                                            val base64 = jsonObject.toString()
                                            binding.wvWebView.loadUrl("javascript:javaCallJs('$base64')")
                                        }
                                    }
                                    else -> Unit
                                }
                            }
                        } else if (type == 95) {
                            // Only type 95 is logged when the activity is gone; other types are
                            // dropped without a log.
                            logVideoFloat("publicInteraction(95) skip: activity isDestroyed")
                        }

                    } catch (e: Exception) {
                    }
                } ?: run {
                    if (type == 95) {
                        // A null activity drops the call; only type 95 leaves a log line.
                        logVideoFloat("publicInteraction(95) skip: activity is null")
                    }
                }
            }

            // Null or empty scripts are ignored; other scripts run without a result callback.
            override fun evaluateJavascript(js: String?) {
                js?.let {
                    if (it.isNotEmpty()) {
                        binding.wvWebView.evaluateJavascript(it, null)
                    }
                }
            }

            override fun isWebViewVisible(): Boolean {
                return AppUtil.isWebViewVisible(binding.wvWebView)
            }

        }

        ARouterUtil.navigationChatRoomService()?.let {
            // The bridge is exposed to the page as "AndroidJs", and only when the chat-room
            // service resolves. releaseWebViewResources removes it by the same name.
            binding.wvWebView.addJavascriptInterface(it.getAndroidJs(context, false, otherInteractionInter, 0), "AndroidJs")
        }
        //允许混合内容
        mWebSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // Hardware layer rendering is requested for the WebView.
        binding.wvWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        binding.wvWebView.webViewClient = object : WebViewClient() {
            /**
             * 只有打开本页的域名留在这个带原生桥的 WebView 里，其他域名交给系统打开
             */
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val pageHost = h5URL?.let { Uri.parse(it).host }
                if (!pageHost.isNullOrEmpty() && pageHost.equals(Uri.parse(url).host, ignoreCase = true)) {
                    view.loadUrl(url)
                } else {
                    try {
                        view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: Exception) {
                    }
                }
                return true
            }

            /**
             * 页面加载完成后向 H5 注入公共埋点信息，并统计离线包命中时的加载耗时
             */
            override fun onPageFinished(view: WebView, url: String) {
                // When the page finishes loading, the core event map is sent as type 2 with
                // event_detail.is_pop set to 0. An offline hit is then checked and timed, and the
                // offline package data is requested again. Any failure is swallowed.
                super.onPageFinished(view, url)
                try {
                    val jsonObject = JSONObject()
                    val coreEvensMap = ReportEvenUtils.getCoreEvensMap()
                    try {
                        // The cast throws when event_detail is missing or of another type; that
                        // exception is caught, and the map is sent without is_pop.
                        val eventDetail = coreEvensMap["event_detail"] as HashMap<String, Any>
                        eventDetail["is_pop"] = 0
                        coreEvensMap["event_detail"] = eventDetail
                    } catch (e: Exception) {
                    }
                    jsonObject.put("data", JSONObject(coreEvensMap))
                    jsonObject.put("type", 2)
                    val base64 = jsonObject.toString()
                    view.loadUrl("javascript:javaCallJs('$base64')")

                    var isHit = false
                    val h5OfflineList = ComWebViewOfflineUtils.getOfflineH5ListNew()
                    if (h5OfflineList != null && h5OfflineList.size > 0) {
                        for (h5OfflineBean in h5OfflineList) {
                            for (h5OfflineDetailBean in h5OfflineBean.items) {
                                if (h5URL?.substringBefore("#") == h5OfflineDetailBean.remoteUrl) {
                                    isHit = true
                                }
                            }
                        }
                    }

                    if (isHit) {
                        // Measured from startTime in lazyLoadData, so it covers the whole time
                        // since loading began.
                        val totalTime = System.currentTimeMillis() - startTime

                        val dotMessage = "H5离线化时间=$totalTime"
                        ApmDotHelper.dotUserPath("聊天室模块", dotMessage)

                        AmpEventHelper2.dotUserEvent(
                                "WebViewLoadEvent",
                                {
                                    this["offlineType"] = if (useH5Offline) "1" else "0"
                                    this["url"] = h5URL
                                },
                                {
                                    this["finish"] = totalTime.toDouble()
                                }
                        )
                    }
                    // Requested on every page finish, whether or not the page was an offline hit.
                    H5OffLineUtils.requestH5OfflineData()

                } catch (e: Exception) {
                }
            }

            //WebView的进程被终止时，可以通过重写该回调方法来处理相关数据和逻辑
            override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {

                // When the crash-handle switch is on, the dead WebView is marked released,
                // detached and destroyed, and true is returned to report the renderer loss as
                // handled. Otherwise the result is left to the base WebViewClient.
                if (AppUtil.isWebCrashHandle()) {
                    // Set before destroy so that nativeCallJs, onResume, onPause and
                    // releaseWebViewResources skip this WebView in limit mode.
                    webViewReleased = true
                    (view?.parent as? ViewGroup)?.removeView(view)
                    view?.destroy()
                    return true
                }

                return super.onRenderProcessGone(view, detail)
            }
        }

        binding.wvWebView.webChromeClient = object : WebChromeClient() {
            // The full-screen view the page is showing now, or null when none is shown.
            private var mXCustomView: View? = null
            // A null request is ignored. All requested resources are granted only when the request
            // origin's host equals the page host, ignoring case; any other origin is denied.
            override fun onPermissionRequest(request: PermissionRequest?) {
                request ?: return
                val pageHost = h5URL?.let { Uri.parse(it).host }
                if (!pageHost.isNullOrEmpty() && pageHost.equals(request.origin?.host, ignoreCase = true)) {
                    request.grant(request.resources)
                } else {
                    request.deny()
                }
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // At 100 percent the core event map is also sent as type 2, this time without the
                // is_pop change, so the page can receive type 2 twice for one load.
                if (newProgress == 100) {
                    try {
                        val jsonObject = JSONObject()
                        jsonObject.put("data", JSONObject(ReportEvenUtils.getCoreEvensMap()))
                        jsonObject.put("type", 2)
                        val base64 = jsonObject.toString()
                        view.loadUrl("javascript:javaCallJs('$base64')")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                // Without a content root, nothing is shown and only super runs. If a custom view
                // is already showing, the new one is refused through the callback, and the method
                // returns before super. The SENSOR request right after fullScreen replaces the
                // orientation fullScreen just asked for.
                getActivityRoot()?.let {
                    fullScreen()
                    if (mXCustomView != null) {
                        callback.onCustomViewHidden()
                        return
                    }
                    val activity = context as? Activity
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                    binding.wvWebView.visibility = View.GONE
                    it.addView(view)
                    mXCustomView = view
                }
                super.onShowCustomView(view, callback)

            }

            // Undoes onShowCustomView: asks for portrait, shows the WebView again, removes the
            // custom view from the content root and forgets it.
            override fun onHideCustomView() {
                getActivityRoot()?.let {
                    fullScreen()
                    val activity = context as? Activity
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    binding.wvWebView.visibility = View.VISIBLE
                    mXCustomView?.let { xCustomView ->
                        xCustomView.visibility = View.GONE
                        it.removeView(xCustomView)
                    }
                    mXCustomView = null
                }
                super.onHideCustomView()
            }
        }
    }


    /**
     * 横竖屏转换
     */
    private fun fullScreen() {
        // On the first call in portrait, landscape is requested. Later calls in portrait do
        // nothing because requestDirection is then "vertical". Any call in landscape requests
        // portrait. A context that is not an Activity changes nothing, but requestDirection still
        // becomes "vertical".
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT && "horizontal" == requestDirection) {
            if (context is Activity) {
                (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && context is Activity) {
            (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        requestDirection = "vertical"
    }

    /**
     * 同步cookie
     */
    private fun syncCookie(url: String?) {
        // createInstance must run before CookieSyncManager.getInstance, which throws if no
        // instance was created. The url argument is the domain string chosen in lazyLoadData.
        // Third-party cookies are enabled only when the "use_h5_offline" flag is set.
        try {
            CookieSyncManager.createInstance(context)
            cookieManager = CookieManager.getInstance()
            if (MmkvConfigUtils.getInstance().readBoolean("use_h5_offline")) {
                cookieManager?.setAcceptThirdPartyCookies(binding.wvWebView, true)
            }
            cookieManager?.setAcceptCookie(true)                 //允许接受cookie
            // Writes the cookie string stored in MMKV under INFOKEY_COOKIE for that domain.
            cookieManager?.setCookie(url, MmkvInfoUtils.getInstance().readString(MmkvInfoKey.INFOKEY_COOKIE))
            CookieSyncManager.getInstance().sync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the activity's content FrameLayout, or null when the fragment has no activity or the
     * lookup throws.
     */
    private fun getActivityRoot(): FrameLayout? {
        try {
            activity?.window.apply {
                return this?.decorView?.findViewById(android.R.id.content)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun observeState() {

    }

    /**
     * The WebView is resumed only in limit mode and only while it has not been released. The page
     * gets type 106 in both modes, and any error, such as the binding being gone, is swallowed.
     */
    override fun onResume() {
        super.onResume()
        logVideoFloat("onResume lifecycle=${lifecycle.currentState} mVideoInfoStr=${videoInfoSummary(mVideoInfoStr)} webViewReleased=$webViewReleased")
        try {
            if (getHomeTabOffscreenLimitOpt() && !webViewReleased) {
                binding.wvWebView.onResume()
            }
            nativeCallJs(type = 106)
        } catch (_: Throwable) {
        }
    }

    /**
     * In limit mode, type 107 is sent before the WebView is paused so the page's script can still
     * react, and both happen before super.onPause. Otherwise, 107 is sent after super. In both
     * modes, the float window is offered afterwards.
     */
    override fun onPause() {
        logVideoFloat("onPause before nativeCallJs(107) lifecycle=${lifecycle.currentState} mVideoInfoStr=${videoInfoSummary(mVideoInfoStr)}")
        if (getHomeTabOffscreenLimitOpt()) {
            nativeCallJs(type = 107)
            if (!webViewReleased) {
                try {
                    binding.wvWebView.onPause()
                } catch (_: Throwable) {
                }
            }
            super.onPause()
        } else {
            super.onPause()
            nativeCallJs(type = 107)
        }
        logVideoFloat("onPause after nativeCallJs(107) mVideoInfoStr=${videoInfoSummary(mVideoInfoStr)}")
        tryShowLiveVideoFloatOnPageLeave()
    }

    /**
     * The info is copied now, so a type 95 close that arrives before the posted task runs does not
     * change what is shown. The task is posted on the decor view and checks the activity state,
     * the service and the app foreground state again when it runs.
     */
    private fun tryShowLiveVideoFloatOnPageLeave() {
        val snapshot = mVideoInfoStr
        if (snapshot.isEmpty()) {
            logVideoFloat("tryShowFloat skip: snapshot empty")
            return
        }

        val act = activity
        if (act == null) {
            logVideoFloat("tryShowFloat skip: activity null")
            return
        }
        logVideoFloat("tryShowFloat snapshot=${videoInfoSummary(snapshot)}")

        val root = act.window?.decorView
        if (root == null) {
            logVideoFloat("tryShowFloat skip: decorView null")
            return
        }

        root.post {
            logVideoFloat(
                "tryShowFloat post run hostFinishing=${act.isFinishing} hostDestroyed=${act.isDestroyed} " +
                        "isAdded=$isAdded lifecycle=${lifecycle.currentState} mVideoInfoStr(now)=${videoInfoSummary(mVideoInfoStr)} " +
                        "snapshot=${videoInfoSummary(snapshot)}"
            )
            if (act.isFinishing || act.isDestroyed) {
                logVideoFloat("tryShowFloat post skip: host activity finishing/destroyed")
                return@post
            }

            val service = ARouterUtil.navigationChatRoomService()
            if (service == null) {
                logVideoFloat("tryShowFloat post skip: ChatRoomService null")
                return@post
            }
            // The float is shown only while the app is in the foreground, so a pause caused by
            // going to the background shows nothing.
            if (!service.isAppForeground()) {
                logVideoFloat("tryShowFloat post skip: app background")
                return@post
            }
            logVideoFloat("tryShowFloat post showLiveVideoFloatWindow")

            service.showLiveVideoFloatWindow(snapshot)
        }
    }

    /**
     * In limit mode, the WebView is released before super.onDestroyView while the binding is still
     * usable. Otherwise, type 107 is sent after super.
     */
    override fun onDestroyView() {
        if (getHomeTabOffscreenLimitOpt()) {
            releaseWebViewResources()
            super.onDestroyView()
        } else {
            super.onDestroyView()
            nativeCallJs(type = 107)
        }
    }

    /**
     * Runs its body once per view: webViewReleased turns later calls into no-ops until setUpView
     * clears it. Type 107 is sent first, while the page is still alive. The flag is set before the
     * teardown so that nested calls bail out.
     */
    private fun releaseWebViewResources() {
        if (!getHomeTabOffscreenLimitOpt() || webViewReleased) {
            return
        }
        nativeCallJs(type = 107)
        webViewReleased = true
        try {
            binding.smartRefresh.setOnRefreshListener(null)
        } catch (_: Throwable) {
        }
        // Reading the binding may throw once the view is gone; the method then returns with the
        // flag already set.
        val wv = try {
            binding.wvWebView
        } catch (_: Throwable) {
            return
        }
        try {
            wv.stopLoading()
            wv.loadUrl("about:blank")
            wv.onPause()
            wv.removeJavascriptInterface("AndroidJs")
            // The default clients replace the ones created in initWebViewSetting, so late
            // callbacks no longer run code in this fragment.
            wv.webViewClient = WebViewClient()
            wv.webChromeClient = WebChromeClient()
            wv.clearHistory()
            (wv.parent as? ViewGroup)?.removeView(wv)
            wv.destroy()
        } catch (_: Throwable) {
        }
        cookieManager = null
        clickItemInter = null
    }

    /**
     * 用于接受一些模块自定义的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventTagBeanMessage(event: BaseEvenTagBean) {
        // Tag 6634 sends type 105, the same message as pull-to-refresh, and returns without
        // checking messageStr. A "leaveWebRtc" message sends type 107.
        when (event.tag) {
            6634 -> {
                try {
                    nativeCallJs(type = 105)
                } catch (e: Exception) {
                }
                return
            }
        }
        when (event.messageStr) {
            "leaveWebRtc" -> {
                try {
                    nativeCallJs(type = 107)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

    /**
     * Unregisters here to match the registration in setUpView. Events can still arrive after the
     * view is destroyed; nativeCallJs filters them only in limit mode.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * native 通知js
     */
    private fun nativeCallJs(type: Int) {
        // Sends {"type":N} to the page; for example, type 106 loads
        // javascript:javaCallJs('{"type":106}'). In limit mode, it does nothing once the WebView
        // is released or the view is gone, and it swallows errors. The other mode has neither
        // guard.
        if (getHomeTabOffscreenLimitOpt()) {
            if (webViewReleased || view == null) {
                return
            }
            try {
                JSONObject().apply {
                    put("type", type)
                }.toString().also { base64 ->
                    binding.wvWebView.loadUrl("javascript:javaCallJs('$base64')")
                }
            } catch (_: Throwable) {
            }
            return
        }
        val jsonObject = JSONObject()
        jsonObject.put("type", type)
        val base64 = jsonObject.toString()
        binding.wvWebView.loadUrl("javascript:javaCallJs('$base64')")
    }

    /**
     *  @param  floatInfo  浮窗信息 JSON
     *  @param  jsCallBackFunName  H5 回调方法名
     */
    private fun callbackFloatInfoToH5(floatInfo: String, jsCallBackFunName: String) {
        // An empty callback name sends nothing. floatInfo is inserted as a raw JS expression, so
        // it must be valid JSON text; for example, the name "onFloat" gives
        // window.onFloat({...});.
        try {
            if (jsCallBackFunName.isEmpty()) {
                return
            }
            logVideoFloat("callbackFloatInfoToH5 ： floatInfo = $floatInfo")
            val encodedInfo = floatInfo
            val jsReturn = "window.$jsCallBackFunName($encodedInfo);"
            binding.wvWebView.evaluateJavascript(jsReturn, null)
        } catch (e: Exception) {

        }
    }

    /**
     * 日志埋点
     */
    private fun addReport(message: String) {
        try {
            if (ReportUtils.isAppCanReport()) {
                val reportMap = HashMap<String, Any>()
                reportMap["javaCallJs"] = message
                ReportEvenUtils.reportEven(reportMap)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
