/*
 * A TextView subclass with no added behavior. Each of its four constructors passes its arguments
 * unchanged to the matching TextView constructor, so it inflates, styles and draws exactly like a
 * plain TextView.
 */
package com.brarofen.majia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MaJiaView1 extends TextView {
    public MaJiaView1(Context context) {
        super(context);
    }

    public MaJiaView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaJiaView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MaJiaView1(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
