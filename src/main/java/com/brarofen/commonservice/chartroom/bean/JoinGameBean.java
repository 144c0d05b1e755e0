package com.brarofen.commonservice.chartroom.bean;

/**
 * Passed to the chat-room module: the game to enter, built by the configGameEntryParams*
 * factories and the chained setters.
 */
public class JoinGameBean {
    private int fid;
    private int cid;
    private int gameId;
    private int entrance_type;
    private int playersType;
    private boolean isCheckRunGame;
    private String gameArea;
    private int navid;
    private int is_u3d;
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
    public static class NationalGameInfo {
        public String def_img;
        public String but_img;
        public String butBottomDimension;
        public String remoteGameMinifestUrl;
    }
}
