package com.brarofen.android.uitl;

import java.util.Locale;

/**
 * Image URLs.
 */
public class ImageUtil {
    /** true for a URL of a jpg, jpeg or png image (query and fragment aside) */
    public static boolean matchImg(String url) {
        if (url == null) return false;
        String path = url.split("[?#]", 2)[0].toLowerCase(Locale.ROOT);
        return path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png");
    }
}
