package com.brarofen.chatroom.inter;

import com.brarofen.chatroom.bean.GiftSuccessBackBean;

/** The room's side of a gift send: a gift went out (play its effect), or a 8-8 gift was used. */
public interface ManyGiftInterBack {
    void sendGiftSucces(GiftSuccessBackBean giftSuccessBackBean);

    void userBaBaGiftSucces();
}
