/*
 * Holds an id and five asset strings for the loading screen: screenImg, progressBar, progressBg,
 * miniAnimation and progressSvga.
 */
package com.brarofen.kaihei.entity;

/**
 * The art of the werewolf game's loading screen.
 */
public class WolfGameLoadingEntity {
    private int id;
    private String screenImg;
    private String progressBar;
    private String miniAnimation;
    private String progressBg;
    private String progressSvga;

    public int getId() { return id; }
    public String getScreenImg() { return screenImg; }
    public String getProgressBar() { return progressBar; }
    public String getMiniAnimation() { return miniAnimation; }
    public String getProgressBg() { return progressBg; }
    public String getProgressSvga() { return progressSvga; }
}
