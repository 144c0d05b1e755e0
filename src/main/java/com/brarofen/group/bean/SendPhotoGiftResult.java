package com.brarofen.group.bean;

import java.util.List;

/** the answer to flowers sent for a photo: error 0 sent (with the gift's effect), -2 too little balance */
public class SendPhotoGiftResult {
    public int error;
    public String error_msg;
    public GiftInfo giftinfo;

    /** the gift's full-screen effect: an SVGA, a video (its sound and type), a PAG or a VAP file */
    public static class GiftInfo {
        public int id;
        public String svga;
        public String video_app_url;
        public String video_app_md5;
        public int video_sound;
        public int video_type;
        public String pag_app_url;
        public String vap_app_url;
        public String vap_app_md5;
        public boolean isFullScreenGift;
        public List<String> list;
    }
}
