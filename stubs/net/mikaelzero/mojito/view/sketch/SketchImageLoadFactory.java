package net.mikaelzero.mojito.view.sketch;

import net.mikaelzero.mojito.loader.ImageViewLoadFactory;

/** Part of the Mojito replacement: the default image view factory. */
public class SketchImageLoadFactory implements ImageViewLoadFactory {
}
