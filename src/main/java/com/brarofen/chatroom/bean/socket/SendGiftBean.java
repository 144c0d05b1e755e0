/*
 * A serializable data object describing one gift event carried over a socket: which gift it is,
 * how many were sent, who sent it, who received it, and the resources for its animation (svga,
 * pag, video, vap, gif). Three constructors each fill a different set of fields for guard or
 * love-token gifts, video or audio gifts, and box gifts. Fields a constructor leaves out keep
 * their initializers, such as isshow 1, platforms 4, version "1" and -1 for the guard and love
 * ids. Only gift_real_size and mult_gift_effect carry an explicit Gson key; under Gson's default
 * naming, every other field is keyed by its own name.
 */
package com.brarofen.chatroom.bean.socket;

import com.google.gson.annotations.SerializedName;
import com.brarofen.chatroom.bean.MultiGiftEffectConfig;
import com.brarofen.chatroom.bean.SocketUserInfo;
import com.brarofen.chatroom.bean.typebean.TypeId33Type5;

import java.io.Serializable;
import java.util.List;

/**
 * 礼物推送socket消息
 */
public class SendGiftBean implements Serializable {

    /**
     * No constructor assigns this, so it stays 0 until setDelay_time is called.
     */
    private int delay_time;

    /**
     * Returns 0 on any object built by a constructor unless the setter has run since.
     */
    public int getDelay_time() {
        return delay_time;
    }

    public void setDelay_time(int delay_time) {
        this.delay_time = delay_time;
    }

    /**
     * 视频礼物url  音频礼物 gif 图片url
     */
    private String video_pc_url,video_app_url;
    /**
     * 音频礼物 声音开关   1开,0关,pc端没有此字段，为1
     */
    private int video_sound;
    /**
     * 礼物效果类型  0 视频礼物, 1音频礼物 ，2 gif 图片
     */
    private int video_type;
    /**
     * 荣誉盒子详情
     */
    private List<TypeId33Type5.DataBeanX.AttrBean> attr;
    /**
     * 移动端接受礼物人是否多人的标记：1：多人；其他 单人
     */
    private int showtype;
    //增加的字段,礼物消息是否显示：1、显示 0、不显示
    private int isshow = 1;
    /**
     * 礼物时间-开始
     */
    private long giftime;
    /**
     * 礼物价格
     */
    private int price = 0;
    /**
     * 头像框类型      1：宝箱礼物，2：守护 ，3：爱情信物
     */
    private int tipstype;
    /**
     * 宝箱名称
     */
    private String boxname = "";
    /**
     * 宝箱个数
     */
    private int boxnum = 0;
    /**
     * 盒子版本号  1:普通礼物，2：荣誉盒子
     */
    private String version = "1";
    /**
     * 守护ID等级
     */
    private int guardranking = -1;
    /**
     * 守护名称
     */
    private String guardtital = "";
    /**
     * 守护 图片地址
     */
    private String guardpic = "";
    /**
     * 爱情信物 id    1：蜜月  2：表白
     */
    private int lovetypeid = -1;
    /**
     * Filled from the userInfo argument of each of the three constructors.
     */
    private SocketUserInfo userinfo;
    /**
     * The first argument of every constructor; this class stores it as given and never checks or
     * parses it.
     */
    private String type;
    /**
     * 礼物ID
     */
    private int giftid;
    /**
     * 礼物数量
     */
    private int count;
    /**
     * 动画地址(svga)
     */
    private String pathsvga;
    /**
     * 礼物图标地址
     */
    private String pathpic;
    /**
     * 是否选择全麦  0 -- 1
     */
    private int from;
    /**
     * 礼物名字
     */
    private String giftname;
    /**
     * Filled from the selectIdStr argument of every constructor; that argument name is the only
     * link between the two.
     */
    private String gifsrc;
    /**
     * 礼物时间
     */
    private String currentGiftTime;
    /**
     * 礼物来源平台 1 用户字段  3 管理员字段  4 app
     */
    private int platforms = 4;
    /**
     * 守护类型，，1、6：初级 2：中级 3：高级
     */
    private int guardtype = -1;
    /**
     * 礼物类型 ,0 普通礼物，1贵族礼物，2守护礼物，3荣誉礼物，4幸运礼物
     */
    private int gifttype = -1;
    /**
     * 是否全屏礼物
     */
    private int isFullScreenGift;
    /**
     * pag链接
     */
    private String pag_app_url;
    /**
     * 飞麦礼物url
     */
    private String wheat_gif;

