/*
 * Carries one sent gift's display data: ids and counts, the receivers, and its effect sources in
 * several formats (svga, gif, pc and app videos with sound and type, vap, pag), some with
 * checksums. It also has flags for full-screen and purple presentation. The constructor takes the
 * first fifteen fields; the vap, pag, md5, price, flag, list and effect fields are filled
 * afterwards by setters, or by Gson through their field names or SerializedName keys.
 */
package com.brarofen.chatroom.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A gift that went out, handed to the room to play its effect. */
public class GiftSuccessBackBean {
    private int id;
    private int num;
    private String svga;
    private int showtype;
    private String pic;
    private String title;
    private String gif;
    /**
     * A list of receiver uids, unlike BoxItemGiftBean, which holds a single receiver; it is null
     * unless given.
     */
    private List<Integer> toUids;
    private int giftime;
    private int tips_type;
    private int is_show;
    private String video_pc_url;
    private String video_app_url;
    private int video_sound;
    private int video_type;
    /**
     * The vap, pag and md5 strings have no constructor argument, so a gift built in code has none
     * of them until they are set.
     */
    private String vap_app_url;
    private String vap_app_md5;
    private String video_app_md5;
    private String pag_app_url;
    private int price;
    /**
     * Plain booleans that are false until set. Having no SerializedName, they map to JSON keys
     * equal to their field names.
     */
    private boolean isFullScreenGift;
    private boolean isPurpleGift;
    private List<String> list;
    /** the multi-gift effect the gift plays (its Lottie config and the gift's real size in it) */
    @SerializedName("mult_gift_effect")
    private MultiGiftEffectConfig multiGiftEffect;
    /**
     * Held beside the effect config rather than inside it, so it can be set or read on its own.
     */
    @SerializedName("gift_real_size")
    private MultiGiftEffectConfig.Size giftRealSize;
    /** played as a rose combo, with this layout */
    private boolean roseComboFallback;
    /**
     * roseComboFallback above has no SerializedName, so it maps from its own field name, while
     * this field reads the key rose_combo_layout_url.
     */
    @SerializedName("rose_combo_layout_url")
    private String roseComboLayoutUrl;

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

    public List<Integer> getToUids() {
        return toUids;
    }

    public void setToUids(List<Integer> toUids) {
        this.toUids = toUids;
    }

    public int getGiftime() {
        return giftime;
    }

    public void setGiftime(int giftime) {
        this.giftime = giftime;
    }

    public int getTips_type() {
        return tips_type;
    }

    public void setTips_type(int tips_type) {
        this.tips_type = tips_type;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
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

    public String getVideo_app_md5() {
        return video_app_md5;
    }

    public void setVideo_app_md5(String video_app_md5) {
        this.video_app_md5 = video_app_md5;
    }

    public String getPag_app_url() {
        return pag_app_url;
    }

    public void setPag_app_url(String pag_app_url) {
        this.pag_app_url = pag_app_url;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public boolean isFullScreenGift() {
        return isFullScreenGift;
    }

    /**
     * The boolean setters drop the is-prefix (setFullScreenGift) while the getters keep it. This
     * is the pairing Java bean tools expect for a boolean property.
     */
    public void setFullScreenGift(boolean isFullScreenGift) {
        this.isFullScreenGift = isFullScreenGift;
    }

    public boolean isPurpleGift() {
        return isPurpleGift;
    }

    public void setPurpleGift(boolean isPurpleGift) {
        this.isPurpleGift = isPurpleGift;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public MultiGiftEffectConfig getMultiGiftEffect() {
        return multiGiftEffect;
    }

    public void setMultiGiftEffect(MultiGiftEffectConfig multiGiftEffect) {
        this.multiGiftEffect = multiGiftEffect;
    }

    public MultiGiftEffectConfig.Size getGiftRealSize() {
        return giftRealSize;
    }

    public void setGiftRealSize(MultiGiftEffectConfig.Size giftRealSize) {
        this.giftRealSize = giftRealSize;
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

    /**
     * Parameter order must match the fifteen arguments exactly. Several neighbours share a type
     * (pic, title and gif are Strings; giftime, tips_type and is_show are ints), so a swapped pair
     * still compiles.
     */
    public GiftSuccessBackBean(int id, int num, String svga, int showtype, String pic, String title, String gif, List<Integer> toUids, int giftime, int tips_type, int is_show, String video_pc_url, String video_app_url, int video_sound, int video_type) {
        this.id = id;
        this.num = num;
        this.svga = svga;
        this.showtype = showtype;
        this.pic = pic;
        this.title = title;
        this.gif = gif;
        this.toUids = toUids;
        this.giftime = giftime;
        this.tips_type = tips_type;
        this.is_show = is_show;
        this.video_pc_url = video_pc_url;
        this.video_app_url = video_app_url;
        this.video_sound = video_sound;
        // Fields not in the constructor stay 0, false or null until a setter runs; for example,
        // price stays 0 and multiGiftEffect stays null.
        this.video_type = video_type;
    }
}
