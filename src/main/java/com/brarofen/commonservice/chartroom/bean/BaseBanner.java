package com.brarofen.commonservice.chartroom.bean;

/**
 * An entry or banner the server lists (icon, name, red dot), opened by the chat-room module as
 * clickItemBaner(jump_type, object, method) opens one: jump_type 0 the link (object) as a web
 * page, 1 as an H5 pop, 2 the in-app page its extra data (method, JSON) names.
 */
public class BaseBanner implements java.io.Serializable {
    private String icon;
    private String name;
    private boolean isReddot;
    private int jump_type;
    private String object;
    private String method;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public boolean isReddot() {
        return isReddot;
    }

    public int getJump_type() {
        return jump_type;
    }

    public String getObject() {
        return object;
    }

    public String getMethod() {
        return method;
    }
}
