/*
 * A Serializable carrier for the room screen's launch data. Each value is set through its setter
 * and read back through its getter, and nothing here checks or defaults a value. Because the bean
 * is written out whole, every field type, WebRoomDetailsBean included, must itself be
 * serializable, or writing the extra fails. The bean holds no logic that ties one field to
 * another.
 */
package com.brarofen.chatroom.bean.room;

import com.brarofen.chatroom.bean.WebRoomDetailsBean;

import java.io.Serializable;

/**
 * What the room screen is opened with (intent extra "RoomExtraBean"): which room, how it is
 * entered (enterType: 9 from the keep-alive notification, 12 from the floating window) and the
 * details already fetched.
 */
public class RoomExtraBean implements Serializable {
    /**
     * Unset fields keep Java's defaults (0, false, null) after the round trip too, so a reader
     * cannot tell an unset typeId from a typeId of 0.
     */
    private int typeId;
    private String channelName;
    private boolean floatWindowOpen;
    private int live;
    /**
     * Only the values named on the class have a meaning given here; any other int is stored and
     * returned as is.
     */
    private int enterType;
    private WebRoomDetailsBean roomDetailsBean;
    private String cpH5url;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public boolean isFloatWindowOpen() {
        return floatWindowOpen;
    }

    public void setFloatWindowOpen(boolean floatWindowOpen) {
        this.floatWindowOpen = floatWindowOpen;
    }

    public int getLive() {
        return live;
    }

    public void setLive(int live) {
        this.live = live;
    }

    public int getEnterType() {
        return enterType;
    }

    public void setEnterType(int enterType) {
        this.enterType = enterType;
    }

    public WebRoomDetailsBean getRoomDetailsBean() {
        return roomDetailsBean;
    }

    public void setRoomDetailsBean(WebRoomDetailsBean roomDetailsBean) {
        this.roomDetailsBean = roomDetailsBean;
    }

    public String getCpH5url() {
        return cpH5url;
    }

    public void setCpH5url(String cpH5url) {
        this.cpH5url = cpH5url;
    }
}
