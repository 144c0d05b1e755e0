package com.brarofen.chatroom.bean;

/**
 * An update of the game float's state.
 */
public class GameFloatViewBean {
    private int state;

    public int getState() {
        return state;
    }
}
