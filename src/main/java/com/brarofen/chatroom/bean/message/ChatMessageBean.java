/*
 * Holds one message row: its kind and sender, fixed at construction, a position and display flags
 * set later, and gift details filled in one call. type and chatUserInfo have no setters, so a row
 * keeps them for its whole life, and changing either means building a new row.
 */
package com.brarofen.chatroom.bean.message;

import com.brarofen.chatroom.bean.SocketUserInfo;

/**
 * A row of the room's message list. type: 2 chat text, 19 task-gift lottery, 59 voice show; gift
 * rows carry the gift's name and count.
 */
public class ChatMessageBean {
    private int type;
    /**
     * index reads 0 until setIndex runs, and nothing here keeps it unique.
     */
    private int index;
    private SocketUserInfo chatUserInfo;
    private RoomTextBean roomTextBean;
    /**
     * safeMsg and roomTextBean are independent; setting one leaves the other null if it was never
     * set.
     */
    private String safeMsg;
    private boolean highLightStatus;
    private boolean permitHighLight;
    /**
     * All three flags start false and change only through their setters, and none of them affects
     * another.
     */
    private boolean ifBeCheXiao;
    private String giftName;
    private int giftNum;
    private String toNickname;

    public ChatMessageBean(int type, SocketUserInfo chatUserInfo) {
        this.type = type;
        this.chatUserInfo = chatUserInfo;
    }

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public SocketUserInfo getChatUserInfo() {
        return chatUserInfo;
    }

    public RoomTextBean getRoomTextBean() {
        return roomTextBean;
    }

    public void setRoomTextBean(RoomTextBean roomTextBean) {
        this.roomTextBean = roomTextBean;
    }

    public String getSafeMsg() {
        return safeMsg;
    }

    public void setSafeMsg(String safeMsg) {
        this.safeMsg = safeMsg;
    }

    public boolean isHighLightStatus() {
        return highLightStatus;
    }

    public void setHighLightStatus(boolean highLightStatus) {
        this.highLightStatus = highLightStatus;
    }

    public boolean isPermitHighLight() {
        return permitHighLight;
    }

    public void setPermitHighLight(boolean permitHighLight) {
        this.permitHighLight = permitHighLight;
    }

    public boolean isIfBeCheXiao() {
        return ifBeCheXiao;
    }

    public void setIfBeCheXiao(boolean ifBeCheXiao) {
        this.ifBeCheXiao = ifBeCheXiao;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getToNickname() {
        return toNickname;
    }

    /** makes this a gift row: who got how many of which gift */
    public void setGift(String giftName, int giftNum, String toNickname) {
        // The three gift fields are written together. A row has either all three set or, if
        // setGift never ran, null, 0 and null. For example, setGift("rose", 3, name) makes
        // getGiftNum return 3.
        this.giftName = giftName;
        this.giftNum = giftNum;
        this.toNickname = toNickname;
    }
}
