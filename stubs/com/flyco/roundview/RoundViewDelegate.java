package com.flyco.roundview;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Replacement for FlycoRoundView's delegate (not served on Maven Central): the view's background
 * as a rounded rectangle of the set colour, corner radius and stroke.
 */
public class RoundViewDelegate {
    private final View view;
    private int backgroundColor;
    private int cornerRadius;
    private int strokeColor;
    private int strokeWidth;

    public RoundViewDelegate(View view) {
        this.view = view;
    }

    public int getBackgroundColor() { return backgroundColor; }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        apply();
    }

    public int getCornerRadius() { return cornerRadius; }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        apply();
    }

    public int getStrokeColor() { return strokeColor; }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        apply();
    }

    public int getStrokeWidth() { return strokeWidth; }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        apply();
    }

    private void apply() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(backgroundColor);
        drawable.setCornerRadius(cornerRadius);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        view.setBackground(drawable);
    }
}
