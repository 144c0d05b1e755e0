package com.luck.picture.lib.engine;

/** Stand-in for PictureSelector's engine type. */
public interface PictureSelectorEngine {
}
