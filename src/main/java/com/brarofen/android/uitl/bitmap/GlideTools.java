package com.brarofen.android.uitl.bitmap;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import android.graphics.drawable.Drawable;

/**
 * Image loading into ImageViews through Glide.
 */
public class GlideTools {
    /** shape 1: circle crop, else centre crop; defaultRes (if > 0) shows while loading and on error */
    public static void loadImageCenterCrop(Context context, String url, ImageView imageView, int shape, int defaultRes) {
        if (imageView == null || !canLoad(context)) {
            return;
        }
        RequestOptions options = shape == 1 ? RequestOptions.circleCropTransform() : RequestOptions.centerCropTransform();
        if (defaultRes > 0) {
            options = options.placeholder(defaultRes).error(defaultRes);
        }
        RequestBuilder<Drawable> request = Glide.with(context).load(url).apply(options);
        request.into(imageView);
    }

    /** cancels the loads of every ImageView in the tree and frees their images */
    public static void clearGlideForViewTree(View view) {
        if (view == null || !canLoad(view.getContext())) {
            return;
        }
        if (view instanceof ImageView) {
            Glide.with(view.getContext()).clear(view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clearGlideForViewTree(group.getChildAt(i));
            }
        }
    }

    static boolean canLoad(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    /** loads the url stretched over the view */
    public static void loadImageFitXy(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null) return;
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context).load(url).into(imageView);
    }
}