    /**
     * 飞麦礼物和麦序的动画帧数
     */

    private int wheat_frames;
    /**
     * 视频礼物md5 校验码
     */
    private String video_app_md5;
    /**
     * 接受礼物的用户 礼物是连送还是多送显示
     */
    private List<ToUserInfo> touserinfo;
    /**
     * 飞麦坐骑长度
     */
    private int fly_wheat_length;
    /**
     * 飞行时间
     */
    private int fly_wheat_flying_duration;

    /**
     * vap礼物url
     */
    private String vap_app_url;

    /**
     * vap礼物md5 校验码
     */
    private String vap_app_md5;

    /**
     * 玫瑰连组合动图配置文件
     */
    private String roseComboLayoutUrl = "https://assets.example/activity/05cdb53f80bab9f956623f5f33151f57.json";
    /**
     * 礼物展示区域尺寸大小
     */
    @SerializedName(value = "gift_real_size")
    private MultiGiftEffectConfig.Size giftRealSize;
    /**
     * 多倍奖励信息
     */
    @SerializedName(value = "mult_gift_effect")
    private MultiGiftEffectConfig multiGiftEffect;


    /**
     * Builds a gift message that carries guard and love-token data. The video fields stay null or
     * 0, and boxname and version keep "" and "1". The fullScreenGift argument goes into gifttype,
     * so isFullScreenGift stays 0. Passing -1 for guardranking, guardtype or lovetypeid gives the
     * same values as the field defaults.
     */
    public SendGiftBean(String type, int giftid, int count, String svgaGift, String picUrl, int wheatStatus, String giftName, int showType, List<ToUserInfo> ids, String currentGiftTime, String selectIdStr, SocketUserInfo userInfo, int fullScreenGift, int lovetypeid, String guardtital, String guardpic, int guardranking, int guardtype) {
        this.type = type;
        this.giftid = giftid;
        this.count = count;
        this.pathsvga = svgaGift;
        this.pathpic = picUrl;
        this.from = wheatStatus;
        this.giftname = giftName;
        this.showtype = showType;
        this.touserinfo = ids;
        this.currentGiftTime = currentGiftTime;
        this.gifsrc = selectIdStr;
        this.userinfo = userInfo;
        // gifttype takes its value from the argument named fullScreenGift. For example, passing 2
        // gives gifttype 2, which the field comment lists as a guard gift.
        this.gifttype = fullScreenGift;
        this.lovetypeid = lovetypeid;
        this.guardtital = guardtital;
        this.guardpic = guardpic;
        this.guardranking = guardranking;
        this.guardtype = guardtype;

    }

    /**
     * Builds a video, audio or gif gift message. The guard fields keep -1 or "", lovetypeid keeps
     * -1, and gifttype stays -1 because this constructor never touches them. videoUrl is stored in
     * video_app_url, and video_type chooses which kind of effect the URLs hold.
     */
    public SendGiftBean(String type, int giftid, int count, String svgaGift, String picUrl, int wheatStatus, String giftName, int showType, List<ToUserInfo> ids, String currentGiftTime, String selectIdStr, SocketUserInfo userInfo, String videoPcUrl, String videoUrl, int video_sound, int video_type) {
        this.type = type;
        this.giftid = giftid;
        this.count = count;
        this.pathsvga = svgaGift;
        this.pathpic = picUrl;
        this.from = wheatStatus;
        this.giftname = giftName;
        this.showtype = showType;
        this.touserinfo = ids;
        this.currentGiftTime = currentGiftTime;
        this.gifsrc = selectIdStr;
        this.userinfo = userInfo;
        this.video_pc_url = videoPcUrl;
        this.video_app_url = videoUrl;
        this.video_sound = video_sound;
        this.video_type = video_type;

    }

    /**
     * Builds a box gift message that also carries video data. It is the same as the second
     * constructor plus boxname and boxnum, and it assigns platforms and version explicitly.
     */
    public SendGiftBean(String type, int giftid, int count, String svgaGift, String picUrl, int wheatStatus, String giftName, int showType, List<ToUserInfo> ids, String currentGiftTime, String selectIdStr, SocketUserInfo userInfo, String boxname, int boxnum, String videoPcUrl, String videoUrl, int video_sound, int video_type) {
        this.type = type;
        this.giftid = giftid;
        this.count = count;
        this.pathsvga = svgaGift;
        this.pathpic = picUrl;
        this.from = wheatStatus;
        this.giftname = giftName;
        this.showtype = showType;
        this.touserinfo = ids;
        this.currentGiftTime = currentGiftTime;
        // These two assignments repeat the values the field initializers already gave, so an
        // object from this constructor ends up with the same platforms and version as one from the
        // others.
        this.platforms = 4;
        this.gifsrc = selectIdStr;
        this.userinfo = userInfo;
        this.version = "1";
        this.boxname = boxname;
        this.boxnum = boxnum;
        this.video_pc_url = videoPcUrl;
        this.video_app_url = videoUrl;
        this.video_sound = video_sound;
        this.video_type = video_type;

    }


