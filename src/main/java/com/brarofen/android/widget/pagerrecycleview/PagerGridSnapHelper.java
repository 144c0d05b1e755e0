/*
 * A SnapHelper that works in whole pages of a PagerGridLayoutManager, whose page holds
 * getPageItemCount items. findSnapView and findTargetSnapPosition pick the first item of a page,
 * and calculateDistanceToFinalSnap gives the horizontal scroll that brings that item's left edge
 * to the list's left padding.
 */
package com.brarofen.android.widget.pagerrecycleview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/** Makes a PagerGridLayoutManager list come to rest on a whole page; a fling turns one page. */
public class PagerGridSnapHelper extends SnapHelper {
    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        // Only an x distance is returned; the y distance is always 0 because pages run sideways.
        return new int[]{layoutManager.getDecoratedLeft(targetView) - layoutManager.getPaddingLeft(), 0};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Any other layout manager gets no snap view, so it is not snapped.
        if (!(layoutManager instanceof PagerGridLayoutManager)) return null;
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int first = manager.findFirstVisibleItemPosition();
        if (first < 0) return null;
        int pageSize = manager.getPageItemCount();
        int page = first / pageSize;
        View start = manager.findViewByPosition(page * pageSize);
        // When the page's first item has scrolled more than half the list's width off the left
        // edge, the next page is chosen instead. Example: width 1000 and a left edge of -600 gives
        // 600>500, so the next page's first item is used if it is laid out; otherwise the list
        // snaps back to this page.
        if (start != null && -manager.getDecoratedLeft(start) > manager.getWidth() / 2) {
            View next = manager.findViewByPosition((page + 1) * pageSize);
            if (next != null) return next;
        }
        return start;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) return RecyclerView.NO_POSITION;
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int first = manager.findFirstVisibleItemPosition();
        if (first < 0) return RecyclerView.NO_POSITION;
        int pageSize = manager.getPageItemCount();
        // A positive velocity, towards later items, moves on one page; any other velocity keeps
        // the page of the first visible item. Example: page size 8, first visible 10 gives page 1,
        // and a positive velocity makes it page 2, position 16.
        int page = first / pageSize + (velocityX > 0 ? 1 : 0);
        int target = page * pageSize;
        // A target past the last item yields NO_POSITION, so no page is picked for the fling.
        return target < manager.getItemCount() ? target : RecyclerView.NO_POSITION;
    }
}
