package com.brarofen.nim.bean;

/**
 * EventBus event of the IM module: im_login, im_kickout, im_contacts_update.
 */
public class ImEvenTagBean {
    private String messageStr;

    public String getMessageStr() {
        return messageStr;
    }

    public void setMessageStr(String messageStr) {
        this.messageStr = messageStr;
    }
}
