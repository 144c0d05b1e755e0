package com.luck.picture.lib.utils;

import android.content.Context;

/** Replacement for PictureSelector's media helpers: no motion photo is recognised here, so none has a video to extract. */
public class MediaUtils {
    public static String extractMotionPhotoVideo(Context context, String path) {
        return null;
    }
}
