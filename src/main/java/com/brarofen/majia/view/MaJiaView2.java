/*
 * An ImageView subclass with no added behavior. Each of its four constructors passes its arguments
 * unchanged to the matching ImageView constructor, so image loading, scaling and drawing work
 * exactly as in ImageView.
 */
package com.brarofen.majia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MaJiaView2 extends ImageView {
    public MaJiaView2(Context context) {
        super(context);
    }

    public MaJiaView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaJiaView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MaJiaView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
