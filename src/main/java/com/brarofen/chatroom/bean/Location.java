package com.brarofen.chatroom.bean;

import java.io.Serializable;

/**
 * A point on the screen, in pixels: where a gift flies from or to.
 */
public class Location implements Serializable {
    public float x;
    public float y;

    public Location(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
