/*
 * An AppCompatEditText with the three usual view constructors forwarded unchanged and one helper,
 * clearText, that empties the field by setting its text to "".
 */
package com.brarofen.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The field of a verification code, one character per box.
 */
public class SeparatedEditText extends AppCompatEditText {

    public SeparatedEditText(Context context) {
        super(context);
    }

    public SeparatedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeparatedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void clearText() {
        // Goes through setText, so any text watchers on the field are told about the change.
        setText("");
    }
}
