package com.brarofen.kaihei.entity;

/**
 * An EventBus event from a banner: type 1001 with id 1 enters room value, type 1002 opens the
 * balance.
 */
public class BannerEvent {
    private final int type;
    private final int id;
    private final int value;

    public BannerEvent(int type, int id, int value) {
        this.type = type;
        this.id = id;
        this.value = value;
    }

    public int getType() { return type; }
    public int getId() { return id; }
    public int getValue() { return value; }
}
