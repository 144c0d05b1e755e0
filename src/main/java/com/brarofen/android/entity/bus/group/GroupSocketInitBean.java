package com.brarofen.android.entity.bus.group;

/** what the chat-room module needs to open a group room's socket (as JSON) */
public class GroupSocketInitBean {
    public int type;
    public int uid;
    public long time;
    public String token;
    public int port;
    public String domain;
    public int source;

    public GroupSocketInitBean(int type, int uid, long time, String token, int port, String domain, int source) {
        this.type = type;
        this.uid = uid;
        this.time = time;
        this.token = token;
        this.port = port;
        this.domain = domain;
        this.source = source;
    }
}
