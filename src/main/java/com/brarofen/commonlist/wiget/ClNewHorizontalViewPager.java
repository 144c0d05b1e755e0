package com.brarofen.commonlist.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The sub-tab pager of a category: it hands a horizontal drag to the page under it first when that
 * page can still scroll that way (an H5 page's own carousel).
 */
public class ClNewHorizontalViewPager extends ClViewPagerFixed {
    private float downX;

    public ClNewHorizontalViewPager(Context context) {
        super(context);
    }

    public ClNewHorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int direction = ev.getX() > downX ? 1 : -1;
            if (getChildCount() > 0 && canScroll(this, false, direction, (int) ev.getX(), (int) ev.getY())) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
