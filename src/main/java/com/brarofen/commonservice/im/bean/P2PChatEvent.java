package com.brarofen.commonservice.im.bean;

/** Posted on the EventBus when a one-to-one chat opens. */
public class P2PChatEvent {
    private final String sessionID;

    public P2PChatEvent(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getSessionID() {
        return sessionID;
    }
}
