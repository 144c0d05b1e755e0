/*
 * Serializable data holder describing a request to enter a game room: type id, channel name, room
 * tag, display flags, table id and extra category ids and titles. The three constructors each set
 * more of the core fields than the one before. The live flag, entrance type and the type and
 * below-type ids and titles are set only through setters. Fields that no constructor sets keep
 * Java defaults (0, false or null), except table_id, which starts at -1.
 */
package com.brarofen.rn.entity;

import java.io.Serializable;

/**
 * 游戏进入房间
 */
public class JoinInRoomBean implements Serializable {
    /**
     * No constructor sets these six fields; they stay 0 or null until their setters are called.
     */
    private int below_type_id;
    private String below_type_title;
    private int entrance_type;
    private int live;
    private int type_id;
    private String type_title;

    /**
     * typeid and type_id are separate fields with separate accessors, so setting one leaves the
     * other unchanged.
     */
    private int typeid;
    private String channel_name;
    private int roomtag;
    private boolean ifShowAnimation;
    private boolean ifShowFloatingWindow = false;
    /**
     * Stays -1 unless the six-argument constructor or setTable_id gives another value.
     */
    private int table_id = -1;

    /**
     * Leaves roomtag at 0, both flags false and table_id at -1.
     */
    public JoinInRoomBean(int typeid, String channel_name) {
        this.typeid = typeid;
        this.channel_name = channel_name;
    }

    /**
     * ifShowFloatingWindow stays false and table_id stays -1.
     */
    public JoinInRoomBean(int typeid, String channel_name, int roomtag, boolean ifShowAnimation) {
        this.typeid = typeid;
        this.channel_name = channel_name;
        this.roomtag = roomtag;
        this.ifShowAnimation = ifShowAnimation;
    }

    /**
     * Only constructor that sets the floating window flag and the table id; passing -1 gives the
     * same table id as the other constructors.
     */
    public JoinInRoomBean(int typeid, String channel_name, int roomtag, boolean ifShowAnimation, boolean ifShowFloatingWindow, int table_id) {
        this.typeid = typeid;
        this.channel_name = channel_name;
        this.roomtag = roomtag;
        this.ifShowAnimation = ifShowAnimation;
        this.ifShowFloatingWindow = ifShowFloatingWindow;
        this.table_id = table_id;
    }

    public int getLive() {
        return live;
    }

    public void setLive(int live) {
        this.live = live;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public int getRoomtag() {
        return roomtag;
    }

    public void setRoomtag(int roomtag) {
        this.roomtag = roomtag;
    }

    public boolean isIfShowAnimation() {
        return ifShowAnimation;
    }

    public void setIfShowAnimation(boolean ifShowAnimation) {
        this.ifShowAnimation = ifShowAnimation;
    }

    public boolean isIfShowFloatingWindow() {
        return ifShowFloatingWindow;
    }

    public void setIfShowFloatingWindow(boolean ifShowFloatingWindow) {
        this.ifShowFloatingWindow = ifShowFloatingWindow;
    }

    public int getTable_id() {
        return table_id;
    }

    public void setTable_id(int table_id) {
        this.table_id = table_id;
    }

    public int getEntrance_type() {
        return entrance_type;
    }

    public void setEntrance_type(int entrance_type) {
        this.entrance_type = entrance_type;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public String getType_title() {
        return type_title;
    }

    public void setType_title(String type_title) {
        this.type_title = type_title;
    }

    public int getBelow_type_id() {
        return below_type_id;
    }

    public void setBelow_type_id(int below_type_id) {
        this.below_type_id = below_type_id;
    }

    public String getBelow_type_title() {
        return below_type_title;
    }

    public void setBelow_type_title(String below_type_title) {
        this.below_type_title = below_type_title;
    }
}
