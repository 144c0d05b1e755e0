/*
 * Holds the room endpoint's reply as an error pair and a DataBean, with GameInfo hanging off the
 * room. Nearly everything is read-only through methods: only data has a setter, so the other
 * fields keep their Java defaults unless a write reaches the private fields directly. Every nested
 * type is Serializable, and each field is a String, an int or one of these types, so the whole
 * reply can go through Java serialization.
 */
package com.brarofen.chatroom.bean;

import java.io.Serializable;

/**
 * A room's details as the room endpoint gives them: who enters (uid, socket login token), where the
 * room socket is, and the room itself.
 */
public class WebRoomDetailsBean implements Serializable {
    /**
     * error and error_msg have getters only, so through this class's methods they stay 0 and null.
     */
    private int error;
    private String error_msg;
    private DataBean data;

    public int getError() {
        return error;
    }

    public String getError_msg() {
        return error_msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** the room */
    public static class DataBean implements Serializable {
        private int uid;
        /**
         * time is kept as a String, and nothing here parses it.
         */
        private String time;
        private String socketToken;
        private String socketDomain;
        /**
         * socketPort starts at -1 instead of 0, so a reply that never sets it reads -1, which no
         * real port number uses. A check such as port < 0 tells an absent port from a given one.
         */
        private int socketPort = -1;
        private int cid;
        private int vipid;
        private int typeid;
        private String channel;
        private int live;
        private int ptype;
        private String pchannel;
        private String title;
        private String pic;
        private String notice;
        private int hostUid;
        private int seats;
        /**
         * game_info is null unless written, and getGame_info returns it as it is, so callers must
         * handle null.
         */
        private GameInfo game_info;

        public int getUid() {
            return uid;
        }

        public String getTime() {
            return time;
        }

        public String getSocketToken() {
            return socketToken;
        }

        public String getSocketDomain() {
            return socketDomain;
        }

        public int getSocketPort() {
            return socketPort;
        }

        public int getCid() {
            return cid;
        }

        public int getVipid() {
            return vipid;
        }

        public int getTypeid() {
            return typeid;
        }

        public String getChannel() {
            return channel;
        }

        public int getLive() {
            return live;
        }

        public int getPtype() {
            return ptype;
        }

        public String getPchannel() {
            return pchannel;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getNotice() {
            return notice;
        }

        public int getHostUid() {
            return hostUid;
        }

        public int getSeats() {
            return seats;
        }

        public GameInfo getGame_info() {
            return game_info;
        }
    }

    /** the hall game of a game-seat room */
    public static class GameInfo implements Serializable {
        private int fleetid;
        private int gameid;
        private String game_url;
        private String def_img;
        private String but_img;
        /**
         * butBottomDimension is a String, and any parsing into numbers is left to the reader.
         */
        private String butBottomDimension;
        private String remoteGameMinifestUrl;

        public int getFleetid() {
            return fleetid;
        }

        public int getGameid() {
            return gameid;
        }

        public String getGame_url() {
            return game_url;
        }

        public String getDef_img() {
            return def_img;
        }

        public String getBut_img() {
            return but_img;
        }

        public String getButBottomDimension() {
            return butBottomDimension;
        }

        public String getRemoteGameMinifestUrl() {
            return remoteGameMinifestUrl;
        }
    }
}
