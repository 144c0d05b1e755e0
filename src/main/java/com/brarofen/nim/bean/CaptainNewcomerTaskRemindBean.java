/*
 * Mirrors the pushed JSON field for field. It carries the newcomer's uid, nickname and avatar, the
 * captain's nickname and avatar, a money value, and a list of gift steps. Each step has its own
 * complet and money values plus a gift for the captain and one for the newcomer. Field names such
 * as avtar and complet are kept as they stand, so a name-based parser matches them to the keys.
 */
package com.brarofen.nim.bean;

import java.util.List;

/**
 * A captain's newcomer task as the server pushes it: the newcomer, the captain and the gift steps.
 */
public class CaptainNewcomerTaskRemindBean {
    private long uid;
    private String nickname;
    private String avtar;
    private String captain_nickname;
    private String captain_avtar;
    private int money;
    private List<GiftInfo> gift;

    public long getUid() { return uid; }
    public String getNickname() { return nickname; }
    public String getAvtar() { return avtar; }
    public String getCaptain_nickname() { return captain_nickname; }
    public String getCaptain_avtar() { return captain_avtar; }
    public int getMoney() { return money; }
    public List<GiftInfo> getGift() { return gift; }

    public static class GiftInfo {
        private int complet;
        private int money;
        /**
         * Both gifts of a step use the same Gift type with a num; in
         * CaptainNewcomerTaskRemindAttachment, by contrast, the captain's gift has no num.
         */
        private Gift captain_gift;
        private Gift user_gift;

        public int getComplet() { return complet; }
        public int getMoney() { return money; }
        public Gift getCaptain_gift() { return captain_gift; }
        public Gift getUser_gift() { return user_gift; }
    }

    public static class Gift {
        private String icon;
        private String title;
        private int num;

        public String getIcon() { return icon; }
        public String getTitle() { return title; }
        public int getNum() { return num; }
    }
}
