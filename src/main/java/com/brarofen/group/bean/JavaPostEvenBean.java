package com.brarofen.group.bean;

/**
 * A post change told on EventBus: evenCode 70001 a post was updated (itemJson holds it), 70002 the
 * lists reload (evenType 2: after a delete).
 */
public class JavaPostEvenBean {
    public int evenCode;
    public int evenType;
    public int updateType;
    public String postId;
    public String itemID;
    public int itemPostType;
    public int itemPosition;
    public String itemJson;
}
