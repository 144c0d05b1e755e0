package com.brarofen.android.uitl.selectpic;

/**
 * How a picture is picked: whether it may be cropped, and the largest video (MB).
 */
public class SelectPicParameter {
    private boolean ifAllowCrop;
    private int videoMaxSize;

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
