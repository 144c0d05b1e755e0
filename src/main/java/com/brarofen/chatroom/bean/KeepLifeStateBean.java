package com.brarofen.chatroom.bean;

/**
 * The keep-alive service's state: 0 not running (or failed), 1 starting, 2 in the foreground.
 */
public class KeepLifeStateBean {
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
