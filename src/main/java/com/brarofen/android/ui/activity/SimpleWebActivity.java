/*
 * startSimpleWebActiivty puts the address in the intent. BaseAppActivity then runs initViews,
 * which makes a WebView the whole screen, before initData, which loads the address, so webView is
 * set by the time it is used.
 */
package com.brarofen.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A plain page showing one web address.
 */
public class SimpleWebActivity extends BaseAppActivity {
    private static final String EXTRA_URL = "url";
    private WebView webView;

    public static void startSimpleWebActiivty(Context context, String url) {
        Intent intent = new Intent(context, SimpleWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // Starting an activity from a non-activity context needs a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        // getContentViewId is 0 here, so this WebView is the only layout.
        setContentView(webView);
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra(EXTRA_URL);
        // With no address the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView before the activity is torn down.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
