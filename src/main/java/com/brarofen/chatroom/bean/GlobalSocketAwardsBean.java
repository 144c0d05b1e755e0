package com.brarofen.chatroom.bean;

/**
 * One award of a recharge pack, as the global socket sends it.
 */
public class GlobalSocketAwardsBean {
    public String name;
    public int num;
}
