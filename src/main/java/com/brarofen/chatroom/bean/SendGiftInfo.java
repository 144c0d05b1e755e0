/*
 * Carries one send as five values given at construction. The only constructor takes all five, so
 * there is no empty instance; the setters can still change each value afterwards.
 */
package com.brarofen.chatroom.bean;

/** What a send carries: gift id, count, receiver uids, room id, worth. */
public class SendGiftInfo {
    private int giftId;
    private int num;
    /**
     * All receivers travel in this single string, and the class neither splits nor checks it.
     */
    private String uids;
    private int cid;
    /**
     * worth is stored as passed, not computed from giftId or num.
     */
    private int worth;

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getUids() {
        return uids;
    }

    public void setUids(String uids) {
        this.uids = uids;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getWorth() {
        return worth;
    }

    public void setWorth(int worth) {
        this.worth = worth;
    }

    public SendGiftInfo(int giftId, int num, String uids, int cid, int worth) {
        this.giftId = giftId;
        this.num = num;
        this.uids = uids;
        this.cid = cid;
        this.worth = worth;
    }
}
