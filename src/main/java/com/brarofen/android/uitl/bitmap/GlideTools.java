package com.brarofen.android.uitl.bitmap;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading through Glide, with the app's shapes: type 1 is a circle, anything else a plain
 * crop; a placeholder of -1 or 0 means none.
 */
public class GlideTools {

    public static void loadImageCenterCrop(Context context, String url, ImageView imageView, int type, int placeholder) {
        if (!canLoad(context, imageView)) {
            return;
        }
        RequestOptions options = type == 1 ? RequestOptions.bitmapTransform(new CircleCrop()) : RequestOptions.bitmapTransform(new CenterCrop());
        load(context, url, placeholder).apply(options).into(imageView);
    }

    /** a gift or sticker picture, fitted into the view */
    public static void loadGiftBitmap(Context context, String url, ImageView imageView, int placeholder) {
        if (!canLoad(context, imageView)) {
            return;
        }
        load(context, url, placeholder).fitCenter().into(imageView);
    }

    private static RequestBuilder<android.graphics.drawable.Drawable> load(Context context, String url, int placeholder) {
        RequestBuilder<android.graphics.drawable.Drawable> builder = Glide.with(context).load(TextUtils.isEmpty(url) ? null : url);
        if (placeholder > 0) {
            builder = builder.placeholder(placeholder).error(placeholder);
        }
        return builder;
    }

    private static boolean canLoad(Context context, ImageView imageView) {
        if (context == null || imageView == null) {
            return false;
        }
        if (context instanceof android.app.Activity) {
            android.app.Activity activity = (android.app.Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }

    /** stops and clears the loads of every image in the tree */
    public static void clearGlideForViewTree(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof ImageView) {
            try {
                Glide.with(view).clear(view);
            } catch (IllegalArgumentException ignored) {
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clearGlideForViewTree(group.getChildAt(i));
            }
        }
    }

    public static void onLowMemory(Context context) {
        Glide.get(context).onLowMemory();
    }

    public static void onTrimMemory(Context context, int level) {
        Glide.get(context).onTrimMemory(level);
    }
}