    /**
     * attr has no setter and no constructor assigns it, so this returns null for a freshly built
     * object.
     */
    public List<TypeId33Type5.DataBeanX.AttrBean> getAttr() {
        return attr;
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

    public int getPrice() {
        return price;
    }

    /**
     * price starts at 0 and no constructor takes it, so this setter is the only way to put a price
     * on a constructed object.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * tipstype has no setter and no constructor assigns it, so it reads 0 unless something outside
     * the constructors and accessors fills it.
     */
    public int getTipstype() {
        return tipstype;
    }

    /**
     * isshow starts at 1, so a message is marked as shown until setIsshow(0) is called.
     */
    public int getIsshow() {
        return isshow;
    }

    public void setIsshow(int isshow) {
        this.isshow = isshow;
    }

    /**
     * Returns -1 from the second and third constructors. From the first it returns whatever was
     * passed as fullScreenGift.
     */
    public int getGifttype() {
        return gifttype;
    }

    public void setGifttype(int gifttype) {
        this.gifttype = gifttype;
    }

    public int getLovetypeid() {
        return lovetypeid;
    }

    public void setLovetypeid(int lovetypeid) {
        this.lovetypeid = lovetypeid;
    }

    public String getGuardtital() {
        return guardtital;
    }

    public void setGuardtital(String guardtital) {
        this.guardtital = guardtital;
    }

    public String getGuardpic() {
        return guardpic;
    }

    public void setGuardpic(String guardpic) {
        this.guardpic = guardpic;
    }

    public int getGuardranking() {
        return guardranking;
    }

    public void setGuardranking(int guardranking) {
        this.guardranking = guardranking;
    }

    public int getGuardtype() {
        return guardtype;
    }

    public void setGuardtype(int guardtype) {
        this.guardtype = guardtype;
    }

    public String getBoxname() {
        return boxname;
    }

    public void setBoxname(String boxname) {
        this.boxname = boxname;
    }

    public int getBoxnum() {
        return boxnum;
    }

    public void setBoxnum(int boxnum) {
        this.boxnum = boxnum;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getGifsrc() {
        return gifsrc;
    }

    public void setGifsrc(String gifsrc) {
        this.gifsrc = gifsrc;
    }

    public SocketUserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(SocketUserInfo userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * The third constructor assigns 4 and the others rely on the initializer, so this returns 4
     * until setPlatforms changes it.
     */
    public int getPlatforms() {
        return platforms;
    }

    public void setPlatforms(int platforms) {
        this.platforms = platforms;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getGiftid() {
        return giftid;
    }

    public void setGiftid(int giftid) {
        this.giftid = giftid;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPathsvga() {
        return pathsvga;
    }

    public void setPathsvga(String pathsvga) {
        this.pathsvga = pathsvga;
    }

    public String getPathpic() {
        return pathpic;
    }

    public void setPathpic(String pathpic) {
        this.pathpic = pathpic;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getGiftname() {
        return giftname;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public int getShowtype() {
        return showtype;
    }

    public void setShowtype(int showtype) {
        this.showtype = showtype;
    }

    /**
     * Returns the list reference stored at construction or by the setter, so changes to that list
     * show through this object.
     */
    public List<ToUserInfo> getTouserinfo() {
        return touserinfo;
    }

    public void setTouserinfo(List<ToUserInfo> touserinfo) {
        this.touserinfo = touserinfo;
    }

    public String getCurrentGiftTime() {
        return currentGiftTime;
    }

    public void setCurrentGiftTime(String currentGiftTime) {
        this.currentGiftTime = currentGiftTime;
    }

    /**
     * giftime has no setter and no constructor assigns it, so this returns 0 for a constructed
     * object.
     */
    public long getGiftime() {
        return giftime;
    }

    public String getPag_app_url() {
        return pag_app_url;
    }

    /**
     * Returns an int flag rather than a boolean. Nothing in this class writes the field, so a
     * constructed object reports 0.
     */
    public int isFullScreenGift() {
        return isFullScreenGift;
    }

    /**
     * wheat_gif, wheat_frames and pag_app_url have getters but no setters here, and no constructor
     * fills them.
     */
    public String getWheat_gif() {
        return wheat_gif;
    }

    public int getWheat_frames() {
        return wheat_frames;
    }

    /**
     * No constructor sets the md5 value. It is null until setVideo_app_md5 stores one beside
     * video_app_url.
     */
    public String getVideo_app_md5() {
        return video_app_md5;
    }

    public void setVideo_app_md5(String video_app_md5) {
        this.video_app_md5 = video_app_md5;
    }

    public int getFly_wheat_length() {
        return fly_wheat_length;
    }

    public void setFly_wheat_length(int fly_wheat_length) {
        this.fly_wheat_length = fly_wheat_length;
    }

    public int getFly_wheat_flying_duration() {
        return fly_wheat_flying_duration;
    }

    public void setFly_wheat_flying_duration(int fly_wheat_flying_duration) {
        this.fly_wheat_flying_duration = fly_wheat_flying_duration;
    }

    public String getVap_app_url() {
        return vap_app_url;
    }

    public void setVap_app_url(String vap_app_url) {
        this.vap_app_url = vap_app_url;
    }

    public String getVap_app_md5() {
        return vap_app_md5;
    }

    public void setVap_app_md5(String vap_app_md5) {
        this.vap_app_md5 = vap_app_md5;
    }

    /**
     * Starts as a fixed default layout URL. setRoseComboLayoutUrl replaces it, and a null passed
     * in is stored as is.
     */
    public String getRoseComboLayoutUrl() {
        return roseComboLayoutUrl;
    }

    public void setRoseComboLayoutUrl(String roseComboLayoutUrl) {
        this.roseComboLayoutUrl = roseComboLayoutUrl;
    }

    /**
     * Gson reads and writes this under the key gift_real_size, not under the field name.
     */
    public MultiGiftEffectConfig.Size getGiftRealSize() {
        return giftRealSize;
    }

    public void setGiftRealSize(MultiGiftEffectConfig.Size giftRealSize) {
        this.giftRealSize = giftRealSize;
    }

    /**
     * Gson maps this field to mult_gift_effect. It is null unless set, because no constructor
     * takes it.
     */
    public MultiGiftEffectConfig getMultiGiftEffect() {
        return multiGiftEffect;
    }

    public void setMultiGiftEffect(MultiGiftEffectConfig multiGiftEffect) {
        this.multiGiftEffect = multiGiftEffect;
    }

    /**
     * One recipient of a gift. A SendGiftBean holds a list of these in touserinfo.
     */
    public static class ToUserInfo implements Serializable {
        /**
         * 用户的id
         */
        private int userid;
        /**
         * 上次送礼时间
         */
        private String lastGiftTime;
        /**
         * 多倍送 或者 连送的总数量
         */
        private int lastGiftNum;
        /**
         * 用户名字
         */
        private String username;
        /**
         * 用户头像
         */
        private String avatar;
        /**
         * 用户名字颜色
         */
        private String color;
        /**
         * 新的礼物数
         */
        private int newGiftNum = 0;

        /**
         * avatar is not a constructor argument, so it stays null until setAvatar runs, and
         * newGiftNum starts at 0.
         */
        public ToUserInfo(int userid, String lastGiftTime, int lastGiftNum, String username, String color) {
            this.userid = userid;
            this.lastGiftTime = lastGiftTime;
            this.lastGiftNum = lastGiftNum;
            this.username = username;
            this.color = color;

        }

        /**
         * Starts at 0 from its initializer; no constructor takes it, so only setNewGiftNum changes
         * it.
         */
        public int getNewGiftNum() {
            return newGiftNum;
        }

        public void setNewGiftNum(int newGiftNum) {
            this.newGiftNum = newGiftNum;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getLastGiftTime() {
            return lastGiftTime;
        }

        public void setLastGiftTime(String lastGiftTime) {
            this.lastGiftTime = lastGiftTime;
        }

        /**
         * Stored as given by the constructor or the setter. This class does no adding, so any
         * running total is computed by the code that sets it.
         */
        public int getLastGiftNum() {
            return lastGiftNum;
        }

        public void setLastGiftNum(int lastGiftNum) {
            this.lastGiftNum = lastGiftNum;
        }
    }
}
