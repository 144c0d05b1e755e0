package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;

/** Replacement for FlycoRoundView (not on Maven Central): a view whose background is a rounded, stroked, optionally gradient shape set through its delegate. */
public class RoundFrameLayout extends android.widget.FrameLayout {
    private final RoundViewDelegate delegate = new RoundViewDelegate(this);

    public RoundFrameLayout(Context context) {
        super(context);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
