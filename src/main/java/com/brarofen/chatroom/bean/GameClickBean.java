/*
 * Carries the parameters of one game click as plain ints: fid, game id, room type, entrance type
 * and followed uid. It is Serializable so it can be passed wherever Java serialization is used.
 */
package com.brarofen.chatroom.bean;

import java.io.Serializable;

public class GameClickBean implements Serializable {
    private int fid;
    private int gameId;
    private int roomType;
    private int entrance_type;
    private int followUid;

    /**
     * Marks gameId and roomType as -1 when only fid is known; entrance_type and followUid are set
     * to 0, which matches the Java default.
     */
    public GameClickBean(int fid) {
        gameId = -1;
        roomType = -1;
        entrance_type = 0;
        followUid = 0;
        this.fid = fid;
    }

    /**
     * Takes the game and room ids as given, with no -1 marking.
     */
    public GameClickBean(int fid, int gameId, int roomType) {
        entrance_type = 0;
        followUid = 0;
        this.fid = fid;
        this.gameId = gameId;
        this.roomType = roomType;
    }

    public int getFollowUid() {
        return followUid;
    }

    public void setFollowUid(int followUid) {
        this.followUid = followUid;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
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

    public int getEntrance_type() {
        return entrance_type;
    }

    public void setEntrance_type(int entrance_type) {
        this.entrance_type = entrance_type;
    }
}
