package com.brarofen.chatroom.inter;

/** Told when the picked gift changes (fromClick: by the user's tap). */
public interface SelectGiftInter {
    void selectOtherGiftInter(boolean fromClick);
}
