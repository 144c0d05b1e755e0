package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;

/** Replacement for FlycoRoundView (not on Maven Central): a view whose background is a rounded, stroked, optionally gradient shape set through its delegate. */
public class RoundConstraintLayout extends androidx.constraintlayout.widget.ConstraintLayout {
    private final RoundViewDelegate delegate = new RoundViewDelegate(this);

    public RoundConstraintLayout(Context context) {
        super(context);
    }

    public RoundConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
