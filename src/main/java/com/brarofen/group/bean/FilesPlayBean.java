/*
 * Carries one file to the player screen through that screen's Serializable list extra.
 */
package com.brarofen.group.bean;

import java.io.Serializable;

/** one file the player screen shows: type 1 image, 2 video, 3 voice; isLocation: a file on this device */
public class FilesPlayBean implements Serializable {
    public int type;
    public String picImag;
    public String thumbnailImgUrl;
    public String mediaPath;
    public String voicePath;
    /**
     * Holds a video's size, which is passed to the video page as videoWidth and videoHeight.
     */
    public int width;
    public int height;
    public boolean isLocation;
    public boolean isMotionPhoto;

    public void setType(int type) { this.type = type; }
    public void setPicImag(String picImag) { this.picImag = picImag; }
    public void setMediaPath(String mediaPath) { this.mediaPath = mediaPath; }
    public void setVoicePath(String voicePath) { this.voicePath = voicePath; }
    public void setLocation(boolean location) { isLocation = location; }
    public void setMotionPhoto(boolean motionPhoto) { isMotionPhoto = motionPhoto; }
}
