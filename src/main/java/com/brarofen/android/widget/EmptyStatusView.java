package com.brarofen.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The state of a list with nothing to show: loading, empty, or a network error with a retry tap.
 */
public class EmptyStatusView extends FrameLayout {
    private final ProgressBar loading;
    private final TextView message;
    private OnClickListener retryListener;

    public EmptyStatusView(Context context) {
        this(context, null);
    }

    public EmptyStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loading = new ProgressBar(context);
        message = new TextView(context);
        message.setTextColor(0xFF999999);
        message.setGravity(Gravity.CENTER);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        hideAllView();
    }

    public void setRetryLoadListener(OnClickListener listener) {
        retryListener = listener;
    }

    public void showLoadingView() {
        setVisibility(VISIBLE);
        loading.setVisibility(VISIBLE);
        message.setVisibility(GONE);
    }

    public void showEmptyDataView() {
        show("暂无数据", null);
    }

    public void showNetErrorView() {
        show("网络异常，点击重试", retryListener);
    }

    private void show(String text, OnClickListener onTap) {
        setVisibility(VISIBLE);
        loading.setVisibility(GONE);
        message.setVisibility(VISIBLE);
        message.setText(text);
        message.setOnClickListener(onTap);
    }

    public void hideAllView() {
        setVisibility(GONE);
    }
}
