/*
 * An androidx ConstraintLayout subclass with no added behavior. Each of its four constructors
 * forwards context, attributes and style arguments unchanged to ConstraintLayout, so children are
 * laid out by ordinary constraint rules.
 */
package com.brarofen.majia.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class MaJiaView11 extends ConstraintLayout {
    public MaJiaView11(Context context) {
        super(context);
    }

    public MaJiaView11(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaJiaView11(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MaJiaView11(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
