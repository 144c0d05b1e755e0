/*
 * Both methods replace the decor view's whole system UI flag set, so showSystemBar clears every
 * flag hideSystemBar set.
 */
package com.brarofen.mediaplayer.util;

import android.app.Activity;
import android.view.View;

/**
 * Hides and shows the system bars for full-screen video.
 */
public class WindowUtil {
    public static void hideSystemBar(Activity activity) {
        // Sticky immersive mode keeps the bars hidden; a swipe shows them only briefly, without
        // clearing these flags.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void showSystemBar(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
