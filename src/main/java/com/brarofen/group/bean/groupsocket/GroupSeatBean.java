package com.brarofen.group.bean.groupsocket;

/** the seat-list query a group room's socket takes */
public class GroupSeatBean {
    public int cid;
    public int typeid;

    public GroupSeatBean(int cid) {
        this.cid = cid;
    }
}
