/*
 * Holds a user's uid, nickname and avatar as plain stored values. uid reads 0 and the two strings
 * read null until their setters run.
 */
package com.brarofen.chatroom.bean;

/**
 * A user as room socket messages carry them.
 */
public class SocketUserInfo {
    private int uid;
    private String nickname;
    private String avatar;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
