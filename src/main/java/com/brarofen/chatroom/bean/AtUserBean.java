package com.brarofen.chatroom.bean;

/**
 * The user an input box opens with @-mentioned.
 */
public class AtUserBean {
    private final int uid;
    private final String nickname;

    public AtUserBean(int uid, String nickname) {
        this.uid = uid;
        this.nickname = nickname;
    }

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }
}
