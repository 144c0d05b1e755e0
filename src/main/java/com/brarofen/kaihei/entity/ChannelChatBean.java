/*
 * Holds an error code and data with hours, chat, a game (fid, cid, gameId) and channel info
 * (channel, uid, typeid). Absent numbers read as 0 and absent objects as null, so game and info
 * need null checks.
 */
package com.brarofen.kaihei.entity;

/**
 * The promotion channel's direct entry: a game or a room to enter, valid for some hours.
 */
public class ChannelChatBean {
    private int error;
    /**
     * Null if the answer carries no data.
     */
    private DataBean data;

    public int getError() { return error; }
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Zero when the answer omits it.
         */
        private int hours;
        private int chat;
        private GameBean game;
        private InfoBean info;

        public int getHours() { return hours; }
        public int getChat() { return chat; }
        public GameBean getGame() { return game; }
        public InfoBean getInfo() { return info; }

        public static class GameBean {
            private int fid;
            private int cid;
            private int gameId;

            public int getFid() { return fid; }
            public int getCid() { return cid; }
            public int getGameId() { return gameId; }
        }

        public static class InfoBean {
            private String channel;
            private int uid;
            private int typeid;

            public String getChannel() { return channel; }
            public int getUid() { return uid; }
            public int getTypeid() { return typeid; }
        }
    }
}
