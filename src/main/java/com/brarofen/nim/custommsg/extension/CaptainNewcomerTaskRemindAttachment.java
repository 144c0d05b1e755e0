/*
 * Holds one reminder whose top-level values are all final and set together through the
 * constructor, then read through getters. Only the nested gift types are mutable, with setters, so
 * they can be filled field by field. Unlike the pushed bean, this class also carries a time. The
 * captain's gift is a CaptainGift, while the newcomer's is a UserGift that adds a num. The gift
 * list is stored as given, not copied, so later changes the caller makes to it show through
 * getGifts.
 */
package com.brarofen.nim.custommsg.extension;

import java.util.List;

/**
 * A captain's newcomer task reminder: the newcomer, the captain, the money to reach and the gifts
 * of each step.
 */
public class CaptainNewcomerTaskRemindAttachment {
    private final long uid;
    private final String captainNickname;
    private final String captainAvatar;
    private final String nickname;
    /**
     * time is the only value with no counterpart in CaptainNewcomerTaskRemindBean; its unit is
     * whatever the caller passes.
     */
    private final long time;
    private final String avatar;
    private final int money;
    private final List<GiftInfo> gifts;

    /**
     * The argument order interleaves captain and newcomer values (uid, captain name, captain
     * avatar, newcomer name, time, newcomer avatar), and swapping two Strings still compiles, so
     * callers must keep this order.
     */
    public CaptainNewcomerTaskRemindAttachment(long uid, String captainNickname, String captainAvatar, String nickname,
                                               long time, String avatar, int money, List<GiftInfo> gifts) {
        this.uid = uid;
        this.captainNickname = captainNickname;
        this.captainAvatar = captainAvatar;
        this.nickname = nickname;
        this.time = time;
        this.avatar = avatar;
        this.money = money;
        this.gifts = gifts;
    }

    public long getUid() { return uid; }
    public String getCaptainNickname() { return captainNickname; }
    public String getCaptainAvatar() { return captainAvatar; }
    public String getNickname() { return nickname; }
    public long getTime() { return time; }
    public String getAvatar() { return avatar; }
    public int getMoney() { return money; }
    public List<GiftInfo> getGifts() { return gifts; }

    public static class GiftInfo {
        /**
         * These have the same names as the fields of CaptainNewcomerTaskRemindBean.GiftInfo.
         */
        private int complet;
        private int money;
        private CaptainGift captain_gift;
        private UserGift user_gift;

        public int getComplet() { return complet; }
        public void setComplet(int complet) { this.complet = complet; }
        public int getMoney() { return money; }
        public void setMoney(int money) { this.money = money; }
        public CaptainGift getCaptain_gift() { return captain_gift; }
        public void setCaptain_gift(CaptainGift captain_gift) { this.captain_gift = captain_gift; }
        public UserGift getUser_gift() { return user_gift; }
        public void setUser_gift(UserGift user_gift) { this.user_gift = user_gift; }
    }

    public static class CaptainGift {
        private String icon;
        private String title;

        public String getIcon() { return icon; }
        public void setIcon(String icon) { this.icon = icon; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
    }

    /**
     * A UserGift is a CaptainGift plus a count, so code that takes a CaptainGift also accepts the
     * newcomer's gift.
     */
    public static class UserGift extends CaptainGift {
        private int num;

        public int getNum() { return num; }
        public void setNum(int num) { this.num = num; }
    }
}
