package com.brarofen.android.entity.bus;

import java.io.Serializable;

/**
 * An EventBus event: a numeric tag, a value that goes with it, and a message text.
 */
public class BaseEvenTagBean implements Serializable {
    private int tag;
    private int value;
    private String messageStr;

    public BaseEvenTagBean() {
    }

    public BaseEvenTagBean(int tag) {
        this.tag = tag;
    }

    public BaseEvenTagBean(String messageStr) {
        this.messageStr = messageStr;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getMessageStr() {
        return messageStr;
    }

    public void setMessageStr(String messageStr) {
        this.messageStr = messageStr;
    }
}
