/*
 * Describes how to enter a room from a game: family id, anchor id, game id, room type and icon. It
 * also holds a reporting entry source, the Unity check field is_u3d, a string cidStr and
 * entrance_type. The constructors fill the ids and the icon, and everything else is set afterwards
 * through setters.
 */
package com.brarofen.publish.bean;

import java.io.Serializable;

/**
 * 描述：进入房间Bean
 *
 */
public class JoinCocosRoomBean implements Serializable {

    /**
     * 房间类型
     */
    private int roomType;
    /**
     * 家族ID
     */
    private int fid;
    /**
     * 主播ID
     */
    private int cid;
    /**
     * 游戏ID
     */
    private int gameId;
    /**
     * 游戏图标
     */
    private String gameIcon;
    /**
     * 上报打点入口来源
     */
    private String enterSource = "Game";

    /**
     * Unity模块判定字段
     */
    public int is_u3d;

    /**
     * Neither constructor touches enterSource, so it keeps its initial value "Game" until
     * setEnterSource replaces it.
     */
    public JoinCocosRoomBean(int fid, int cid, int gameId, int roomType, String gameIcon) {
        this.fid = fid;
        this.cid = cid;
        this.gameId = gameId;
        this.roomType = roomType;
        this.gameIcon = gameIcon;
    }

    /**
     * Leaves roomType at 0 because this overload takes no room type; call setRoomType if another
     * value is needed.
     */
    public JoinCocosRoomBean(int fid, int cid, int gameId, String gameIcon) {
        this.fid = fid;
        this.cid = cid;
        this.gameId = gameId;
        this.gameIcon = gameIcon;
    }

    /**
     * is_u3d is also a public field, so it can be read or written directly without this getter and
     * setter.
     */
    public int getIs_u3d() {
        return is_u3d;
    }

    /**
     * Unity模块判定字段
     */
    public void setIs_u3d(int is_u3d) {
        this.is_u3d = is_u3d;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public String getEnterSource() {
        return enterSource;
    }

    public void setEnterSource(String enterSource) {
        this.enterSource = enterSource;
    }

    /**
     * Both start unset (null and 0), since no constructor assigns them.
     */
    private String cidStr;
    private int entrance_type;

    public String getCidStr() {
        return cidStr;
    }

    public void setCidStr(String cidStr) {
        this.cidStr = cidStr;
    }

    public int getEntrance_type() {
        return entrance_type;
    }

    public void setEntrance_type(int entrance_type) {
        this.entrance_type = entrance_type;
    }
}
