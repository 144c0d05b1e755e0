package com.brarofen.publish.bean;

/**
 * A banned account as customer service sees it: its uid (set when a face check can lift the ban)
 * and the ban's description.
 */
public class UserInfoOfQiYu {
    private String uid;
    private String desc;

    public String getUid() { return uid; }
    public String getDesc() { return desc; }
}
