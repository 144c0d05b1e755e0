package com.brarofen.chatroom.inter;

/** Asks the room to open the recharge with the amount missing. */
public interface RechargeBackInter {
    /** rechargeType 0: diamonds, 1: amethyst */
    void clickRecharge(float price, int rechargeType);

    default void clickRecharge(float price) {
        clickRecharge(price, 0);
    }
}
