/*
 * A GridView subclass with no added behavior. Each of its four constructors forwards its arguments
 * unchanged to the matching GridView constructor, so XML inflation, styling and adapter handling
 * are those of GridView.
 */
package com.brarofen.majia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MaJiaView3 extends GridView {
    public MaJiaView3(Context context) {
        super(context);
    }

    public MaJiaView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaJiaView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MaJiaView3(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
