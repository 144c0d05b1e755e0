package com.brarofen.chatroom.pop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.brarofen.android.uitl.DimensionUtil;
import com.brarofen.commonservice.chartroom.bean.H5OtherOperateBean;

import razerdp.basepopup.BasePopupWindow;

/**
 * A web page in a pop over the room (the bottom 70% of the screen); outside taps close it.
 */
public class BaseCommonH5Pop extends BasePopupWindow {
    private final String url;
    private WebView webView;

    public BaseCommonH5Pop(Context context, String url, H5OtherOperateBean operateBean) {
        super(context);
        this.url = url;
        init();
    }

    public BaseCommonH5Pop(Fragment fragment, String url, H5OtherOperateBean operateBean) {
        super(fragment);
        this.url = url;
        init();
    }

    private void init() {
        setPopupGravity(Gravity.BOTTOM);
        setOutSideDismiss(true);
        setBackPressEnable(true);
    }

    @Override
    public View onCreateContentView() {
        FrameLayout root = new FrameLayout(getContext());
        webView = new WebView(getContext());
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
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
        webView.loadUrl(url);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        webView.destroy();
    }
}
