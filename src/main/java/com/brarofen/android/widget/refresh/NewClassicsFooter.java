/*
 * A footer for the refresh layout library that shows a single line of text, changing its wording
 * with the loading state. Once setNoMoreData(true) is called, the no-more text stays and later
 * state changes and finish results leave it alone, until setNoMoreData(false) restores the pull-up
 * text. onFinish returns how long the finished text stays shown.
 */
package com.brarofen.android.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * The load-more footer: one line of text that follows the loading state, "no more" once the list
 * has all its data.
 */
public class NewClassicsFooter extends SimpleComponent implements RefreshFooter {
    private final TextView textView;
    /**
     * While true, onFinish and onStateChanged do not touch the text.
     */
    private boolean noMoreData;
    /**
     * Milliseconds returned from onFinish, so the finish text stays on screen that long.
     */
    private int finishDuration = 300;

    public NewClassicsFooter(Context context) {
        this(context, null);
    }

    public NewClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setTextColor(0xFF999999);
        textView.setGravity(Gravity.CENTER);
        textView.setText("上拉加载更多");
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(textView, params);
        // At least 48dp high, converted to pixels.
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));
        // Translate makes the footer move with the content as it is pulled.
        mSpinnerStyle = SpinnerStyle.Translate;
    }

    public NewClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
        return this;
    }

    public NewClassicsFooter setFinishDuration(int delay) {
        finishDuration = delay;
        return this;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        textView.setText(noMoreData ? "没有更多了" : "上拉加载更多");
        // Returning true tells the refresh layout that this footer shows the no-more state itself.
        return true;
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // With no more data the no-more text is kept in place of the success or failure text.
        if (!noMoreData) {
            textView.setText(success ? "加载完成" : "加载失败");
        }
        return finishDuration;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (noMoreData) {
            return;
        }
        // Only these states change the text; any other state leaves the previous text in place.
        if (newState == RefreshState.PullUpToLoad) {
            textView.setText("上拉加载更多");
        } else if (newState == RefreshState.ReleaseToLoad) {
            textView.setText("释放立即加载");
        } else if (newState == RefreshState.Loading || newState == RefreshState.LoadReleased) {
            textView.setText("正在加载...");
        }
    }
}
