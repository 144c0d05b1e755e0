/*
 * The outgoing picture message. The six values passed to the constructor are final and make up the
 * message. version, payEmoji and to are optional extras set afterwards, and they stay null or
 * false when never set. There are no getters, so code outside the class cannot read any value
 * back.
 */
package com.brarofen.chatroom.bean.socket;

import com.brarofen.chatroom.bean.SocketUserInfo;

/**
 * A picture message of the room (type "2"): a sticker or photo, its thumbnail and ratio.
 */
public class ImageMsgBean {
    private final SocketUserInfo from;
    private final String type;
    private final String thumb;
    private final String image;
    private final float ratio;
    private final String sessionId;
    private String version;
    private boolean payEmoji;
    /**
     * Stays null unless setTo is called; the same holds for version.
     */
    private String to;

    public ImageMsgBean(SocketUserInfo from, String type, String thumb, String image, float ratio, String sessionId) {
        this.from = from;
        this.type = type;
        this.thumb = thumb;
        this.image = image;
        this.ratio = ratio;
        this.sessionId = sessionId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPayEmoji(boolean payEmoji) {
        this.payEmoji = payEmoji;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
