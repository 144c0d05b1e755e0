/*
 * Holds one gift effect: the same effect data as SendPhotoGiftResult.GiftInfo under a few
 * different names, plus type and position. The constructor fills seven fields. The PAG, VAP and
 * MD5 fields, list and fullScreenGift keep their Java defaults, null or false, until they are
 * assigned.
 */
package com.brarofen.group.bean;

import java.util.List;

/** a gift's full-screen effect as the chat-room module plays it (as JSON) */
public class GroupFullScreenBean {
    public String svga;
    public String video_app_url;
    public int video_sound;
    public int video_type;
    public int type;
    public int giftId;
    public int position;
    public boolean fullScreenGift;
    public String pag_app_url;
    public List<String> list;
    public String vap_app_url;
    public String vap_app_md5;
    public String video_app_md5;

    public GroupFullScreenBean(String svga, String videoAppUrl, int videoSound, int videoType, int type, int giftId, int position) {
        this.svga = svga;
        this.video_app_url = videoAppUrl;
        this.video_sound = videoSound;
        this.video_type = videoType;
        this.type = type;
        this.giftId = giftId;
        this.position = position;
    }

    /**
     * fullScreenGift is not a constructor argument, so it reads false until this setter runs or
     * the field is assigned directly.
     */
    public void setFullScreenGift(boolean fullScreenGift) {
        this.fullScreenGift = fullScreenGift;
    }
}
