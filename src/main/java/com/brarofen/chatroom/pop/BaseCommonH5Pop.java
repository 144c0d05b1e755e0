/*
 * Shows a URL in a WebView inside a bottom pop sized to 70% of the screen height, closed by an
 * outside tap or back press. Normally the page loads when the pop shows. The server-pop
 * constructors can instead load it first and show the pop once the page finishes. While shown, the
 * pop listens on the default EventBus for a close event; on dismiss it unregisters, destroys the
 * WebView and calls the operate bean's dismiss callback.
 */
package com.brarofen.chatroom.pop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.brarofen.android.entity.bus.BaseEvenTagBean;
import com.brarofen.android.uitl.DimensionUtil;
import com.brarofen.commonservice.chartroom.bean.H5OtherOperateBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.BasePopupWindow;

/**
 * A web page in a pop over the room (the bottom 70% of the screen); outside taps close it.
 */
public class BaseCommonH5Pop extends BasePopupWindow {
    private final String url;
    private final H5OtherOperateBean operateBean;
    private WebView webView;

    public BaseCommonH5Pop(Context context, String url, H5OtherOperateBean operateBean) {
        super(context);
        this.url = url;
        this.operateBean = operateBean;
        init();
    }

    public BaseCommonH5Pop(Fragment fragment, String url, H5OtherOperateBean operateBean) {
        super(fragment);
        this.url = url;
        this.operateBean = operateBean;
        init();
    }

    /** a pop the server sent (id, report id); with isShowPopAfterLoad it shows itself once loaded */
    public BaseCommonH5Pop(Context context, String url, int id, int tipsLogId, H5OtherOperateBean operateBean) {
        this(context, url, operateBean);
        loadBeforeShow();
    }

    public BaseCommonH5Pop(Fragment fragment, String url, int id, int tipsLogId, H5OtherOperateBean operateBean) {
        this(fragment, url, operateBean);
        loadBeforeShow();
    }

    private void init() {
        setPopupGravity(Gravity.BOTTOM);
        setOutSideDismiss(true);
        setBackPressEnable(true);
    }

    private void loadBeforeShow() {
        // Without isShowPopAfterLoad nothing loads here, and loading waits for onShowing.
        if (operateBean == null || !operateBean.isShowPopAfterLoad) {
            return;
        }
        // This client replaces the plain one set in onCreateContentView, so a finished page shows
        // the pop. The isShowing check keeps a later page finish from showing it again.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String loaded) {
                if (!isShowing()) {
                    showPopupWindow();
                }
            }
        });
        webView.loadUrl(url);
    }

    /** "dismissCommonH5Pop" closes the pop */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvenTagBean event) {
        if ("dismissCommonH5Pop".equals(event.getMessageStr())) {
            dismiss();
        }
    }

    @Override
    public View onCreateContentView() {
        FrameLayout root = new FrameLayout(getContext());
        webView = new WebView(getContext());
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // The height is fixed from the screen height: a 2000 px screen gives a 1400 px WebView.
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (DimensionUtil.screenHeight() * 0.7f)));
        return root;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void onShowing() {
        super.onShowing();
        // The check keeps a repeated onShowing from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A null URL means nothing has loaded yet, so a page already loaded by loadBeforeShow is
        // not loaded again.
        if (webView.getUrl() == null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        EventBus.getDefault().unregister(this);
        webView.destroy();
        if (operateBean != null && operateBean.getDissmissH5Inter() != null) {
            operateBean.getDissmissH5Inter().onDismiss();
        }
    }
}
