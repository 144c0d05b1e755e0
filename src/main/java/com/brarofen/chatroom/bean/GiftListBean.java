package com.brarofen.chatroom.bean;

/** The user's balance handed to the gift panel: money and diamonds, as the server writes them. */
public class GiftListBean {
    private String money;
    private String diamond;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

}
