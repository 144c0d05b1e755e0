package com.brarofen.commonservice.chartroom.bean;

/**
 * Where and how to join a game: fleet/room, channel, game, room type, entrance, area, engine.
 * Built with the configGameEntryParams* factories and the chained setters.
 */
public class JoinGameBean {
    public int fid;
    public int cid;
    public int gameId;
    public int roomType;
    public int entrance_type;
    public int navid;
    public String gameArea = "";
    public int is_u3d;

    public JoinGameBean() {
    }

    public JoinGameBean(int fid, int cid, int gameId, String gameArea) {
        this.fid = fid;
        this.cid = cid;
        this.gameId = gameId;
        this.gameArea = gameArea;
    }

    public static JoinGameBean configGameEntryParams(int fid, int cid, int gameId) {
        return new JoinGameBean(fid, cid, gameId, "");
    }

    public static JoinGameBean configGameEntryParams(int fid, int cid, int gameId, int roomType) {
        JoinGameBean bean = new JoinGameBean(fid, cid, gameId, "");
        bean.roomType = roomType;
        return bean;
    }

    public static JoinGameBean configGameEntryParamsByGameId(int gameId) {
        return new JoinGameBean(0, 0, gameId, "");
    }

    public static JoinGameBean configGameEntryParamsByFid(int fid) {
        return new JoinGameBean(fid, 0, 0, "");
    }

    public JoinGameBean entranceType(int entranceType) {
        this.entrance_type = entranceType;
        return this;
    }

    public JoinGameBean navid(int navid) {
        this.navid = navid;
        return this;
    }

    public JoinGameBean gameArea(String gameArea) {
        this.gameArea = gameArea;
        return this;
    }

    public JoinGameBean isU3d(int isU3d) {
        this.is_u3d = isU3d;
        return this;
    }
}
