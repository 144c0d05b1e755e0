/*
 * A ListView subclass with no added behavior. Each of its four constructors forwards its arguments
 * unchanged to the matching ListView constructor, so adapters, scrolling and item recycling behave
 * exactly like ListView.
 */
package com.brarofen.majia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MaJiaView4 extends ListView {
    public MaJiaView4(Context context) {
        super(context);
    }

    public MaJiaView4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaJiaView4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MaJiaView4(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
