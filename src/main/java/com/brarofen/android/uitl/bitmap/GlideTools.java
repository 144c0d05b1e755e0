package com.brarofen.android.uitl.bitmap;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Image loading through Glide.
 */
public class GlideTools {
    /**
     * loads the url centre-cropped: shape 1 is a circle (avatars), a positive radius rounds the
     * corners by that many px
     */
    public static void loadImageCenterCrop(Context context, String url, ImageView imageView, int shape, int radius) {
        if (context == null || imageView == null) return;
        if (shape == 1) {
            Glide.with(context).load(url).transform(new CenterCrop(), new CircleCrop()).into(imageView);
        } else if (radius > 0) {
            Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(radius)).into(imageView);
        } else {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }
    }

    /** loads the url stretched over the view */
    public static void loadImageFitXy(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null) return;
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context).load(url).into(imageView);
    }
}
