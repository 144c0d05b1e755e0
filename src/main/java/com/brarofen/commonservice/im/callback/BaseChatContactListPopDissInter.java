package com.brarofen.commonservice.im.callback;

/** Told when the recent-contacts pop closes. */
public interface BaseChatContactListPopDissInter {
    void dissBack();
}
