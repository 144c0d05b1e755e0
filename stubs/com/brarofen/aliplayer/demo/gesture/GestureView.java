package com.brarofen.aliplayer.demo.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/** Plain stand-in for the app's Aliyun player module (absent here; it wraps the vendor's native video player): it takes the calls and plays nothing. */
public class GestureView extends View {
    /** the player's gestures: taps, and drags across (seek) or up and down on the left (brightness) or right (volume) */
    public interface GestureListener {
        void onHorizontalDistance(float downX, float nowX);

        void onLeftVerticalDistance(float downY, float nowY);

        void onRightVerticalDistance(float downY, float nowY);

        void onGestureEnd();

        void onSingleTap();

        void onDoubleTap();

        void onDown(MotionEvent event);
    }

    private GestureListener mOutGestureListener;

    public GestureView(Context context) {
        super(context);
    }

    public void setOnGestureListener(GestureListener listener) {
        mOutGestureListener = listener;
    }
}
