package com.brarofen.group.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A file of a post or photo: fileType 1 image, 2 video, 3 voice; sizes in px, duration in ms. A
 * motion photo is an image with its paired video.
 */
public class Attachment implements Serializable {
    public int fileType;
    public String fileUrl;
    public String coverUrl;
    public String sdFileUrl;
    public String ldFileUrl;
    public String watermarkUrl;
    public int width;
    public int height;
    public long duration;
    /** an image's kind: 1 a motion photo, with its video in pairedVideoInfo */
    public int mediaSubType;
    public Attachment pairedVideoInfo;

    public String getFileUrl() {
        return fileUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /** the low-definition video, else the standard one, else the file */
    public String getLdFileUrl() {
        if (!TextUtils.isEmpty(ldFileUrl)) return ldFileUrl;
        return TextUtils.isEmpty(sdFileUrl) ? fileUrl : sdFileUrl;
    }

    public boolean isValidMotionPhoto() {
        return fileType == 1 && pairedVideoInfo != null && !TextUtils.isEmpty(pairedVideoInfo.fileUrl);
    }
}
