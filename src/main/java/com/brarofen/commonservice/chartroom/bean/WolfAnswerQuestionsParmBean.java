package com.brarofen.commonservice.chartroom.bean;

import android.app.Activity;

/**
 * Passed to the chat-room module: the question a player answers before a werewolf table (the
 * server's text and page), for the table of fid with playersType players in gameArea.
 */
public class WolfAnswerQuestionsParmBean {
    public final Activity activity;
    public final String content;
    public final int playersType;
    public final int fid;
    public final String gameArea;
    public int is_u3d;
    public String h5Url;

    public WolfAnswerQuestionsParmBean(Activity activity, String content, int playersType, int fid, String gameArea) {
        this.activity = activity;
        this.content = content;
        this.playersType = playersType;
        this.fid = fid;
        this.gameArea = gameArea;
    }
}
