/*
 * An androidx RecyclerView subclass with no added behavior. Its three constructors forward
 * context, attributes and style attribute unchanged to RecyclerView, which takes no style-resource
 * argument.
 */
package com.brarofen.majia.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MaJiaView6 extends RecyclerView {
    public MaJiaView6(Context context) {
        super(context);
    }

    public MaJiaView6(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaJiaView6(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
