package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.opensource.svgaplayer.utils.SVGARange;

/**
 * Stand-in for the SVGA player's view (the app's fork, a renderer not served on Maven Central): an
 * ImageView that shows its image; no animation is played, so a started animation reports itself
 * finished.
 */
public class SVGAImageView extends ImageView {
    public enum FillMode { Backward, Forward }

    private int loops;
    private FillMode fillMode = FillMode.Forward;
    private boolean clearsAfterStop = true;
    private boolean clearsAfterDetached = true;
    private boolean releaseVideoEntityOnClear = true;
    private SVGACallback callback;
    private boolean animating;

    public SVGAImageView(Context context) { this(context, null); }

    public SVGAImageView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public int getLoops() { return loops; }

    public void setLoops(int loops) { this.loops = loops; }

    public FillMode getFillMode() { return fillMode; }

    public void setFillMode(FillMode fillMode) { this.fillMode = fillMode; }

    public boolean getClearsAfterStop() { return clearsAfterStop; }

    public void setClearsAfterStop(boolean clearsAfterStop) { this.clearsAfterStop = clearsAfterStop; }

    public boolean getClearsAfterDetached() { return clearsAfterDetached; }

    public void setClearsAfterDetached(boolean clearsAfterDetached) { this.clearsAfterDetached = clearsAfterDetached; }

    public boolean getReleaseVideoEntityOnClear() { return releaseVideoEntityOnClear; }

    public void setReleaseVideoEntityOnClear(boolean releaseVideoEntityOnClear) { this.releaseVideoEntityOnClear = releaseVideoEntityOnClear; }

    public SVGACallback getCallback() { return callback; }

    public void setCallback(SVGACallback callback) { this.callback = callback; }

    public boolean isAnimating() { return animating; }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    /** nothing plays here: an animation that was given reports itself finished */
    public void startAnimation() {
        animating = getDrawable() instanceof SVGADrawable;
        if (animating) {
            post(() -> {
                if (animating) {
                    animating = false;
                    if (callback != null) callback.onFinished(this);
                }
            });
        }
    }

    /** the frames of range, backwards when reverse: finished like the whole animation */
    public void startAnimation(SVGARange range, boolean reverse) {
        startAnimation();
    }

    public void stopAnimation() { stopAnimation(false); }

    /** clear also drops the image */
    public void stopAnimation(boolean clear) {
        animating = false;
        if (clear) setImageDrawable(null);
    }

    /** shows one frame (nothing to show here); andPlay plays on from it */
    public void stepToFrame(int frame, boolean andPlay) {
        if (andPlay) startAnimation();
    }

    /** drops the animation and its image */
    public void clear() {
        stopAnimation(true);
    }
}
