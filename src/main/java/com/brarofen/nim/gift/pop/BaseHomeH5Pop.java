/*
 * Builds a centred pop holding a WebView with JavaScript on, loads the given URL and shows itself
 * from the constructor, so creating the object is enough to display it.
 */
package com.brarofen.nim.gift.pop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brarofen.commonservice.chartroom.bean.H5OtherOperateBean;
import com.brarofen.nim.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * A web page over the home screen, shown as soon as it is made; the close button dismisses it.
 */
public class BaseHomeH5Pop extends BasePopupWindow {
    private final H5OtherOperateBean operateBean;

    public BaseHomeH5Pop(Context context, String url, H5OtherOperateBean operateBean) {
        super(context);
        this.operateBean = operateBean;
        setPopupGravity(Gravity.CENTER);
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
        // Shown only at the end, after the page and the close button are set up.
        showPopupWindow();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.nim_pop_home_h5);
    }
}
