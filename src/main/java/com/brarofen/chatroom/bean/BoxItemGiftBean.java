/*
 * Holds one gift drawn from a box together with its effect assets (svga, gif, videos), the box's
 * name and count, the nickname and the receiver. The constructor fills most fields and copies id
 * into giftId. receiveUid, receivecolor, tid, gold_pic and the flight fields start at 0, null or
 * false and are set afterwards through setters. toUid has only a getter, so it is fixed at
 * construction.
 */
package com.brarofen.chatroom.bean;

/** One gift out of an opened box, for one receiver; flies to a point when isNeedAnimLocation. */
public class BoxItemGiftBean {
    private int id;
    private int num;
    private String svga;
    private int showtype;
    private String pic;
    private String title;
    private String gif;
    /**
     * receiveUid is an int set through a setter, while toUid is the String passed to the
     * constructor; nothing here ties the two together.
     */
    private int receiveUid;
    private String toUid;
    private int giftime;
    private String box_name;
    private int box_num;
    private int diamond;
    private String nickname;
    private String video_pc_url;
    private String video_app_url;
    private int video_sound;
    private int video_type;
    private String receivecolor;
    private int tid;
    private String gold_pic;
    /**
     * Starts equal to id, but the two are set separately afterwards, so they may differ.
     */
    private int giftId;
    /**
     * Stays false unless setNeedAnimLocation is called.
     */
    private boolean isNeedAnimLocation;
    /**
     * The array is stored and returned by reference, so a caller changing it also changes it here.
     */
    private int[] toPointLocation;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getSvga() {
        return svga;
    }

    public void setSvga(String svga) {
        this.svga = svga;
    }

    public int getShowtype() {
        return showtype;
    }

    public void setShowtype(int showtype) {
        this.showtype = showtype;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGif() {
        return gif;
    }

    public void setGif(String gif) {
        this.gif = gif;
    }

    public String getToUid() {
        return toUid;
    }

    public int getReceiveUid() {
        return receiveUid;
    }

    public void setReceiveUid(int receiveUid) {
        this.receiveUid = receiveUid;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getReceivecolor() {
        return receivecolor;
    }

    public void setReceivecolor(String receivecolor) {
        this.receivecolor = receivecolor;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getGold_pic() {
        return gold_pic;
    }

    public void setGold_pic(String gold_pic) {
        this.gold_pic = gold_pic;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public boolean isNeedAnimLocation() {
        return isNeedAnimLocation;
    }

    /**
     * The setter drops the is-prefix and pairs with isNeedAnimLocation(), the form Java bean tools
     * expect for a boolean property.
     */
    public void setNeedAnimLocation(boolean isNeedAnimLocation) {
        this.isNeedAnimLocation = isNeedAnimLocation;
    }

    public int[] getToPointLocation() {
        return toPointLocation;
    }

    public void setToPointLocation(int[] toPointLocation) {
        this.toPointLocation = toPointLocation;
    }

    /**
     * Takes 17 values by position. Several neighbours share a type (pic, title and gif are all
     * Strings), so a swapped pair still compiles; callers must keep the order.
     */
    public BoxItemGiftBean(int id, int num, String svga, int showtype, String pic, String title, String gif, String toUid, int giftime, String box_name, int box_num, int diamond, String nickname, String video_pc_url, String video_app_url, int video_sound, int video_type) {
        this.id = id;
        this.num = num;
        this.svga = svga;
        this.showtype = showtype;
        this.pic = pic;
        this.title = title;
        this.gif = gif;
        this.toUid = toUid;
        this.giftime = giftime;
        this.box_name = box_name;
        this.box_num = box_num;
        this.diamond = diamond;
        this.nickname = nickname;
        this.video_pc_url = video_pc_url;
        this.video_app_url = video_app_url;
        this.video_sound = video_sound;
        this.video_type = video_type;
        // giftId mirrors id at construction, so code reading giftId gets the gift's id without a
        // setter call. A later setId does not update it.
        this.giftId = id;
    }
}
