package net.mikaelzero.mojito.loader.glide;

import android.content.Context;

import okhttp3.OkHttpClient;

/** Part of the Mojito replacement: the image loader, with the HTTP client it loads through. */
public class GlideImageLoader {
    private final Context context;
    private final OkHttpClient client;

    private GlideImageLoader(Context context, OkHttpClient client) {
        this.context = context;
        this.client = client;
    }

    public static GlideImageLoader with(Context context, OkHttpClient client) {
        return new GlideImageLoader(context.getApplicationContext(), client);
    }
}
