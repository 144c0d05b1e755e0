/*
 * A RelativeLayout subclass with no added behavior. Each of its four constructors forwards its
 * arguments unchanged to the matching RelativeLayout constructor, so children are positioned by
 * ordinary relative layout rules.
 */
package com.brarofen.majia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MaJiaView9 extends RelativeLayout {
    public MaJiaView9(Context context) {
        super(context);
    }

    public MaJiaView9(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaJiaView9(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MaJiaView9(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
