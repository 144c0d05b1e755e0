/*
 * Holds a server response about an IM chat: an error code and message, a list of raw fastjson
 * objects, quick messages, room data, the current room and a profile card. Fields without
 * @SerializedName take their JSON key from the field name. The private quicks and rooms fields
 * have getters but no setters, so only deserialization fills them. The nested types carry the
 * room, card, label and game details that callers read through public fields or getters.
 */
package com.brarofen.nim.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CheckImChatBeanV4 implements Serializable {

    private int error;
    private String error_msg;
    private int is_show_post;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public List<JSONObject> getData() {
        return data;
    }

    public void setData(List<JSONObject> data) {
        this.data = data;
    }

    private List<JSONObject> data;

    /**
     * The getter name differs from its field, so the JSON key that fills it is "quicks", not
     * "quickMessage".
     */
    public QuickMessage getQuickMessage() {
        return quicks;
    }

    public RoomsBean getRooms() {
        return rooms;
    }

    private QuickMessage quicks;
    private RoomsBean rooms;

    /**
     * The serialized name equals the field name, so the annotation changes nothing about the key.
     */
    @SerializedName("currentRoomInfo")
    public CurrentRoomInfo currentRoomInfo;

    public static class CurrentRoomInfo implements Serializable {
        public String channel;
        public String token;
        public int cid;
        public int fid;
        public String desc;
        public String roomName;
        public int typeid;
        public int live;
        @SerializedName("sceneType")
        public int sceneType;
        @SerializedName("fleet_num")
        public int fleet_num; //车队人数

    }

    @SerializedName("card_info")
    public CardInfo cardInfo;

    /**
     * Describes a profile card; the card's labels and games arrive as the JSON arrays "label_list"
     * and "game_list".
     */
    public static class CardInfo {
        @SerializedName("show_type")
        public int showType;
        public String desc;
        public String interest;
        @SerializedName("label_list")
        public List<LabelItem> labels;
        @SerializedName("game_list")
        public List<CardGameItem> games;
    }

    public static class LabelItem {
        @SerializedName("label_name")
        public String labelName;
    }

    public static class CardGameItem {
        @SerializedName("game_name")
        public String gameName;
        @SerializedName("app_icon")
        public String icon;
        public String grading; // 等级信息
        /**
         * A missing "is_official" key leaves this false, the boolean default.
         */
        @SerializedName("is_official")
        public boolean isOfficial; // 是否官方认证
        @SerializedName("bg_color")
        public String bgColor; //背景颜色
        @SerializedName("font_color")
        public String fontColor; // 文字颜色
    }

    /**
     * Only cid has a setter; the other room fields are set by deserialization and several, such as
     * gameType and gameUserNum, have no getter here.
     */
    public static class RoomsBean implements Serializable {

        private int cid;
        private int roomId;
        private String roomName;
        private int gameId; // 游戏id
        private int gameType; // 游戏类型
        private int gameUserNum; // 游戏房人数
        private String gameTypeName; // 游戏类型名称
        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public int getRoomId() {
            return roomId;
        }

        public String getRoomName() {
            return roomName;
        }

        public int getGameId() {
            return gameId;
        }
    }
}
