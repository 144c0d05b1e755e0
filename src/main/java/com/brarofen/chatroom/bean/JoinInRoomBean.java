/*
 * Holds the parameters for joining a room. Fields include type id and channel name, animation and
 * floating-window flags, table and category ids and titles, the previous channel, web room
 * details, H5 URLs, entrance data and a cache-clearing flag. Four constructors cover combinations
 * of the core four values with the floating-window, table and Cocos values and the cache flag.
 * Every other field is set through setters, and the class is Serializable so the whole bundle can
 * be passed along as one object.
 */
package com.brarofen.chatroom.bean;

import java.io.Serializable;

public class JoinInRoomBean implements Serializable {
    private int typeid;
    private String channel_name;
    private int roomtag;
    private boolean ifShowAnimation;
    /**
     * Set explicitly to false, which is also the Java default; only the two longer constructors
     * take a value for it.
     */
    private boolean ifShowFloatingWindow = false;
    /**
     * The three ids below start at -1, so a reader can tell "not given" apart from 0. Only
     * table_id can be set by a constructor; the other two need setters.
     */
    private int table_id = -1;
    private int type_id = -1;
    private String type_title;
    private int below_type_id = -1;
    private String below_type_title;
    private boolean isFromCocos;
    private String beforeChannel;
    private int beforeTypeid;
    /**
     * Nested bean kept by reference; it is set only through setWebRoomDetailsBean.
     */
    private WebRoomDetailsBean webRoomDetailsBean;
    private String cpH5url;
    /**
     * Defaults to false and is reached only through its setter and getter, spelled as they are.
     */
    private boolean ifNeesFinishAcctivity = false;
    private String directH5Url;
    private int entrance_position;
    /**
     * Defaults to false unless the second or fourth constructor passes true.
     */
    private boolean clearRoomWebInfoCache = false;
    private int live;
    private int entrance_type;

    /**
     * Core form: the floating window and cache flags stay false, table_id stays -1, and
     * isFromCocos stays false.
     */
    public JoinInRoomBean(int typeid, String channel_name, int roomtag, boolean ifShowAnimation) {
        this.typeid = typeid;
        this.channel_name = channel_name;
        this.roomtag = roomtag;
        this.ifShowAnimation = ifShowAnimation;
    }

    /**
     * Same as the core form, plus the cache-clearing flag.
     */
    public JoinInRoomBean(int typeid, String channel_name, int roomtag, boolean ifShowAnimation, boolean clearRoomWebInfoCache) {
        this.typeid = typeid;
        this.channel_name = channel_name;
        this.roomtag = roomtag;
        this.ifShowAnimation = ifShowAnimation;
        this.clearRoomWebInfoCache = clearRoomWebInfoCache;
    }

    /**
     * Adds the floating-window flag, table id and Cocos origin; clearRoomWebInfoCache keeps its
     * false default.
     */
    public JoinInRoomBean(int typeid, String channel_name, int roomtag, boolean ifShowAnimation, boolean ifShowFloatingWindow, int table_id, boolean isFromCocos) {
        this.typeid = typeid;
        this.channel_name = channel_name;
        this.roomtag = roomtag;
        this.ifShowAnimation = ifShowAnimation;
        this.ifShowFloatingWindow = ifShowFloatingWindow;
        this.table_id = table_id;
        this.isFromCocos = isFromCocos;
    }

    /**
     * Longest form, setting all eight constructor values, including the cache flag.
     */
    public JoinInRoomBean(int typeid, String channel_name, int roomtag, boolean ifShowAnimation, boolean ifShowFloatingWindow, int table_id, boolean isFromCocos, boolean clearRoomWebInfoCache) {
        this.typeid = typeid;
        this.channel_name = channel_name;
        this.roomtag = roomtag;
        this.ifShowAnimation = ifShowAnimation;
        this.ifShowFloatingWindow = ifShowFloatingWindow;
        this.table_id = table_id;
        this.isFromCocos = isFromCocos;
        this.clearRoomWebInfoCache = clearRoomWebInfoCache;
    }

    public String getCpH5url() {
        return cpH5url;
    }

    public void setCpH5url(String cpH5url) {
        this.cpH5url = cpH5url;
    }

    public boolean isIfNeesFinishAcctivity() {
        return ifNeesFinishAcctivity;
    }

    public void setIfNeesFinishAcctivity(boolean ifNeesFinishAcctivity) {
        this.ifNeesFinishAcctivity = ifNeesFinishAcctivity;
    }

    public String getDirectH5Url() {
        return directH5Url;
    }

    public void setDirectH5Url(String directH5Url) {
        this.directH5Url = directH5Url;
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

    public boolean isFromCocos() {
        return isFromCocos;
    }

    public void setFromCocos(boolean fromCocos) {
        isFromCocos = fromCocos;
    }

    public String getBeforeChannel() {
        return beforeChannel;
    }

    public void setBeforeChannel(String beforeChannel) {
        this.beforeChannel = beforeChannel;
    }

    public int getBeforeTypeid() {
        return beforeTypeid;
    }

    public void setBeforeTypeid(int beforeTypeid) {
        this.beforeTypeid = beforeTypeid;
    }

    public WebRoomDetailsBean getWebRoomDetailsBean() {
        return webRoomDetailsBean;
    }

    public void setWebRoomDetailsBean(WebRoomDetailsBean webRoomDetailsBean) {
        this.webRoomDetailsBean = webRoomDetailsBean;
    }

    public int getEntrance_position() {
        return entrance_position;
    }

    public void setEntrance_position(int entrance_position) {
        this.entrance_position = entrance_position;
    }

    public boolean isClearRoomWebInfoCache() {
        return clearRoomWebInfoCache;
    }

    public void setClearRoomWebInfoCache(boolean clearRoomWebInfoCache) {
        this.clearRoomWebInfoCache = clearRoomWebInfoCache;
    }
}
