/*
 * Loads images into ImageViews with Glide, building RequestOptions from a scale transform, the
 * shape for the type and the optional placeholder, error and fallback drawables, then passing them
 * to the private load. load, like the loaders that build their own request, drops the call for a
 * null view or context or a destroyed activity. transformation picks the shape: type 1 a circle, 2
 * rounded corners, anything else a plain crop or fit. A private blur transform, clearing of a view
 * tree, forwarding of memory pressure and a failure-logging listener sit beside the loaders.
 */
package com.brarofen.android.uitl.bitmap;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.brarofen.android.uitl.DimensionUtil;

/**
 * Image loading into views. type: 0 plain, 1 circle, 2 rounded corners (8 dp); a resource id of
 * 0 or -1 means none.
 */
public class GlideTools {
    /**
     * Corner radius for type 2, turned into pixels by DimensionUtil.dp2px each time a request is
     * built.
     */
    private static final int ROUNDED_CORNER_DP = 8;

    public static void loadImageCenterCrop(Context context, String url, ImageView imageView, int type, int placeholder) {
        // One drawable serves as placeholder, error and fallback, so a failing or missing url
        // shows the same picture as while loading.
        loadImageCenterCrop(context, url, imageView, type, placeholder, placeholder, placeholder);
    }

    public static void loadImageCenterCrop(Context context, String url, ImageView imageView, int type, int placeholder,
                                           int error, int fallback) {
        // CenterCrop runs first, then the type's shape; for types other than 1 and 2,
        // transformation adds a second CenterCrop.
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), transformation(type, true));
        // Only positive ids are set, so 0 and -1 both mean none; e.g. placeholder 0 with error 5
        // sets just the error drawable.
        if (placeholder > 0) options = options.placeholder(placeholder);
        if (error > 0) options = options.error(error);
        // Glide shows the fallback when the url itself is null, not when a real load fails.
        if (fallback > 0) options = options.fallback(fallback);
        load(context, url, imageView, options);
    }

    /** dontAnimate: shows the image at once, without the fade */
    public static void loadImageCenterCrop(Context context, String url, ImageView imageView, boolean dontAnimate, int type,
                                           int placeholder) {
        // Delegates with useMemoryOpt false, so Glide's default decode format is kept.
        loadImageCenterCrop(context, url, imageView, dontAnimate, type, placeholder, false);
    }

    /** a local file or url, centre-cropped, with the placeholder while it loads and when it fails */
    public static void loadImageCenterCropByDefault(Context context, String path, ImageView imageView, int type, int placeholder) {
        loadImageCenterCrop(context, path, imageView, type, placeholder, placeholder, placeholder);
    }

    /** useMemoryOpt: the image is decoded at the view's size (RGB_565), to spare memory */
    public static void loadImageCenterCrop(Context context, String url, ImageView imageView, int type, int placeholder,
                                           boolean useMemoryOpt) {
        loadImageCenterCrop(context, url, imageView, false, type, placeholder, useMemoryOpt);
    }

    public static void loadImageCenterCrop(Context context, String url, ImageView imageView, boolean dontAnimate, int type,
                                           int placeholder, boolean useMemoryOpt) {
        // This path sets only the placeholder, with no error or fallback drawable.
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), transformation(type, true));
        if (placeholder > 0) options = options.placeholder(placeholder);
        if (dontAnimate) options = options.dontAnimate();
        // PREFER_RGB_565 stores 2 bytes per pixel instead of 4; Glide may still decode images with
        // transparency as ARGB_8888.
        if (useMemoryOpt) options = options.format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565);
        load(context, url, imageView, options);
    }

    /** the image blurred (radius: how many times smaller it is drawn before it is stretched back) */
    public static void loadImageBlurCenterCrop(Context context, String url, ImageView imageView, boolean dontAnimate, int type,
                                               int radius, boolean useMemoryOpt) {
        // The crop runs before the blur, so the blur works on the already cropped bitmap.
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), new BlurTransformation(radius));
        if (dontAnimate) options = options.dontAnimate();
        if (useMemoryOpt) options = options.format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565);
        load(context, url, imageView, options);
    }

    /** blurs by drawing the picture small and stretching it back with filtering */
    private static class BlurTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
        private final int radius;

        BlurTransformation(int radius) {
            // A radius below 1 is raised to 1, which keeps transform from dividing by zero; radius
            // 1 gives a full-size copy, so no blur.
            this.radius = Math.max(1, radius);
        }

        @Override
        protected android.graphics.Bitmap transform(@androidx.annotation.NonNull com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool,
                                                    @androidx.annotation.NonNull android.graphics.Bitmap toTransform, int outWidth, int outHeight) {
            // E.g. a 400x300 bitmap with radius 8 shrinks to 50x37 (integer division) and is
            // stretched back to 400x300; the filtering on both scalings smooths it. Each side
            // stays at least 1 pixel.
            android.graphics.Bitmap small = android.graphics.Bitmap.createScaledBitmap(toTransform,
                    Math.max(1, toTransform.getWidth() / radius), Math.max(1, toTransform.getHeight() / radius), true);
            // The result is stretched back to the input bitmap's own size.
            return android.graphics.Bitmap.createScaledBitmap(small, toTransform.getWidth(), toTransform.getHeight(), true);
        }

        @Override
        public void updateDiskCacheKey(@androidx.annotation.NonNull java.security.MessageDigest messageDigest) {
            // The radius is part of the cache key, and equals and hashCode compare it too, so
            // Glide caches and matches each radius as a separate transform.
            messageDigest.update(("blur" + radius).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
        }

        @Override
        public int hashCode() {
            return ("blur" + radius).hashCode();
        }
    }

    /** loads the url stretched over the view */
    public static void loadImageFitXy(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null) return;
        // Glide.with throws for a destroyed activity, so such loads stop here.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) return;
        // The scale type is set before into, because Glide reads the view's scale type when the
        // request starts.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImageCenterFitCenter(Context context, String url, ImageView imageView, int type, int placeholder) {
        // transformation gets crop false, so types other than 1 and 2 add a second FitCenter
        // instead of a CenterCrop.
        RequestOptions options = new RequestOptions().transform(new FitCenter(), transformation(type, false));
        if (placeholder > 0) options = options.placeholder(placeholder);
        load(context, url, imageView, options);
    }

    /** the thumbnail shows while the full image loads */
    public static void loadImageCenterFitCenterWithThumb(Context context, String thumbUrl, String url, ImageView imageView,
                                                         int type, int placeholder) {
        // Same guard as in load, repeated because this method builds its own request for the
        // thumbnail.
        if (imageView == null || context == null || (context instanceof Activity && ((Activity) context).isDestroyed())) {
            return;
        }
        RequestOptions options = new RequestOptions().transform(new FitCenter(), transformation(type, false));
        if (placeholder > 0) options = options.placeholder(placeholder);
        // The thumbnail request carries the same options, so the small image has the same shape
        // and placeholder as the full one.
        Glide.with(context).load(url).apply(options).thumbnail(Glide.with(context).load(thumbUrl).apply(options)).into(imageView);
    }

    /**
     * Types other than 1 and 2, including 0 and negatives, add no shape, only the crop or fit
     * chosen by crop.
     */
    private static com.bumptech.glide.load.resource.bitmap.BitmapTransformation transformation(int type, boolean crop) {
        if (type == 1) return new CircleCrop();
        if (type == 2) return new RoundedCorners(DimensionUtil.dp2px(ROUNDED_CORNER_DP));
        return crop ? new CenterCrop() : new FitCenter();
    }

    private static void load(Context context, String url, ImageView imageView, RequestOptions options) {
        // Glide.with throws for a destroyed activity, so each loader that calls load skips such a
        // request here.
        if (imageView == null || context == null || (context instanceof Activity && ((Activity) context).isDestroyed())) {
            return;
        }
        // The options apply to this request only; nothing is kept between calls.
        RequestBuilder<android.graphics.drawable.Drawable> request = Glide.with(context).load(url).apply(options);
        request.into(imageView);
    }

    /** cancels the loads of every ImageView in the tree and frees their images */
    public static void clearGlideForViewTree(android.view.View view) {
        // Stops at a destroyed activity, where Glide.with would throw; the check repeats for each
        // child.
        if (view == null || view.getContext() == null
                || (view.getContext() instanceof Activity && ((Activity) view.getContext()).isDestroyed())) {
            return;
        }
        // An ImageView is cleared and not searched further; a ViewGroup is walked recursively,
        // children in index order, and other views are left alone.
        if (view instanceof ImageView) {
            Glide.with(view.getContext()).clear(view);
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clearGlideForViewTree(group.getChildAt(i));
            }
        }
    }

    /** a gift or sticker picture, fitted into the view */
    public static void loadGiftBitmap(Context context, String url, ImageView imageView, int placeholder) {
        if (context == null || imageView == null) {
            return;
        }
        if (context instanceof android.app.Activity && ((android.app.Activity) context).isDestroyed()) {
            return;
        }
        com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> builder =
                com.bumptech.glide.Glide.with(context).load(android.text.TextUtils.isEmpty(url) ? null : url);
        if (placeholder > 0) {
            // One id serves while loading and on failure; no fallback is set.
            builder = builder.placeholder(placeholder).error(placeholder);
        }
        // fitCenter scales the picture up or down so all of it fits inside the view.
        builder.fitCenter().into(imageView);
    }

    public static void onLowMemory(Context context) {
        // Both forward to the process-wide Glide instance, which empties its memory caches here
        // and trims them by level below.
        com.bumptech.glide.Glide.get(context).onLowMemory();
    }

    public static void onTrimMemory(Context context, int level) {
        // level is the trim level the system passed, forwarded unchanged.
        com.bumptech.glide.Glide.get(context).onTrimMemory(level);
    }

    /** has the request log its failure under the app's image tag */
    public static <T> void addGlideListener(com.bumptech.glide.RequestBuilder<T> request) {
        // The listener joins the given builder and sees something only once the caller starts that
        // request.
        request.addListener(new com.bumptech.glide.request.RequestListener<T>() {
            @Override
            public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target<T> target, boolean isFirstResource) {
                android.util.Log.w("GlideTools", "load failed: " + model, e);
                // Returning false lets Glide carry on with its usual failure handling, so the
                // error drawable still shows; the log line is all this adds.
                return false;
            }

            @Override
            public boolean onResourceReady(T resource, Object model, com.bumptech.glide.request.target.Target<T> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                // False here too, so the target receives the image as usual.
                return false;
            }
        });
    }
}
