/*
 * A ScrollView subclass with no added behavior. Each of its four constructors forwards its
 * arguments unchanged to the matching ScrollView constructor, so its single child scrolls exactly
 * as in ScrollView.
 */
package com.brarofen.majia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MaJiaView7 extends ScrollView {
    public MaJiaView7(Context context) {
        super(context);
    }

    public MaJiaView7(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaJiaView7(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MaJiaView7(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
