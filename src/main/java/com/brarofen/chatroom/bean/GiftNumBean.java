/*
 * Holds one count choice: the number to send and its label. It can be built empty and then set, or
 * given both values at once.
 */
package com.brarofen.chatroom.bean;

/** One choice of the gift count picker. */
public class GiftNumBean {
    private int num;
    private String title;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public GiftNumBean() {
    }

    public GiftNumBean(int num, String title) {
        this.num = num;
        this.title = title;
    }
}
