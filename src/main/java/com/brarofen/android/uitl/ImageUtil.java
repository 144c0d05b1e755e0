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

    /** the id of the drawable of this name, 0 when there is none */
    public static int getImageIdentifierId(android.content.Context context, String name) {
        if (context == null || name == null) return 0;
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
