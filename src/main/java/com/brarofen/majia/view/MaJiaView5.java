/*
 * An ExpandableListView subclass with no added behavior. Each of its four constructors forwards
 * its arguments unchanged to the matching ExpandableListView constructor, so group and child
 * expansion work exactly as in the framework widget.
 */
package com.brarofen.majia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class MaJiaView5 extends ExpandableListView {
    public MaJiaView5(Context context) {
        super(context);
    }

    public MaJiaView5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaJiaView5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MaJiaView5(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
