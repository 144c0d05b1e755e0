/*
 * A white, centred text badge that setGender fills with a sex symbol and the age on a rounded
 * coloured background. The constructors only set the text style and horizontal padding, so the
 * badge has no background until setGender is called.
 */
package com.brarofen.android.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.brarofen.android.uitl.DimensionUtil;

/**
 * A user's sex and age as a small badge: ♂ on blue for 1, ♀ on pink otherwise.
 */
public class GenderView extends AppCompatTextView {
    public GenderView(Context context) {
        this(context, null);
    }

    public GenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setTextSize(10);
        int padding = DimensionUtil.dp2px(4);
        setPadding(padding, 0, padding, 0);
    }

    public void setGender(int sex, int age) {
        // Any sex other than 1, including 0, gets the female symbol and pink.
        setText((sex == 1 ? "♂ " : "♀ ") + age);
        GradientDrawable background = new GradientDrawable();
        background.setColor(sex == 1 ? 0xFF5CAAF8 : 0xFFEE7CB3);
        background.setCornerRadius(DimensionUtil.dp2px(8));
        setBackground(background);
    }
}
