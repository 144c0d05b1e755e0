package com.brarofen.commonservice.chartroom.bean;

import java.io.Serializable;

/**
 * Passed to the chat-room module: the game to enter, built by the configGameEntryParams*
 * factories and the chained setters.
 */
public class JoinGameBean implements Serializable {
    public int fid;
    public int cid;
    public int gameId;
    public int entrance_type;
    private int playersType;
    private boolean isCheckRunGame;
    public String gameArea;
    private int navid;
    public int is_u3d;
    /** the table the server's check gave: its player count (room type), version and category */
    public int roomType;
    public String gameVersion;
    public int pcid;
    /** how the user joins (0: a seat of their own) */
    public int joinType;
    /** a category given as text; used instead of cid when set */
    public String cidStr;
    /** the room the entry was made from, as JSON; the check falls back to it */
    public String roomInfoJsonStr;
    public boolean isIgnoreAuthrntication;
    /** the user followed into the game, what to do there and the game mode */
    public int followUid;
    public String action;
    public String gameMode;
    /** what the game is handed on start */
    public TransPara transPara;
    /** the loading screen's theme */
    public int loadThemeId;
    public String loadThemeUrl;
    public String loadThemeMd5;
    /** the game page of a web game (game 5) */
    public String gameUrl;
    /** the room type the game is entered from */
    public int typeId;
    /** where the entry came from (e.g. "HallGame": a game room's board) */
    public String enterSource;
    /** the game room's board: its pictures and where the game's resources are */
    public NationalGameInfo nationalGameInfo;

    public JoinGameBean() {
    }

    /** the game of room fid (category cid) in the area gameArea */
    public JoinGameBean(int fid, int cid, int gameId, String gameArea) {
        this.fid = fid;
        this.cid = cid;
        this.gameId = gameId;
        this.gameArea = gameArea;
    }

    /** a game of a room (fid) */
    public static JoinGameBean configGameEntryParams(int fid, int gameId) {
        return configGameEntryParams(fid, 0, gameId);
    }

    /** a game of a room (fid) in a category (cid) */
    public static JoinGameBean configGameEntryParams(int fid, int cid, int gameId) {
        JoinGameBean bean = new JoinGameBean();
        bean.fid = fid;
        bean.cid = cid;
        bean.gameId = gameId;
        return bean;
    }

    /** the same, with the number of players the game is for */
    public static JoinGameBean configGameEntryParams(int fid, int cid, int gameId, int playersType) {
        JoinGameBean bean = configGameEntryParams(fid, cid, gameId);
        bean.playersType = playersType;
        return bean;
    }

    /** a game by its id alone */
    public static JoinGameBean configGameEntryParamsByGameId(int gameId) {
        return configGameEntryParams(0, 0, gameId);
    }

    /** the game of a fleet */
    public static JoinGameBean configGameEntryParamsByFid(int fid) {
        return configGameEntryParams(fid, 0, 0);
    }

    /** the room-list category the entry came from */
    public JoinGameBean navid(int navid) {
        this.navid = navid;
        return this;
    }

    /** 1 when the game runs in the Unity engine */
    public JoinGameBean isU3d(int isU3d) {
        this.is_u3d = isU3d;
        return this;
    }

    /** whether to check first that the game is still running */
    public JoinGameBean isCheckRunGame(boolean isCheckRunGame) {
        this.isCheckRunGame = isCheckRunGame;
        return this;
    }

    /** whether to skip the real-name check before the game */
    public JoinGameBean isSkipAuthenticate(boolean skip) {
        this.isIgnoreAuthrntication = skip;
        return this;
    }

    public JoinGameBean transPara(TransPara transPara) {
        this.transPara = transPara;
        return this;
    }

    public JoinGameBean loadingThemeInfo(int id, String url, String md5) {
        this.loadThemeId = id;
        this.loadThemeUrl = url;
        this.loadThemeMd5 = md5;
        return this;
    }

    public JoinGameBean gameArea(String gameArea) {
        this.gameArea = gameArea;
        return this;
    }

    /** where the entry came from (e.g. 23: a promotion's direct entry) */
    public JoinGameBean entranceType(int entranceType) {
        this.entrance_type = entranceType;
        return this;
    }

    public int getFid() { return fid; }
    public int getCid() { return cid; }
    public int getGameId() { return gameId; }
    public int getEntrance_type() { return entrance_type; }
    public int getPlayersType() { return playersType; }
    public boolean isCheckRunGame() { return isCheckRunGame; }
    public String getGameArea() { return gameArea; }
    public int getNavid() { return navid; }
    public int getIs_u3d() { return is_u3d; }

    /** a game room's board: the picture shown before the game, its button, and the game's resources */
    public static class NationalGameInfo implements Serializable {
        public String def_img;
        public String but_img;
        public String butBottomDimension;
        public String remoteGameMinifestUrl;
    }

    /** what the game is handed on start: where in the game to go (0: its home) */
    public static class TransPara implements Serializable {
        public int routeTo;

        @Override
        public String toString() {
            return "{\"routeTo\":" + routeTo + "}";
        }
    }
}
