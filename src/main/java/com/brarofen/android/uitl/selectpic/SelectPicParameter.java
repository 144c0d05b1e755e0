package com.brarofen.android.uitl.selectpic;

/**
 * How pictures are picked: whether one may be cropped (and kept to its aspect ratio), the largest
 * video (MB), how many (maxSelectNum, maxVideoNum; selectionMode 1 one, 2 several), which media
 * (galleryMode, SelectMimeType) and whether videos are previewed.
 */
public class SelectPicParameter {
    private boolean ifAllowCrop;
    private int videoMaxSize;
    private int maxSelectNum = 1;
    private boolean withAspectRatio;
    private int galleryMode;
    private int selectionMode = 1;
    private int maxVideoNum = 1;
    private boolean previewVideo;

    public boolean getIfAllowCrop() {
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

    public int getMaxSelectNum() { return maxSelectNum; }
    public void setMaxSelectNum(int maxSelectNum) { this.maxSelectNum = maxSelectNum; }
    public boolean getWithAspectRatio() { return withAspectRatio; }
    public void setWithAspectRatio(boolean withAspectRatio) { this.withAspectRatio = withAspectRatio; }
    public int getGalleryMode() { return galleryMode; }
    public void setGalleryMode(int galleryMode) { this.galleryMode = galleryMode; }
    public int getSelectionMode() { return selectionMode; }
    public void setSelectionMode(int selectionMode) { this.selectionMode = selectionMode; }
    public int getMaxVideoNum() { return maxVideoNum; }
    public void setMaxVideoNum(int maxVideoNum) { this.maxVideoNum = maxVideoNum; }
    public boolean isPreviewVideo() { return previewVideo; }
    public void setPreviewVideo(boolean previewVideo) { this.previewVideo = previewVideo; }
}
