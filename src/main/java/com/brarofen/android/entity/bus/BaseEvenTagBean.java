package com.brarofen.android.entity.bus;

/**
 * An EventBus event told apart by its tag, with an optional message.
 */
public class BaseEvenTagBean {
    private int tag;
    private String messageStr;

    public BaseEvenTagBean() {
    }

    public BaseEvenTagBean(int tag) {
        this.tag = tag;
    }

    public int getTag() { return tag; }
    public void setTag(int tag) { this.tag = tag; }
    public String getMessageStr() { return messageStr; }
    public void setMessageStr(String messageStr) { this.messageStr = messageStr; }
}
