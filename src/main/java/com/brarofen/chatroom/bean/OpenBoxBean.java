/*
 * Holds the answer of a box opening or backpack send: an error code and message and a list of
 * DataBean gifts. Each DataBean carries the gift's display data and effect sources, and in uids a
 * list of UidsBean entries that each pair a user with a count. None of these types is
 * Serializable, and no field is checked or derived here.
 */
package com.brarofen.chatroom.bean;

import java.util.List;

/** What opening a box or sending a backpack item gave: the gifts and who got how many. */
public class OpenBoxBean {
    /**
     * As an int it starts at 0, so an answer without the key cannot be told apart from a code of
     * 0.
     */
    private int error;
    private String error_msg;
    /**
     * Null when the answer had no list, which a caller must handle apart from an empty list.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }


    /**
     * One gift that was given. Its fields overlap with NewSendGiftSuccessBean.GiftinfoBean
     * (giftime, tips_type, video URLs, sound and type), but uids is a list here instead of one
     * string.
     */
    public static class DataBean {
        private int id;
        private int type;
        private String title;
        private String intro;
        private String pic;
        /**
         * gifpic and app_gif are two picture strings side by side; this class does not pick
         * between them.
         */
        private String gifpic;
        private String app_gif;
        private int show_type;
        private int giftime;
        /**
         * The box's name and count are held as given, with box_num starting at 0 when not set.
         */
        private String box_name;
        private int box_num;
        /**
         * diamond, price and charm_score are separate ints; none is computed from another here.
         */
        private int diamond;
        private int price;
        private int charm_score;
        private String gold_pic;
        /**
         * tips and remark are the same pair of strings that NewSendGiftSuccessBean.DataBean holds.
         */
        private String tips;
        private String remark;
        private int tid;
        private int tips_type;
        /**
         * May be null when absent, which a caller that loops over it must check before looping.
         */
        private List<UidsBean> uids;
        /**
         * The video fields hold URLs, raw sound and type ints and video_app_md5 beside
         * video_app_url, with no check between them.
         */
        private String video_pc_url;
        private String video_app_url;
        private int video_sound;
        private int video_type;
        private String video_app_md5;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getGifpic() {
            return gifpic;
        }

        public void setGifpic(String gifpic) {
            this.gifpic = gifpic;
        }

        public String getApp_gif() {
            return app_gif;
        }

        public void setApp_gif(String app_gif) {
            this.app_gif = app_gif;
        }

        public int getShow_type() {
            return show_type;
        }

        public void setShow_type(int show_type) {
            this.show_type = show_type;
        }

        public int getGiftime() {
            return giftime;
        }

        public void setGiftime(int giftime) {
            this.giftime = giftime;
        }

        public String getBox_name() {
            return box_name;
        }

        public void setBox_name(String box_name) {
            this.box_name = box_name;
        }

        public int getBox_num() {
            return box_num;
        }

        public void setBox_num(int box_num) {
            this.box_num = box_num;
        }

        public int getDiamond() {
            return diamond;
        }

        public void setDiamond(int diamond) {
            this.diamond = diamond;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getCharm_score() {
            return charm_score;
        }

        public void setCharm_score(int charm_score) {
            this.charm_score = charm_score;
        }

        public String getGold_pic() {
            return gold_pic;
        }

        public void setGold_pic(String gold_pic) {
            this.gold_pic = gold_pic;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public int getTips_type() {
            return tips_type;
        }

        public void setTips_type(int tips_type) {
            this.tips_type = tips_type;
        }

        public List<UidsBean> getUids() {
            return uids;
        }

        public void setUids(List<UidsBean> uids) {
            this.uids = uids;
        }

        public String getVideo_pc_url() {
            return video_pc_url;
        }

        public void setVideo_pc_url(String video_pc_url) {
            this.video_pc_url = video_pc_url;
        }

        public String getVideo_app_url() {
            return video_app_url;
        }

        public void setVideo_app_url(String video_app_url) {
            this.video_app_url = video_app_url;
        }

        public int getVideo_sound() {
            return video_sound;
        }

        public void setVideo_sound(int video_sound) {
            this.video_sound = video_sound;
        }

        public int getVideo_type() {
            return video_type;
        }

        public void setVideo_type(int video_type) {
            this.video_type = video_type;
        }

        public String getVideo_app_md5() {
            return video_app_md5;
        }

        public void setVideo_app_md5(String video_app_md5) {
            this.video_app_md5 = video_app_md5;
        }

    }

    /**
     * One receiver, with a uid, a count, a nickname and a colour string, all held without checks.
     * Nothing here sums num over a list, so the total for a gift means adding each entry, for
     * example entries with num 2 and 3 give 5.
     */
    public static class UidsBean {
        private int uid;
        private int num;
        private String nickname;
        /**
         * The colour is raw text; nothing here parses it.
         */
        private String color;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

    }
}
