package com.brarofen.commonlist.entity;

/**
 * A banner of the room lists: its picture, and where a tap leads (typeid, value).
 */
public class BannerBean {
    private int typeid;
    private String value;
    private String img;
    private String title;

    public int getTypeid() { return typeid; }
    public String getValue() { return value; }
    public String getImg() { return img; }
    public String getTitle() { return title; }
}
