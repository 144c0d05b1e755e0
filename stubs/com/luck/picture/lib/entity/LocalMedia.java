package com.luck.picture.lib.entity;

/** Replacement for PictureSelector (its served version lacks what the app calls): a picked file, by its path. */
public class LocalMedia {
    private String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    /** the file on this device (the picked media here are files) */
    public String getRealPath() {
        return path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
