package com.brarofen.commonlist.fragment;

import com.brarofen.commonlist.entity.AppNewListBean;

/**
 * What a room list tells the page that holds it: a room was tapped, a refresh finished. A holder
 * that has nothing to do for one of them leaves it out.
 */
public interface RoomClickItemInter {
    default void clickItemRoom(AppNewListBean.DataBean room, int index) {
    }

    default void finishFlush() {
    }
}
