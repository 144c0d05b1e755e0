package net.mikaelzero.mojito.loader;

/** Part of the Mojito replacement: makes the views that show a loaded image. */
public interface ImageViewLoadFactory {
}
