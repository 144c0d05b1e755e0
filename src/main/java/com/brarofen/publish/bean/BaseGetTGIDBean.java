package com.brarofen.publish.bean;

/**
 * The id the server gives this install for the channel it came from.
 */
public class BaseGetTGIDBean {
    private int error;
    private String tgid;

    public int getError() { return error; }
    public String getTgid() { return tgid; }
}
