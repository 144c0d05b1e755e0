package com.brarofen.android.uitl;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Colours from "#rrggbb" / "#aarrggbb" strings, with a fallback for empty or malformed ones.
 */
public class ColorUtils {
    public static int parseColor(String color) {
        return parseColor(color, "#000000");
    }

    public static int parseColor(String color, String defaultColor) {
        try {
            return Color.parseColor(TextUtils.isEmpty(color) ? defaultColor : color);
        } catch (IllegalArgumentException e) {
            return Color.parseColor(defaultColor);
        }
    }

    /** the colour, or transparent when it can't be read */
    public static int parseColorSafely(String color) {
        try {
            return TextUtils.isEmpty(color) ? Color.TRANSPARENT : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }
}
