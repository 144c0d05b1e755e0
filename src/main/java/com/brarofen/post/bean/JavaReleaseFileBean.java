package com.brarofen.post.bean;

import java.io.Serializable;

/**
 * A file picked for a post before its upload: fileType 0 the add tile, 1 an image, 2 a video, 3 a
 * voice; size in bytes; the upload fills the url.
 */
public class JavaReleaseFileBean implements Serializable {
    private int fileType;
    private long size;
    private String url;
    private String md5Str;
    private ImageFile imageFile;
    private VideoFile videoFile;
    private VoiceFile voiceFile;

    public JavaReleaseFileBean() {
    }

    public JavaReleaseFileBean(int fileType) {
        this.fileType = fileType;
    }

    public int getFileType() { return fileType; }
    public void setFileType(int fileType) { this.fileType = fileType; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    /** the file's MD5 (the photo wall sends it to find repeats) */
    public String getMd5Str() { return md5Str; }
    public void setMd5Str(String md5Str) { this.md5Str = md5Str; }
    public ImageFile getImageFile() { return imageFile; }
    public void setImageFile(ImageFile imageFile) { this.imageFile = imageFile; }
    public VideoFile getVideoFile() { return videoFile; }
    public void setVideoFile(VideoFile videoFile) { this.videoFile = videoFile; }
    public VoiceFile getVoiceFile() { return voiceFile; }
    public void setVoiceFile(VoiceFile voiceFile) { this.voiceFile = voiceFile; }

    /** an image, its size in px; a motion photo carries a video its picker may use */
    public static class ImageFile implements Serializable {
        private String filePath;
        private int highFile;
        private int widthFile;
        public boolean isMotionPhoto;
        public boolean isUseMotionPhoto;

        public ImageFile(String filePath) { this.filePath = filePath; }
        public String getFilePath() { return filePath; }
        public void setFilePath(String filePath) { this.filePath = filePath; }
        public int getHighFile() { return highFile; }
        public void setHighFile(int highFile) { this.highFile = highFile; }
        public int getWidthFile() { return widthFile; }
        public void setWidthFile(int widthFile) { this.widthFile = widthFile; }
    }

    /** a video, its length in s, its size in px and its cover */
    public static class VideoFile implements Serializable {
        private String filePath;
        private String imagePath;
        private long duration;
        private int highImage;
        private int widthImage;

        public String getFilePath() { return filePath; }
        public void setFilePath(String filePath) { this.filePath = filePath; }
        public String getImagePath() { return imagePath; }
        public void setImagePath(String imagePath) { this.imagePath = imagePath; }
        public long getDuration() { return duration; }
        public void setDuration(long duration) { this.duration = duration; }
        public int getHighImage() { return highImage; }
        public void setHighImage(int highImage) { this.highImage = highImage; }
        public int getWidthImage() { return widthImage; }
        public void setWidthImage(int widthImage) { this.widthImage = widthImage; }
    }

    /** a voice and its picture */
    public static class VoiceFile implements Serializable {
        private String filePath;
        private String imagePath;

        public String getFilePath() { return filePath; }
        public void setFilePath(String filePath) { this.filePath = filePath; }
        public String getImagePath() { return imagePath; }
        public void setImagePath(String imagePath) { this.imagePath = imagePath; }
    }
}
