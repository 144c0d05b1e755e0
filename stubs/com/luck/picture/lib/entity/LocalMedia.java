package com.luck.picture.lib.entity;

/** Replacement for PictureSelector (its served version lacks what the app calls): a picked file, by its path. */
public class LocalMedia {
    private String path;
    private String mimeType = "image/jpeg";
    private int width;
    private int height;
    private long size;
    private long duration;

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

    public String getMimeType() { return mimeType; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    /** a video's length in ms */
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }

    /** no motion photo is recognised, nor any picture edited, here */
    public boolean isMotionPhoto() { return false; }
    public boolean isUseMotionPhoto() { return false; }
    public boolean isEditorImage() { return false; }
}
