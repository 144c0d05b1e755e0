package com.brarofen.commonservice.chartroom.bean;

/**
 * An entry or banner the server lists (icon, name, red dot), opened by the chat-room module.
 */
public class BaseBanner implements java.io.Serializable {
    private String icon;
    private String name;
    private boolean isReddot;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public boolean isReddot() {
        return isReddot;
    }
}
