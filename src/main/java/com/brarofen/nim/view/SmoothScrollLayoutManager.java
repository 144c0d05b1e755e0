/*
 * A LinearLayoutManager that keeps an IndexOutOfBoundsException raised during layout from
 * propagating, logging it and recording an APM path event instead. Its smooth scroll aligns the
 * target item's start edge with the list start and moves at a fixed, slower speed than the
 * default.
 */
package com.brarofen.nim.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.brarofen.android.uitl.apm.dot.ApmDotHelper;

/**
 * 自定义LayoutManager 主要用来做平滑滚动，calculateSpeedPerPixel 为每像素滚动耗时，值越大滚动速度越慢
 */
public class SmoothScrollLayoutManager extends LinearLayoutManager {

    private static final String TAG = "SmoothScrollLayoutManager";

    public SmoothScrollLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // If super throws, this pass keeps whatever layout it reached before the exception;
            // nothing is rethrown.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w(TAG, "Inconsistency detected, retry onLayoutChildren", e);
            ApmDotHelper.dotUserPath("私聊模块", "RecentContact RV layout inconsistency");
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START puts the target item's leading edge at the start of the list,
                // rather than the nearest edge.
                return LinearSmoothScroller.SNAP_TO_START;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Returns milliseconds per pixel: at 480 dpi, 35 / 480 ≈ 0.073 ms, so 1000 px
                // takes about 73 ms; above the default 25 per inch, so scrolls run slower.
                return 35f / displayMetrics.densityDpi;
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
