/*
 * Describes a room to enter: room type, channel name as room id, tag, animation and
 * floating-window flags, online count, table index, entry type, and the list category and
 * sub-category the room was opened from. The two constructors cover the basic fields, and live,
 * entrance_type and the category fields are filled afterwards through setters.
 */
package com.brarofen.publish.bean;

import java.io.Serializable;

/**
 * 描述：进入房间Bean
 *
 */
public class JoinInRoomBean implements Serializable {

    /**
     * 房间类型
     */
    private int typeid;
    /**
     * 房间ID
     */
    private String channel_name;
    /**
     * 房间Tag
     */
    private int roomtag;

    /**
     * 房间是否含有动画表示
     */
    private boolean ifShowAnimation;

    /**
     * 是否显示房间的悬浮窗
     */
    private boolean ifShowFloatingWindow;

    /**
     * 房间的在线人数
     */
    private int live;

    /**
     * 台桌的索引值 -1为默认值
     */
    private int table_id;

    /**
     * 入口类型
     */
    private int entrance_type;
    /**
     * the list category (and sub-category) the room was opened from, -1 when none
     */
    private int type_id = -1;
    /**
     * type_title and below_type_title stay null until their setters run. Like type_id,
     * below_type_id starts at -1 under both constructors, because field initializers run before
     * either constructor body.
     */
    private String type_title;
    private int below_type_id = -1;
    private String below_type_title;

    /**
     * Fixes the extras to their defaults: no floating window, and table_id -1, which marks the
     * default table index. For example, new JoinInRoomBean(2, name, 5, true) yields table_id -1
     * and ifShowFloatingWindow false.
     */
    public JoinInRoomBean(int typeid, String channel_name, int roomtag, boolean ifShowAnimation) {
        this.ifShowFloatingWindow = false;
        this.table_id = -1;
        this.typeid = typeid;
        this.channel_name = channel_name;
        this.roomtag = roomtag;
        this.ifShowAnimation = ifShowAnimation;
    }


    /**
     * Takes the floating-window flag and table index from the caller, so passing false and -1
     * reproduces what the shorter constructor sets.
     */
    public JoinInRoomBean(int typeid, String channel_name, int roomtag, boolean ifShowAnimation, boolean ifShowFloatingWindow, int table_id) {
        this.typeid = typeid;
        this.channel_name = channel_name;
        this.roomtag = roomtag;
        this.ifShowAnimation = ifShowAnimation;
        this.ifShowFloatingWindow = ifShowFloatingWindow;
        this.table_id = table_id;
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

    /**
     * live starts at 0 under both constructors and changes only through this setter.
     */
    public void setLive(int live) {
        this.live = live;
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

    /**
     * entrance_type is 0 unless set, since neither constructor assigns it.
     */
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

    public void setBelow_type_id(int below_type_id) {
        this.below_type_id = below_type_id;
    }

    public void setBelow_type_title(String below_type_title) {
        this.below_type_title = below_type_title;
    }
}
