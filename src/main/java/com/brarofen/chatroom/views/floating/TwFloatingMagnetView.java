package com.brarofen.chatroom.views.floating;

import android.content.Context;
import android.view.MotionEvent;

import com.imuxuan.floatingview.FloatingMagnetView;

/**
 * Base of the room's floating views: a magnet view that snaps to a side edge (with an inset),
 * stays between a top and bottom limit, and can be held off the edge.
 */
public class TwFloatingMagnetView extends FloatingMagnetView {
    private boolean interceptedEvent;
    private boolean allowMoveToEdge = true;
    private int floatViewMinY = -1;
    private int floatViewMaxY = -1;

    public TwFloatingMagnetView(Context context) {
        super(context);
    }

    /** whether the current gesture is taken by this view (set from onInterceptTouchEvent) */
    public void setTnterceptedEvent(boolean intercepted) {
        this.interceptedEvent = intercepted;
    }

    public boolean isInterceptedEvent() {
        return interceptedEvent;
    }

    public void setAllowMoveToEdge(boolean allowMoveToEdge) {
        this.allowMoveToEdge = allowMoveToEdge;
    }

    public void setEdgeInset(int edgeInset) {
        this.mEdgeMargin = edgeInset;
    }

    /** the band the view may be dragged in, in parent pixels */
    public void setFloatViewRange(int floatViewMinY, int floatViewMaxY) {
        this.floatViewMinY = floatViewMinY;
        this.floatViewMaxY = floatViewMaxY;
        clampY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            interceptedEvent = false;
            onUpEventCall();
        }
        return handled;
    }

    /** the finger left the view */
    public void onUpEventCall() {
    }

    @Override
    public void moveToEdge() {
        if (!allowMoveToEdge) {
            return;
        }
        clampY();
        super.moveToEdge();
    }

    @Override
    public void moveToEdge(boolean isLeft, boolean isLandscape) {
        if (!allowMoveToEdge) {
            return;
        }
        super.moveToEdge(isLeft, isLandscape);
    }

    @Override
    public void moveToEdgeFinish(boolean isLeft) {
        super.moveToEdgeFinish(isLeft);
    }

    private void clampY() {
        if (floatViewMinY >= 0 && getY() < floatViewMinY) {
            setY(floatViewMinY);
        }
        if (floatViewMaxY > 0 && getY() + getHeight() > floatViewMaxY) {
            setY(Math.max(floatViewMinY, floatViewMaxY - getHeight()));
        }
    }
}
