package com.brarofen.chatroom.inter;

import com.brarofen.chatroom.bean.BoxItemGiftBean;

import java.util.List;

/** Hands the room what opened boxes gave, per box, to show it. */
public interface OpenBoxInterBack {
    void openMyBoxBack(List<List<BoxItemGiftBean>> list, String time, boolean isFromOthers);
}
