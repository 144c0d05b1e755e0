package com.brarofen.chatroom.bean.typebean;

/**
 * A frame rate the screen share can be captured at.
 */
public class FrameRateData {
    private final String title;
    private final int frameRate;

    public FrameRateData(String title, int frameRate) {
        this.title = title;
        this.frameRate = frameRate;
    }

    public String getTitle() {
        return title;
    }

    public int getFrameRate() {
        return frameRate;
    }
}
