package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;

/** Replacement for FlycoRoundView (not on Maven Central): a view whose background is a rounded, stroked, optionally gradient shape set through its delegate. */
public class RoundLinearLayout extends android.widget.LinearLayout {
    private final RoundViewDelegate delegate = new RoundViewDelegate(this);

    public RoundLinearLayout(Context context) {
        super(context);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
