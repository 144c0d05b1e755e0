package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;

/** Replacement for FlycoRoundView (not on Maven Central): a view whose background is a rounded, stroked, optionally gradient shape set through its delegate. */
public class RoundRelativeLayout extends android.widget.RelativeLayout {
    private final RoundViewDelegate delegate = new RoundViewDelegate(this);

    public RoundRelativeLayout(Context context) {
        super(context);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
