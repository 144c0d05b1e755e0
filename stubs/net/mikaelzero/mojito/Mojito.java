package net.mikaelzero.mojito;

import net.mikaelzero.mojito.loader.ImageViewLoadFactory;
import net.mikaelzero.mojito.loader.glide.GlideImageLoader;

/** Replacement for the Mojito image viewer (not served on Maven Central): its set-up. */
public class Mojito {
    private static GlideImageLoader imageLoader;
    private static ImageViewLoadFactory imageViewLoadFactory;

    public static void initialize(GlideImageLoader loader, ImageViewLoadFactory factory) {
        imageLoader = loader;
        imageViewLoadFactory = factory;
    }
}
