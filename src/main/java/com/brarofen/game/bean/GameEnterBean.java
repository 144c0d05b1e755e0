package com.brarofen.game.bean;

import com.brarofen.commonservice.chartroom.bean.JoinGameBean;

import java.util.List;

/**
 * The server's answer to a game entry: canJoin 1 the table to join (its room, game and theme),
 * 2 an unfinished match to go back to, 3 a question to answer first, 4 a notice (title, content,
 * buttons), 5 a page (h5_url); otherwise content says why not.
 */
public class GameEnterBean {
    public int canJoin;
    public int fid;
    public int cid;
    public int pcid;
    public int gameType;
    public String gameArea;
    public int playersType;
    public String gameVersion;
    public int is_u3d;
    public JoinGameBean.TransPara transPara;
    public int loadThemeId;
    public String loadThemeUrl;
    public String loadThemeMd5;
    public String title;
    public String content;
    public String h5_url;
    public List<String> button;
}
