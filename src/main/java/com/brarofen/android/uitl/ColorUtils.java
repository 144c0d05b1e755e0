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

    /** the colour, or the default colour text when the text is empty or no colour */
    public static int parseColor(String color, String defaultColor) {
        return parseColor(color, Color.parseColor(defaultColor));
    }

    /** the colour, or transparent when it can't be read */
    public static int parseColorSafely(String color) {
        try {
            return android.text.TextUtils.isEmpty(color) ? android.graphics.Color.TRANSPARENT : android.graphics.Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return android.graphics.Color.TRANSPARENT;
        }
    }
}
