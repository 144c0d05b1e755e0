package com.imuxuan.floatingview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Replacement for the FloatingView library's magnet view (not on Maven Central): a view the finger
 * drags inside its parent, that snaps to the nearer side edge when let go. A tap reports a click.
 */
public class FloatingMagnetView extends FrameLayout {
    public static final int MARGIN_EDGE = 13;
    private static final int SNAP_DURATION = 400;

    protected MoveAnimator mMoveAnimator;
    protected int mScreenWidth;
    protected boolean isNearestLeft = true;
    protected boolean onlyBackLeft;
    protected int mEdgeMargin = MARGIN_EDGE;
    private float mOriginalRawX;
    private float mOriginalRawY;
    private float mOriginalX;
    private float mOriginalY;
    private float mPortraitY;
    private long lastTouchDownTime;
    private int mScreenHeight;
    private MagnetViewListener mMagnetViewListener;
    private OnTouchUpDownListener onTouchUpDownListener;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMoveAnimator = new MoveAnimator();
        setClickable(true);
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        this.mMagnetViewListener = magnetViewListener;
    }

    void setTouchUpDownListener(OnTouchUpDownListener listener) {
        this.onTouchUpDownListener = listener;
    }

    public void setOnlyBackLeft(boolean onlyBackLeft) {
        this.onlyBackLeft = onlyBackLeft;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                changeOriginalTouchParams(event);
                updateSize();
                mMoveAnimator.stop();
                if (onTouchUpDownListener != null) {
                    onTouchUpDownListener.onDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                updateViewPosition(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                clearPortraitY();
                moveToEdge();
                if (onTouchUpDownListener != null) {
                    onTouchUpDownListener.onUp();
                }
                if (event.getAction() == MotionEvent.ACTION_UP && isOnClickEvent()) {
                    dealClickEvent();
                }
                break;
        }
        return true;
    }

    protected void dealClickEvent() {
        if (mMagnetViewListener != null) {
            mMagnetViewListener.onClick(this);
        }
    }

    protected boolean isOnClickEvent() {
        // A press counts as a tap if it is shorter than twice the tap timeout, which is 200 ms
        // with the usual 100 ms timeout; the library instead uses a fixed 150 ms.
        return System.currentTimeMillis() - lastTouchDownTime < ViewConfiguration.getTapTimeout() * 2L;
    }

    private void updateViewPosition(MotionEvent event) {
        setX(mOriginalX + event.getRawX() - mOriginalRawX);
        float desY = mOriginalY + event.getRawY() - mOriginalRawY;
        // Here a drag can reach y 0, whereas the library stops the view at the height of the
        // status bar.
        if (desY < 0) {
            desY = 0;
        }
        if (mScreenHeight > 0 && desY > mScreenHeight - getHeight()) {
            desY = mScreenHeight - getHeight();
        }
        setY(desY);
    }

    protected void changeOriginalTouchParams(MotionEvent event) {
        mOriginalX = getX();
        mOriginalY = getY();
        mOriginalRawX = event.getRawX();
        mOriginalRawY = event.getRawY();
        lastTouchDownTime = System.currentTimeMillis();
    }

    protected void updateSize() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            mScreenWidth = parent.getWidth() - getWidth();
            mScreenHeight = parent.getHeight();
        }
    }

    public void moveToEdge() {
        moveToEdge(isNearestLeft(), false);
    }

    public void moveToEdge(boolean isLeft, boolean isLandscape) {
        float moveDistance = isLeft ? mEdgeMargin : mScreenWidth - mEdgeMargin;
        float y = getY();
        // Nothing in this stub sets mPortraitY, so y is always the current position; the library
        // records y on turning to landscape and restores it here on turning back.
        if (!isLandscape && mPortraitY != 0) {
            y = mPortraitY;
            clearPortraitY();
        }
        mMoveAnimator.start(moveDistance, Math.min(Math.max(0, y), Math.max(0, mScreenHeight - getHeight())));
    }

    /** the edge the view snapped to; called once the snap is done */
    protected void moveToEdgeFinish(boolean isLeft) {
    }

    public void clearPortraitY() {
        mPortraitY = 0;
    }

    protected boolean isNearestLeft() {
        int middle = mScreenWidth / 2;
        isNearestLeft = onlyBackLeft || getX() < middle;
        return isNearestLeft;
    }

    public void onRemove() {
        if (mMagnetViewListener != null) {
            mMagnetViewListener.onRemove(this);
        }
    }

    /** moves the view towards its edge in steps on the main thread */
    protected class MoveAnimator implements Runnable {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private float destinationX;
        private float destinationY;
        private long startingTime;

        void start(float x, float y) {
            this.destinationX = x;
            this.destinationY = y;
            startingTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override
        public void run() {
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }
            float progress = Math.min(1, (System.currentTimeMillis() - startingTime) / (float) SNAP_DURATION);
            float deltaX = (destinationX - getX()) * progress;
            float deltaY = (destinationY - getY()) * progress;
            move(deltaX, deltaY);
            if (progress < 1) {
                handler.post(this);
            } else {
                moveToEdgeFinish(isNearestLeft);
            }
        }

        public void stop() {
            handler.removeCallbacks(this);
        }
    }

    private void move(float deltaX, float deltaY) {
        setX(getX() + deltaX);
        setY(getY() + deltaY);
    }
}
