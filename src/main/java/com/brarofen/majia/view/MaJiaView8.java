/*
 * A LinearLayout subclass with no added behavior. Each of its four constructors forwards its
 * arguments unchanged to the matching LinearLayout constructor, so orientation, weights and XML
 * attributes work as in LinearLayout.
 */
package com.brarofen.majia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaJiaView8 extends LinearLayout {
    public MaJiaView8(Context context) {
        super(context);
    }

    public MaJiaView8(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaJiaView8(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MaJiaView8(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
