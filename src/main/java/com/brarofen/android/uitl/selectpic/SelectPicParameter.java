/*
 * Holds the options for picking media as plain fields with getters and setters, and does not check
 * the values set. Defaults are one item, one video, single selection and camera allowed. Crop,
 * free-style crop, aspect ratio and video preview are off, and galleryMode and videoMaxSize are 0.
 */
package com.brarofen.android.uitl.selectpic;

/**
 * How a picture is picked: whether it may be cropped, and the largest video (MB); how many
 * (maxSelectNum, maxVideoNum; selectionMode 1 one, 2 several), which media (galleryMode).
 */
public class SelectPicParameter {
    private boolean ifAllowCrop;
    private int videoMaxSize;
    /**
     * Upper limit on the items returned; SelectPicUtils.selectPhotoWallFile copies it to the
     * picker fragment, which stops once that many files are accepted.
     */
    private int maxSelectNum = 1;
    private boolean freeStyleCropEnabled;
    private int selectionMode = 1;
    private int maxVideoNum = 1;
    private boolean withAspectRatio;
    /**
     * 0 by default; SelectPicUtils compares it with SelectMimeType.ofImage() to choose between an
     * image-only picker and one for any content.
     */
    private int galleryMode;
    private boolean ifOpenCamera = true;
    private boolean previewVideo;

    public int getMaxSelectNum() { return maxSelectNum; }

    public void setMaxSelectNum(int maxSelectNum) { this.maxSelectNum = maxSelectNum; }

    /** 1 one picture, 2 several */
    public int getSelectionMode() { return selectionMode; }

    public void setSelectionMode(int selectionMode) { this.selectionMode = selectionMode; }

    public int getMaxVideoNum() { return maxVideoNum; }

    public void setMaxVideoNum(int maxVideoNum) { this.maxVideoNum = maxVideoNum; }

    public boolean isFreeStyleCropEnabled() { return freeStyleCropEnabled; }

    public void setFreeStyleCropEnabled(boolean freeStyleCropEnabled) { this.freeStyleCropEnabled = freeStyleCropEnabled; }

    /** whether the crop keeps the picture's aspect ratio */
    public boolean getWithAspectRatio() { return withAspectRatio; }

    public void setWithAspectRatio(boolean withAspectRatio) { this.withAspectRatio = withAspectRatio; }

    /** what the gallery shows (SelectMimeType) */
    public int getGalleryMode() { return galleryMode; }

    public void setGalleryMode(int galleryMode) { this.galleryMode = galleryMode; }

    public boolean getIfOpenCamera() { return ifOpenCamera; }

    public void setIfOpenCamera(boolean ifOpenCamera) { this.ifOpenCamera = ifOpenCamera; }

    public boolean isPreviewVideo() { return previewVideo; }

    public void setPreviewVideo(boolean previewVideo) { this.previewVideo = previewVideo; }

    /**
     * getIfAllowCrop and isIfAllowCrop both return this same field.
     */
    public boolean getIfAllowCrop() { return ifAllowCrop; }

    public boolean isIfAllowCrop() {
        return ifAllowCrop;
    }

    public void setIfAllowCrop(boolean ifAllowCrop) {
        this.ifAllowCrop = ifAllowCrop;
    }

    public int getVideoMaxSize() {
        return videoMaxSize;
    }

    public void setVideoMaxSize(int videoMaxSize) {
        this.videoMaxSize = videoMaxSize;
    }
}
