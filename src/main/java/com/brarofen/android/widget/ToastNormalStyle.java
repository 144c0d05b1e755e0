/*
 * Supplies the toast library with the view it shows for each toast: a centred TextView of 14sp
 * white text on a rounded, translucent black background, with padding converted from dp.
 */
package com.brarofen.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.brarofen.android.uitl.DimensionUtil;
import com.hjq.toast.config.IToastStyle;

/**
 * The app's toast: white text on a dark rounded background.
 */
public class ToastNormalStyle implements IToastStyle<TextView> {
    @Override
    public TextView createView(Context context) {
        TextView textView = new TextView(context);
        // Uses the platform's message id, so code that looks up a toast's text by
        // android.R.id.message finds this view.
        textView.setId(android.R.id.message);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // 16dp of horizontal and 10dp of vertical padding, converted to pixels for the current
        // screen.
        int h = DimensionUtil.dp2px(16), v = DimensionUtil.dp2px(10);
        textView.setPadding(h, v, h, v);
        GradientDrawable background = new GradientDrawable();
        // ARGB colour; alpha 0xCC is 204 of 255, about 80% opaque black.
        background.setColor(0xCC000000);
        background.setCornerRadius(DimensionUtil.dp2px(8));
        textView.setBackground(background);
        return textView;
    }
}
