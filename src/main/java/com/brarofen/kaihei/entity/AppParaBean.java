/*
 * Serializable response holding an error code, an error message and a DataBean of app settings.
 * DataBean's field initializers give the values kept when nothing overwrites them. DataBean also
 * carries an optional ButtonBean.
 */
package com.brarofen.kaihei.entity;

import java.io.Serializable;

/**
 * 应用参数
 */
public class AppParaBean implements Serializable {

    /**
     * A plain int with no initializer, so it reads 0 until set.
     */
    private int error;
    private String error_msg;

    private DataBean data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public DataBean getData() {
        return data;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Starts at 10; like is_silent and host_mute, it has a getter but no setter here.
         */
        private int gift_queue_num = 10;
        private int is_silent = 0; //是否禁言
        private int host_mute=1;  //房主是否能让其它人禁言
        /**
         * These flags start false; memoryRecoveryTag, closeRNTournament and closeRNProfileTags
         * have getters only.
         */
        private boolean closeCacheRoomInfo=false;
        /**
         * The field name ends in 1 while its getter and setter drop it, so anything that maps by
         * field name sees closeCacheType1Info1.
         */
        private boolean closeCacheType1Info1=false;
        private boolean memoryRecoveryTag = false;
        private boolean closeRNTournament = false;
        private boolean closeRNProfileTags = false;

        /**
         * Returns the public field isCloseApmChannel declared further down; the method and the
         * field share a name, which Java allows.
         */
        public boolean isCloseApmChannel() {
            return isCloseApmChannel;
        }

        public boolean isCloseRNTournament() {
            return closeRNTournament;
        }

        public boolean isCloseRNProfileTags() {
            return closeRNProfileTags;
        }

        public boolean isMemoryRecoveryTag() {
            return memoryRecoveryTag;
        }

        public boolean isCloseCacheType1Info() {
            return closeCacheType1Info1;
        }

        public void setCloseCacheType1Info(boolean closeCacheType1Info1) {
            this.closeCacheType1Info1 = closeCacheType1Info1;
        }

        public boolean isCloseCacheRoomInfo() {
            return closeCacheRoomInfo;
        }

        public void setCloseCacheRoomInfo(boolean closeCacheRoomInfo) {
            this.closeCacheRoomInfo = closeCacheRoomInfo;
        }

        public void setCloseApmChannel(boolean closeApmChannel) {
            isCloseApmChannel = closeApmChannel;
        }

        /**
         * Public, so code can read or write it directly as well as through the accessors; starts
         * false.
         */
        public boolean isCloseApmChannel=false;
        public int getIs_silent() {
            return is_silent;
        }

        private String tabto;

        private ButtonBean button;

        public String getTabto() {
            return tabto;
        }


        public ButtonBean getButton() {
            return button;
        }

        public void setButton(ButtonBean button) {
            this.button = button;
        }

        public int getGift_queue_num() {
            return gift_queue_num;
        }

        public int getHost_mute() {
            return host_mute;
        }

        /**
         * Read through getRechargeType, whose name differs from the field; starts at 0 and has no
         * setter.
         */
        private int recharge_type = 0;

        public int getRechargeType() {
            return recharge_type;
        }

        private boolean userNewRoom=true;   //默认新进房间
        private int isNewUserRecInRoom=0;   //新进房间是否自动弹窗
        /**
         * Like show_tools and isNewNinePatch, this field is public with no accessor, so callers
         * read the field directly; it starts at 1.
         */
        public int isNewJoinGame=1;           //新进游戏车队
        /**
         * Starts at 0 and is exposed only through getWaitTimeRecInRoom; no unit is fixed here.
         */
        private long waitTimeRecInRoom = 0;
        public int show_tools = 0;  //工具弹窗
        public boolean isNewNinePatch = true;

        public boolean isUserNewRoom() {
            return userNewRoom;
        }

        public int getIsNewUserRecInRoom() {
            return isNewUserRecInRoom;
        }

        public long getWaitTimeRecInRoom() {
            return waitTimeRecInRoom;
        }

        /**
         * Serializable holder for a version, a zip string, two color strings and the stime and
         * etime longs, each with a plain getter and setter and no other logic.
         */
        public static class ButtonBean implements Serializable {

            private int ver;
            private String zip;
            private String color_normal;
            private String color_selected;
            private long stime;
            private long etime;

            public int getVer() {
                return ver;
            }

            public void setVer(int ver) {
                this.ver = ver;
            }

            public String getZip() {
                return zip;
            }

            public void setZip(String zip) {
                this.zip = zip;
            }

            public String getColor_normal() {
                return color_normal;
            }

            public void setColor_normal(String color_normal) {
                this.color_normal = color_normal;
            }

            public String getColor_selected() {
                return color_selected;
            }

            public void setColor_selected(String color_selected) {
                this.color_selected = color_selected;
            }

            public long getStime() {
                return stime;
            }

            public void setStime(long stime) {
                this.stime = stime;
            }

            public long getEtime() {
                return etime;
            }

            public void setEtime(long etime) {
                this.etime = etime;
            }
        }
    }
}
