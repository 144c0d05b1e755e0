package com.brarofen.android.uitl;

import android.graphics.Color;

/**
 * Colours from the strings the server and the layouts give.
 */
public class ColorUtils {
    /** "#RRGGBB" or "#AARRGGBB" */
    public static int parseColor(String color) {
        return Color.parseColor(color);
    }

    /** the colour, or fallback when the text is empty or no colour */
    public static int parseColor(String color, int fallback) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
