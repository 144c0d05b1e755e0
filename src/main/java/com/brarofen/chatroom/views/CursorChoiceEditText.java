package com.brarofen.chatroom.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** An amount field whose cursor always stays at the end, after the "￥" prefix and the digits. */
public class CursorChoiceEditText extends AppCompatEditText {
    public CursorChoiceEditText(Context context) {
        super(context);
    }

    public CursorChoiceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        int end = getText() == null ? 0 : getText().length();
        if (selStart != end || selEnd != end) {
            setSelection(end);
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }
}
