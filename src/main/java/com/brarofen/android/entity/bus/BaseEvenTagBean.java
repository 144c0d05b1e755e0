package com.brarofen.android.entity.bus;

/**
 * An EventBus event: a numeric tag, a value and/or a message string.
 */
public class BaseEvenTagBean extends com.brarofen.publish.bean.event.BaseEvenTagBean {
    /**
     * Stays 0 when the event is built with the no-argument or String constructor.
     */
    private int tag;
    private int value;
    private String messageStr;

    public BaseEvenTagBean() {
    }

    /**
     * Leaves value at 0 and messageStr null; callers set them as needed.
     */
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
