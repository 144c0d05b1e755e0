/*
 * Each setter stores its value, then rebuilds one shared GradientDrawable and sets it as the
 * view's background.
 */
package com.flyco.roundview;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** Replacement for FlycoRoundView (not served on Central): draws its view's background as a rounded rectangle of the set colour, corner and stroke. */
public class RoundViewDelegate {
    private final View view;
    private final GradientDrawable background = new GradientDrawable();
    private int backgroundColor;
    private int cornerRadius;
    private int strokeColor;
    private int strokeWidth;

    public RoundViewDelegate(View view) {
        this.view = view;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
        apply();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * The radius is used as pixels as given; FlycoRoundView converts it from dp, and the stroke
     * width too.
     */
    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        apply();
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        apply();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
        apply();
    }

    private int gradientStartColor;
    private int gradientEndColor;

    /** a left-to-right gradient from start to end colour, drawn instead of the background colour */
    public void setGradientStartColor(int color) {
        gradientStartColor = color;
        apply();
    }

    public int getGradientStartColor() {
        return gradientStartColor;
    }

    public void setGradientEndColor(int color) {
        gradientEndColor = color;
        apply();
    }

    public int getGradientEndColor() {
        return gradientEndColor;
    }

    private void apply() {
        if (gradientStartColor != 0 || gradientEndColor != 0) {
            background.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            background.setColors(new int[]{gradientStartColor, gradientEndColor});
        } else {
            background.setColor(backgroundColor);
        }
        background.setCornerRadius(cornerRadius);
        background.setStroke(strokeWidth, strokeColor);
        view.setBackground(background);
    }
}
