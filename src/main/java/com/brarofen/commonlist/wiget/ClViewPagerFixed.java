package com.brarofen.commonlist.wiget;

import android.content.Context;
import android.util.AttributeSet;

import com.brarofen.chatroom.views.ViewPagerFixed;

/** The list module's name for the chat room's ViewPagerFixed (same touch-error handling). */
public class ClViewPagerFixed extends ViewPagerFixed {
    public ClViewPagerFixed(Context context) {
        super(context);
    }

    public ClViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
