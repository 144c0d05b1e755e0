package com.brarofen.commonlist.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

/**
 * A WebView inside a category's pager: while a finger is on it, the pager does not take the drag,
 * so the page's own horizontal gestures work.
 */
public class InPagerWebView extends WebView {
    /** the page that holds the pager */
    public interface PagerCallback {
        ViewPager getViewPager();
    }

    private PagerCallback pagerCallback;

    public InPagerWebView(Context context) {
        super(context);
    }

    public InPagerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagerCallback(PagerCallback pagerCallback) {
        this.pagerCallback = pagerCallback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewPager pager = pagerCallback == null ? null : pagerCallback.getViewPager();
        if (pager != null) {
            int action = event.getActionMasked();
            pager.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}
