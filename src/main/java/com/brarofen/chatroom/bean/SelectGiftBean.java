package com.brarofen.chatroom.bean;

/** The gift picked in the panel: its id, type and tips kind. */
public class SelectGiftBean {
    private int giftId;
    private int giftType;
    private int tipstype;

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public int getTipstype() {
        return tipstype;
    }

    public void setTipstype(int tipstype) {
        this.tipstype = tipstype;
    }

}
