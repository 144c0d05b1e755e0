/*
 * Holds the data for one gift effect event: sender and receiver ids, animation resource URLs and
 * checksums, price and count, display flags and reporting metadata. Instances come from the public
 * no-argument constructor, which Gson can use when reading JSON, or from one of two constructors
 * that differ in taking a single receiver id or a receiver list. Everything else is filled through
 * setters or the public fields. copy() builds a second instance that carries a chosen subset of
 * fields, duplicating the receiver and avatar lists and sharing the other references. The nested
 * MarqueeBGData groups three strings for a custom marquee background.
 */
package com.brarofen.chatroom.bean;

import com.google.gson.annotations.SerializedName;
import com.brarofen.chatroom.bean.typebean.TypeId33Type5;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FullScreenBean {
    /**
     * Initial value of roseComboLayoutUrl on every new instance, whichever constructor runs, until
     * a setter, copy() or deserialized JSON replaces it.
     */
    public static final String DEFAULT_ROSE_COMBO_LAYOUT_URL =
            "https://cdn.example/activity/05cdb53f80bab9f956623f5f33151f57.json";

    /**
     * Public and also reachable through getSendUid/setSendUid; copy() carries it over.
     */
    public int sendUid;
    public String pathSvga;
    public String video_app_url;
    public int video_sound;
    public int video_type;
    public int giftPrice;
    public int giftId;
    /**
     * Set by the single-receiver constructor; the list constructor leaves it at 0.
     */
    public int toUid;
    /**
     * Set by the list constructor; the single-receiver constructor leaves it null, so readers must
     * handle either form being empty.
     */
    public List<Integer> toUids;
    public String giftIcon;
    private String giftName;
    private int giftCount;
    private boolean roseComboFallback;

    /**
     * Gson reads this field from the JSON key rose_combo_layout_url. Because a public no-argument
     * constructor exists, Gson builds the object through it, so when the key is absent the default
     * URL from the initializer stays in place.
     */
    @SerializedName("rose_combo_layout_url")
    private String roseComboLayoutUrl = DEFAULT_ROSE_COMBO_LAYOUT_URL;
    /**
     * copy() gives the new instance its own ArrayList, so changing one instance's list does not
     * change the other.
     */
    private List<Integer> reportReceiverUids;
    /**
     * Stored by reference in both constructors and in copy(), so every copy shares the same list
     * object.
     */
    public List<TypeId33Type5.DataBeanX.AttrBean> list;
    private boolean isLargeGift;
    private long giftDuration; // 礼物特效时长
    private boolean isHalfScreenAni; // 是否是半屏
    /**
     * Kept as an int; isFullScreenGift() turns it into a boolean, while getIsFullScreenGift()
     * returns the raw number.
     */
    private int isFullScreenGift;
    public String video_app_md5;
    public String pag_app_url;
    private int needLoadFileSize;
    private int currLoadFileSize;
    private boolean type43GameState;
    private int type43NeedHeight;
    public String vap_app_url;
    public String vap_app_md5;
    private boolean isGift;
    private boolean sendGiftPool;

    private int fly_wheat_length;

    private int fly_wheat_flying_duration;

    private String wheat_gif;
    private int wheat_frames;

    private boolean isRoyalGift = false; // 贵族礼物
    private int royalIndexTag = 0; // 当前贵族礼物走马灯位置
    /**
     * Starts as an empty string rather than null; copy() does not carry it, so a copy also starts
     * with the empty string.
     */
    private String royalGiftTag = "";
    private boolean addMicWheat;
    private boolean isFlyWheatGift;
    private MarqueeBGData marqueeBGData; // 自定义走马灯
    private MultiGiftEffectConfig.Size giftRealSize;
    private MultiGiftEffectConfig multiGiftEffect;
    private List<String> toUserAvatars;
    private String fromUserAvatar;

    private String token;
    private int timestamp;
    private int giftUserId;
    private int rebroadcastId;
    private int type;

    /**
     * Starts empty rather than null and is not carried by copy().
     */
    private String giftMetricsId = "";

    /**
     * Leaves every field at its declared initializer: the default layout URL, empty royalGiftTag
     * and giftMetricsId, false, 0 or null elsewhere.
     */
    public FullScreenBean() {
    }

    /**
     * Single-receiver form: toUids stays null, and list is kept by reference rather than
     * duplicated.
     */
    public FullScreenBean(String pathSvga, String video_app_url, int video_sound, int video_type, int giftPrice, int giftId, int toUid, List<TypeId33Type5.DataBeanX.AttrBean> list) {
        this.pathSvga = pathSvga;
        this.video_app_url = video_app_url;
        this.video_sound = video_sound;
        this.video_type = video_type;
        this.giftPrice = giftPrice;
        this.giftId = giftId;
        this.toUid = toUid;
        this.list = list;
    }

    /**
     * Multi-receiver form: toUid stays 0, and toUids and list are kept by reference as passed in.
     */
    public FullScreenBean(String pathSvga, String video_app_url, int video_sound, int video_type, int giftPrice, int giftId, List<Integer> toUids, List<TypeId33Type5.DataBeanX.AttrBean> list) {
        this.pathSvga = pathSvga;
        this.video_app_url = video_app_url;
        this.video_sound = video_sound;
        this.video_type = video_type;
        this.giftPrice = giftPrice;
        this.giftId = giftId;
        this.toUids = toUids;
        this.list = list;
    }

    public int getSendUid() {
        return sendUid;
    }

    public void setSendUid(int sendUid) {
        this.sendUid = sendUid;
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

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public String getPathSvga() {
        return pathSvga;
    }

    public void setPathSvga(String pathSvga) {
        this.pathSvga = pathSvga;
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

    public int getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(int giftPrice) {
        this.giftPrice = giftPrice;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public boolean isRoseComboFallback() {
        return roseComboFallback;
    }

    public void setRoseComboFallback(boolean roseComboFallback) {
        this.roseComboFallback = roseComboFallback;
    }

    public String getRoseComboLayoutUrl() {
        return roseComboLayoutUrl;
    }

    public void setRoseComboLayoutUrl(String roseComboLayoutUrl) {
        this.roseComboLayoutUrl = roseComboLayoutUrl;
    }

    public MultiGiftEffectConfig.Size getGiftRealSize() {
        return giftRealSize;
    }

    public void setGiftRealSize(MultiGiftEffectConfig.Size giftRealSize) {
        this.giftRealSize = giftRealSize;
    }

    public MultiGiftEffectConfig getMultiGiftEffect() {
        return multiGiftEffect;
    }

    public void setMultiGiftEffect(MultiGiftEffectConfig multiGiftEffect) {
        this.multiGiftEffect = multiGiftEffect;
    }

    public List<String> getToUserAvatars() {
        return toUserAvatars;
    }

    public void setToUserAvatars(List<String> toUserAvatars) {
        this.toUserAvatars = toUserAvatars;
    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public void setFromUserAvatar(String fromUserAvatar) {
        this.fromUserAvatar = fromUserAvatar;
    }

    public int getToUid() {
        return toUid;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public List<Integer> getToUids() {
        return toUids;
    }

    public void setToUids(List<Integer> toUids) {
        this.toUids = toUids;
    }

    public List<Integer> getReportReceiverUids() {
        return reportReceiverUids;
    }

    public void setReportReceiverUids(List<Integer> reportReceiverUids) {
        this.reportReceiverUids = reportReceiverUids;
    }

    public List<TypeId33Type5.DataBeanX.AttrBean> getList() {
        return list;
    }

    public void setList(List<TypeId33Type5.DataBeanX.AttrBean> list) {
        this.list = list;
    }

    public boolean isLargeGift() {
        return isLargeGift;
    }

    public void setLargeGift(boolean largeGift) {
        isLargeGift = largeGift;
    }

    public long getGiftDuration() {
        return giftDuration;
    }

    public void setGiftDuration(long giftDuration) {
        this.giftDuration = giftDuration;
    }

    /**
     * Passes the eight constructor values through the single-receiver constructor, then assigns
     * the extra fields one by one. Fields not assigned here, such as isLargeGift, giftDuration,
     * marqueeBGData, token and the royal and fly-wheat fields, keep their initial values in the
     * copy. The three receiver and avatar lists become new ArrayLists. list, giftRealSize and
     * multiGiftEffect are shared references.
     */
    public FullScreenBean copy() {
        FullScreenBean bean = new FullScreenBean(
                pathSvga, video_app_url, video_sound, video_type, giftPrice, giftId, toUid, list
        );
        bean.giftIcon = giftIcon;
        bean.giftName = giftName;
        bean.giftCount = giftCount;
        // A null list stays null instead of becoming an empty ArrayList, so callers still see the
        // difference between no list and an empty one.
        bean.toUids = toUids == null ? null : new ArrayList<>(toUids);
        bean.reportReceiverUids = reportReceiverUids == null ? null : new ArrayList<>(reportReceiverUids);
        bean.sendUid = sendUid;
        bean.roseComboFallback = roseComboFallback;
        // Overwrites the default set by the field initializer, so a source holding null yields a
        // copy holding null, not the default URL.
        bean.roseComboLayoutUrl = roseComboLayoutUrl;
        // Both config objects are shared with the source, so changing one through either instance
        // shows in the other.
        bean.giftRealSize = giftRealSize;
        bean.multiGiftEffect = multiGiftEffect;
        // Same null-preserving duplication as the receiver lists; the String elements themselves
        // are shared.
        bean.toUserAvatars = toUserAvatars != null ? new ArrayList<>(toUserAvatars) : null;
        bean.fromUserAvatar = fromUserAvatar;
        return bean;
    }

    public boolean isHalfScreenAni() {
        return isHalfScreenAni;
    }

    public void setHalfScreenAni(boolean halfScreenAni) {
        isHalfScreenAni = halfScreenAni;
    }

    /**
     * True only when the stored value is exactly 1; for example 0, 2 or -1 all give false.
     */
    public boolean isFullScreenGift() {
        return isFullScreenGift == 1;
    }

    public void setFullScreenGift(int fullScreenGift) {
        isFullScreenGift = fullScreenGift;
    }

    public String getPag_app_url() {
        return pag_app_url;
    }

    public void setPag_app_url(String pag_app_url) {
        this.pag_app_url = pag_app_url;
    }

    public int getNeedLoadFileSize() {
        return needLoadFileSize;
    }

    public void setNeedLoadFileSize(int needLoadFileSize) {
        this.needLoadFileSize = needLoadFileSize;
    }

    public int getCurrLoadFileSize() {
        return currLoadFileSize;
    }

    public void setCurrLoadFileSize(int currLoadFileSize) {
        this.currLoadFileSize = currLoadFileSize;
    }

    public boolean isType43GameState() {
        return type43GameState;
    }

    /**
     * Writes the field that isType43GameState() reads; the setter and getter names differ.
     */
    public void setTypeGameState(boolean type43GameState) {
        this.type43GameState = type43GameState;
    }

    public int getType43NeedHeight() {
        return type43NeedHeight;
    }

    /**
     * Writes the field that getType43NeedHeight() reads.
     */
    public void setTypeGameNeedHeight(int type43NeedHeight) {
        this.type43NeedHeight = type43NeedHeight;
    }

    public void setGift(boolean isGift) {
        this.isGift = isGift;
    }

    public boolean isGift() {
        return isGift;
    }

    public boolean isSendGiftPool() {
        return sendGiftPool;
    }

    public void setSendGiftPool(boolean sendGiftPool) {
        this.sendGiftPool = sendGiftPool;
    }

    public String getWheat_gif() {
        return wheat_gif;
    }

    public void setWheat_gif(String wheat_gif) {
        this.wheat_gif = wheat_gif;
    }

    public int getWheat_frames() {
        return wheat_frames;
    }

    public void setWheat_frames(int wheat_frames) {
        this.wheat_frames = wheat_frames;
    }

    public boolean isAddMicWheat() {
        return addMicWheat;
    }

    public void setAddMicWheat(boolean addMicWheat) {
        this.addMicWheat = addMicWheat;
    }

    public boolean isFlyWheatGift() {
        return isFlyWheatGift;
    }

    public void setFlyWheatGift(boolean flyWheatGift) {
        isFlyWheatGift = flyWheatGift;
    }

    /**
     * Raw stored value, unlike isFullScreenGift() which compares it with 1.
     */
    public int getIsFullScreenGift() {
        return isFullScreenGift;
    }

    public String getToken() {
        return token;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public int getGiftUserId() {
        return giftUserId;
    }

    public int getRebroadcastId() {
        return rebroadcastId;
    }

    public int getType() {
        return type;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setGiftUserId(int giftUserId) {
        this.giftUserId = giftUserId;
    }

    public void setRebroadcastId(int rebroadcastId) {
        this.rebroadcastId = rebroadcastId;
    }

    public void setType(int type) {
        this.type = type;
    }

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

    public boolean isRoyalGift() {
        return isRoyalGift;
    }

    public void setRoyalGift(boolean royalGift) {
        isRoyalGift = royalGift;
    }

    public MarqueeBGData getMarqueeBGData() {
        return marqueeBGData;
    }

    public void setMarqueeBGData(MarqueeBGData marqueeBGData) {
        this.marqueeBGData = marqueeBGData;
    }

    public String getRoyalGiftTag() {
        return royalGiftTag;
    }

    public void setRoyalGiftTag(String royalGiftTag) {
        this.royalGiftTag = royalGiftTag;
    }

    public int getRoyalIndexTag() {
        return royalIndexTag;
    }

    public void setRoyalIndexTag(int royalIndexTag) {
        this.royalIndexTag = royalIndexTag;
    }

    public String getGiftMetricsId() {
        return giftMetricsId;
    }

    public void setGiftMetricsId(String giftMetricsId) {
        this.giftMetricsId = giftMetricsId;
    }

    /**
     * Implements Serializable, although the outer class does not. Its three strings start null and
     * are set only through the setters shown.
     */
    public static class MarqueeBGData implements Serializable {
        private String url;
        private String md5;
        private String radio;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getRadio() {
            return radio;
        }

        public void setRadio(String radio) {
            this.radio = radio;
        }
    }
}
