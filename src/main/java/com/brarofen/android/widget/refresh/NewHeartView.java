/*
 * Shows a row of three round dots and, while running, lights one dot at a time in a repeating
 * left-to-right loop. The constructor builds the dots, startAnimation drives showLit from a
 * repeating ValueAnimator, and finishAnimation and initAnimation stop it and dim every dot.
 */
package com.brarofen.android.widget.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.brarofen.android.R;
import com.brarofen.android.uitl.ResUtil;

/**
 * The refreshing mark of RnClassicsHeader: three dots that light up in turn while it runs.
 */
public class NewHeartView extends LinearLayout {
    private static final int DOTS = 3;
    private ValueAnimator animator;

    public NewHeartView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = (int) ResUtil.getDimension(R.dimen.dimen_8);
        for (int i = 0; i < DOTS; i++) {
            View dot = new View(context);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(ResUtil.getColor(R.color.base_80000000));
            dot.setBackground(shape);
            addView(dot, new LayoutParams(size, size));
        }
        // No child has index -1, so every dot starts dimmed.
        showLit(-1);
    }

    /** back to the still state: every dot dimmed */
    public void initAnimation() {
        finishAnimation();
    }

    public void startAnimation() {
        // Any running animator is cancelled first, so two animators never update the dots at once.
        finishAnimation();
        animator = ValueAnimator.ofInt(0, DOTS);
        animator.setDuration(900);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // The animated value 0 to 2 picks the lit dot; for example, an animated fraction of 0.5
        // gives 1, the middle dot. The value 3, reached only at the end of a cycle, is clamped to
        // the last dot.
        animator.addUpdateListener(a -> showLit(Math.min((int) a.getAnimatedValue(), DOTS - 1)));
        animator.start();
    }

    public void finishAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        showLit(-1);
    }

    private void showLit(int lit) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i == lit ? 1f : 0.3f);
        }
    }
}
