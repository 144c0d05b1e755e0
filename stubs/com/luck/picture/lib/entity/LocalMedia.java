package com.luck.picture.lib.entity;

/** Replacement for PictureSelector (its served version lacks what the app calls): a picked file, by its path. */
public class LocalMedia {
    private String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** the file to use: the picked file, as nothing compresses, crops or copies it here */
    public String getAvailablePath() {
        return path;
    }

    public String getRealPath() {
        return path;
    }

    /** no compressed, cropped, sandboxed or original copy is made here */
    public String getCompressPath() {
        return null;
    }

    public String getCutPath() {
        return null;
    }

    public String getSandboxPath() {
        return null;
    }

    public String getOriginalPath() {
        return null;
    }
}
