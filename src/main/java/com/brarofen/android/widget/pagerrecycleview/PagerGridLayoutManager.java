package com.brarofen.android.widget.pagerrecycleview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in pages of rows x columns that scroll sideways: within a page items run top to
 * bottom, then left to right, each as wide as a column (the list's width / columns). Tells its
 * PageListener the page count and the page the list settles on.
 */
public class PagerGridLayoutManager extends GridLayoutManager {
    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }

    private final int rows, columns;
    private PageListener pageListener;
    private int currentPage = -1, pageCount = -1;

    /** orientation is kept for its callers; pages always run horizontally */
    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        super(null, Math.max(rows, 1), HORIZONTAL, false);
        this.rows = Math.max(rows, 1);
        this.columns = Math.max(columns, 1);
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public int getPageItemCount() {
        return rows * columns;
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return super.checkLayoutParams(lp) && lp.width == columnWidth();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return sized(super.generateDefaultLayoutParams());
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return sized(super.generateLayoutParams(lp));
    }

    private RecyclerView.LayoutParams sized(RecyclerView.LayoutParams lp) {
        lp.width = columnWidth();
        return lp;
    }

    private int columnWidth() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        return width > 0 ? width / columns : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        int count = (state.getItemCount() + getPageItemCount() - 1) / getPageItemCount();
        if (count != pageCount) {
            pageCount = count;
            if (pageListener != null) pageListener.onPageSizeChanged(count);
        }
        if (currentPage < 0 && count > 0) selectPage(0);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            int first = findFirstCompletelyVisibleItemPosition();
            if (first < 0) first = findFirstVisibleItemPosition();
            if (first >= 0) selectPage(first / getPageItemCount());
        }
    }

    /** shows the page at once */
    public void scrollToPage(int pageIndex) {
        if (pageIndex < 0) return;
        scrollToPositionWithOffset(pageIndex * getPageItemCount(), 0);
        selectPage(pageIndex);
    }

    private void selectPage(int pageIndex) {
        if (pageIndex == currentPage) return;
        currentPage = pageIndex;
        if (pageListener != null) pageListener.onPageSelect(pageIndex);
    }
}
