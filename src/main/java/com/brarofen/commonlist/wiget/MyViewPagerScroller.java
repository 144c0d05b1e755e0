/*
 * Makes every page-change scroll take one fixed duration, 250 ms until setScrollDuration changes
 * it, slowing toward its end through a DecelerateInterpolator.
 */
package com.brarofen.commonlist.wiget;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * A pager scroller whose page changes last the set duration.
 */
public class MyViewPagerScroller extends Scroller {
    private int scrollDuration = 250;

    public MyViewPagerScroller(Context context) {
        super(context, new DecelerateInterpolator());
    }

    public void setScrollDuration(int duration) {
        // Takes effect from the next scroll that starts.
        scrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is dropped, so both startScroll forms run for scrollDuration.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }
}
