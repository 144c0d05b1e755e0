package com.brarofen.chatroom.bean;

/** EventBus event: a box of the backpack was opened elsewhere; giftId is the box. */
public class RoomOpenMyBoxNotifyBean {
    private int giftId;

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public RoomOpenMyBoxNotifyBean(int giftId) {
        this.giftId = giftId;
    }
}
